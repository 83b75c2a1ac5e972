/*
 * Describes one file the app tracks: its remote and local paths, download state, size and creation
 * time. It is stored as a database row through AppDbUtilities and can be passed as a Parcelable.
 * Other records, such as family members and notifications, hold its code and load it with
 * getFileInfoCO. remove deletes both the local copy and the row.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;

import java.util.Date;

/**
 * Class for info about all files.
 */
public class FileInfoCO implements Parcelable {

    public String code;
    public String localPath;
    public String remotePath;
    /**
     * Starts false, so a new record counts as not downloaded. It must not be null when parcelled,
     * because writeToParcel calls toString on it.
     */
    public Boolean isDownloaded = false;
    public String fileSize;
    public String createdOn;

    public FileInfoCO() {

    }

    public FileInfoCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        remotePath = cursor.getString(cursor.getColumnIndex("remote_path"));
        isDownloaded = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_downloaded")));
        fileSize = cursor.getString(cursor.getColumnIndex("file_size"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
    }

    public FileInfoCO(Parcel in) {
        code = in.readString();
        localPath = in.readString();
        remotePath = in.readString();
        // The flag travels as the text "true" or "false". Boolean.valueOf turns any other text,
        // null included, into false.
        isDownloaded = Boolean.valueOf(in.readString());
        fileSize = in.readString();
        createdOn= in.readString();
    }

    public static FileInfoCO getFileInfoCO(String code){
        return AppDbUtilities.getFileInfoCOById(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("local_path", localPath);
        cv.put("remote_path", remotePath);
        cv.put("is_downloaded", isDownloaded);
        cv.put("file_size", fileSize);
        cv.put("created_on", createdOn);
        return cv;
    }

    /**
     * Sets createdOn to the current time in epoch milliseconds if it is unset. Returns the number
     * AppDbUtilities.saveFileInfo gives back, which callers store as the file's code.
     */
    public long saveInDB() {
        if(createdOn == null){
            createdOn = Long.toString(new Date().getTime());
        }
        return AppDbUtilities.saveFileInfo(getContentValue());
    }

    /**
     * Removes entry from database and deletes the local copy of the file in the device
     */
    public void remove() {
        // A failure while deleting the local file is ignored, so the database row is deleted
        // either way.
        try {
            if (AppValidate.isNotEmpty(localPath)) {
                Utilities.deleteFileByFileName(localPath);
            }
        } catch (Exception e) {

        }
        AppDbUtilities.deleteFileInfo(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(localPath);
        dest.writeString(remotePath);
        dest.writeString(isDownloaded.toString());
        dest.writeString(fileSize);
        dest.writeString(createdOn);
    }

    public static final Parcelable.Creator<FileInfoCO> CREATOR = new Parcelable.Creator<FileInfoCO>() {

        @Override
        public FileInfoCO createFromParcel(Parcel source) {
            return new FileInfoCO(source);
        }

        @Override
        public FileInfoCO[] newArray(int size) {
            return new FileInfoCO[size];
        }
    };
}
