/*
 * Describes an audio clip (its file info, its length in milliseconds and whether it was recorded
 * or picked) for display and for passing between Android components as a parcel. The no-arg
 * constructor creates an empty FileInfoCO, so getReadableMetaData can read its fields without a
 * null check. writeToParcel and the Parcel constructor keep a fixed order: the duration, then the
 * recorded flag as text, then the nested FileInfoCO.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;

public class AudioMetaDataCO implements Parcelable {
	 
    public FileInfoCO fileInfoCO;
    public  Long durationMS = 0L;
    public  Boolean isRecorded = false;
 
    public AudioMetaDataCO() {
        fileInfoCO = new FileInfoCO();
    }
 
    /*
     ** Method to get readable audio details
     */
    public String getReadableMetaData() {
        // The result starts with "Recorded voice, " or "Selected from device, ", followed by
        // Duration, Size and Location parts. Each part begins with
        // IConstants.SYSTEM_LINE_SEPARATOR, and only Location has no trailing ", ".
        String readableString;
        if (isRecorded) {
            readableString = "Recorded voice" + ", ";
        } else {
            readableString = "Selected from device" + ", ";
        }
        readableString += IConstants.SYSTEM_LINE_SEPARATOR + "Duration : "
                + Utilities.getMinutesSecondsFromMilliSeconds(durationMS) + ", ";
        readableString += IConstants.SYSTEM_LINE_SEPARATOR + "Size : "
                + Utilities.getReadableFileSize(Long.valueOf(fileInfoCO.fileSize)) + ", ";
        readableString += IConstants.SYSTEM_LINE_SEPARATOR + "Location : "
                + fileInfoCO.localPath;
 
        return readableString;
    }
 
    /*
     ** Constructor used to initialize when getting object across Parcel
     */
    public AudioMetaDataCO(Parcel in) {
        durationMS = in.readLong();
        // The flag travels as "true" or "false" text. Boolean.valueOf gives false for anything
        // other than "true" in any letter case, including null.
        isRecorded = Boolean.valueOf(in.readString());
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }
 
    /*
     ** Following methods need to be overriden when a object is being used in Parcel.
     */
 
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AudioMetaDataCO createFromParcel(Parcel in) {
            return new AudioMetaDataCO(in);
        }
 
        @Override
        public AudioMetaDataCO[] newArray(int size) {
            return new AudioMetaDataCO[size];
        }
 
    };
 
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // durationMS is unboxed here, so it must not be null. The write order must match the
        // Parcel constructor.
        dest.writeLong(durationMS);
        dest.writeString(isRecorded.toString());
        dest.writeParcelable(fileInfoCO, flags);
    }
}
