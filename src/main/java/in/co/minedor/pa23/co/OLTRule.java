/*
 * Holds one numbered test rule with a one-character importance and carries it across parcels.
 * Rules sort by sequence.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class OLTRule implements Parcelable, Comparable {
    public String ruleID;
    public String description;
    public Integer sequence;
    public Character importance;

    public OLTRule() {

    }

    @Override
    public int compareTo(Object o) {
        // Sorts in ascending order of sequence: sequences 4 and 1 give 3, so rule 1 sorts first.
        return this.sequence - ((OLTRule)o).sequence;
    }

    public OLTRule(Parcel in) {
        ruleID = in.readString();
        description = in.readString();
        sequence = in.readInt();
        // importance goes through writeValue and readValue, which tag the value's type and allow
        // null, so a missing importance survives the round trip. The cast relies on that tag being
        // a Character.
        importance=(Character)in.readValue(Character.class.getClassLoader());
    }

    public static final Creator<OLTRule> CREATOR = new Creator<OLTRule>() {
        @Override
        public OLTRule createFromParcel(Parcel in) {
            return new OLTRule(in);
        }

        @Override
        public OLTRule[] newArray(int size) {
            return new OLTRule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ruleID);
        parcel.writeString(description);
        parcel.writeInt(sequence);
        parcel.writeValue(importance);
    }
}
