/*
 * Holds a subject's id and name and writes them to an Android Parcel, then reads them back in the
 * same fixed order.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamSubject implements Parcelable {

    public String examSubjectId;
    public String name;

    public ExamSubject() {
    }

    /**
     * The order must match writeToParcel, with the id first and then the name.
     */
    public ExamSubject(Parcel in) {
        examSubjectId = in.readString();
        name = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ExamSubject createFromParcel(Parcel in) {
            return new ExamSubject(in);
        }

        @Override
        public ExamSubject[] newArray(int size) {
            return new ExamSubject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examSubjectId);
        dest.writeString(name);
    }
}
