/*
 * Holds one answer option of a test question and carries it across Android parcels. Options sort
 * by their sequence number. The write and read orders must match field for field, and the boolean
 * travels as its text form.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class OLTOption implements Parcelable, Comparable {
    public Integer sequence;
    public String description;
    public Boolean isAnswer;

    public OLTOption() {

    }

    @Override
    public int compareTo(Object o) {
        // Sorts options in ascending order of sequence: sequences 2 and 5 give -3, so option 2
        // comes first. Both sequences must be non-null.
        return this.sequence - ((OLTOption)o).sequence;
    }

    public OLTOption(Parcel in) {
        sequence = in.readInt();
        description = in.readString();
        // Boolean.valueOf yields true only for the text "true" in any letter case. Any other
        // string gives false.
        isAnswer = Boolean.valueOf(in.readString());
    }

    public static final Creator<OLTOption> CREATOR = new Creator<OLTOption>() {
        @Override
        public OLTOption createFromParcel(Parcel in) {
            return new OLTOption(in);
        }

        @Override
        public OLTOption[] newArray(int size) {
            return new OLTOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(sequence);
        parcel.writeString(description);
        parcel.writeString(isAnswer.toString());
    }
}
