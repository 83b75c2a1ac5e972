/*
 * Holds one subject's exam results and packs them into an Android Parcel with the subject nested
 * first. The results are question counts, marks, time taken, correct and incorrect answers,
 * percentage and rank. Each boxed field is written as a primitive and read back from the same
 * position, so the write and read sequences must stay in step.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamSubjectResultSummary implements Parcelable {

    public ExamSubject examSubject;
    public Integer totalQuestions = 0;
    public Long totalMarks = (long) 0;
    public Integer questionsAnswered = 0;
    public Integer questionsVisited = 0;
    public Integer questionsRemaining = 0;
    /**
     * timeTaken starts at -1, unlike the other counters, which start at 0. percentage and rank
     * have no default.
     */
    public Long timeTaken = (long) -1;
    public Integer questionCorrect = 0;
    public Integer questionInCorrect = 0;
    public Float percentage;
    public Long rank;
    public Long obtainedMarks = (long) 0;


    /**
     * Reads in exactly the order of writeToParcel. Swapping an int read with a long read would
     * shift every later value.
     */
    public ExamSubjectResultSummary(Parcel in) {

        examSubject = in.readParcelable(ExamSubject.class.getClassLoader());
        totalQuestions = in.readInt();
        totalMarks = in.readLong();
        questionsAnswered = in.readInt();
        questionsVisited = in.readInt();
        questionsRemaining = in.readInt();
        timeTaken = in.readLong();
        questionCorrect = in.readInt();
        questionInCorrect = in.readInt();
        percentage = in.readFloat();
        rank = in.readLong();
        obtainedMarks = in.readLong();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ExamSubjectResultSummary createFromParcel(Parcel in) {
            return new ExamSubjectResultSummary(in);
        }

        @Override
        public ExamSubjectResultSummary[] newArray(int size) {
            return new ExamSubjectResultSummary[size];
        }
    };

    public ExamSubjectResultSummary() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name, which lets readParcelable rebuild the
        // ExamSubject with that class's loader.
        dest.writeParcelable(examSubject, flags);
        dest.writeInt(totalQuestions);
        dest.writeLong(totalMarks);
        dest.writeInt(questionsAnswered);
        dest.writeInt(questionsVisited);
        dest.writeInt(questionsRemaining);
        dest.writeLong(timeTaken);
        dest.writeInt(questionCorrect);
        dest.writeInt(questionInCorrect);
        dest.writeFloat(percentage);
        dest.writeLong(rank);
        dest.writeLong(obtainedMarks);
    }
}
