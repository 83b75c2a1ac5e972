/*
 * Carries a test's score summary across parcels: counts of right and wrong answers, percentage,
 * rank, marks and result text. The fields are read back in the order they were written.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class OLTResult implements Parcelable {
    public Integer questionCorrect=0;
    public Integer questionInCorrect=0;
    /**
     * percentage and rank start null and must be set before writeToParcel, which unboxes them into
     * writeFloat and writeLong.
     */
    public Float percentage;
    public Long rank;
    public Long obtainedMarks=0L;
    public String result;

    public OLTResult() {

    }

    public OLTResult(Parcel in) {
        questionCorrect = in.readInt();
        questionInCorrect = in.readInt();
        percentage = in.readFloat();
        rank = in.readLong();
        obtainedMarks = in.readLong();
        // result is the only field carried as a string, so it is the only one that can come back
        // null.
        result = in.readString();
    }

    public static final Creator<OLTResult> CREATOR = new Creator<OLTResult>() {
        @Override
        public OLTResult createFromParcel(Parcel in) {
            return new OLTResult(in);
        }

        @Override
        public OLTResult[] newArray(int size) {
            return new OLTResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(questionCorrect);
        parcel.writeInt(questionInCorrect);
        parcel.writeFloat(percentage);
        parcel.writeLong(rank);
        parcel.writeLong(obtainedMarks);
        parcel.writeString(result);
    }
}
