/*
 * Carries an exam's id, its name and its list of subjects across Android Parcels, nesting each
 * ExamSubject as an element of a typed list.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Exam implements Parcelable {

    public String examID;
    public String name;

    public List<ExamSubject> examSubjectList;

    public Exam() {

    }

    public Exam(Parcel in) {
        examID = in.readString();
        name = in.readString();
        // readTypedList fills an existing list, so a fresh one is made first, and
        // ExamSubject.CREATOR builds each element.
        examSubjectList = new ArrayList<>();
        in.readTypedList(examSubjectList, ExamSubject.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examID);
        dest.writeString(name);
        // The list is written last to match the read order in the Parcel constructor.
        dest.writeTypedList(examSubjectList);
    }
}
