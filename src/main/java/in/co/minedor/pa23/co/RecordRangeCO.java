/*
 * Holds the current and next record ranges, a total record count and a chunk size, and carries
 * them across Android parcels. The Parcel constructor reads five longs and then one int in the
 * same order writeToParcel writes them, so the two must always change together.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordRangeCO implements Parcelable{

    public Long currStartRange, currEndRange, nextStartRange, nextEndRange, totalRecords;
    public Integer recordChunkSize;

    public RecordRangeCO() {
    }

    public RecordRangeCO(Parcel in) {
        currStartRange = in.readLong();
        currEndRange = in.readLong();
        nextStartRange = in.readLong();
        nextEndRange = in.readLong();
        totalRecords = in.readLong();
        recordChunkSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boxed field is unboxed here, so a field left null by the no-argument constructor
        // throws NullPointerException when the object is parcelled.
        parcel.writeLong(currStartRange);
        parcel.writeLong(currEndRange);
        parcel.writeLong(nextStartRange);
        parcel.writeLong(nextEndRange);
        parcel.writeLong(totalRecords);
        parcel.writeInt(recordChunkSize);
    }

    public static final Creator CREATOR = new Creator() {
        public RecordRangeCO createFromParcel(Parcel in) {
            return new RecordRangeCO(in);
        }

        public RecordRangeCO[] newArray(int size) {
            return new RecordRangeCO[size];
        }
    };

}
