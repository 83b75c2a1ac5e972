/*
 * Holds the whole state of an online test session and carries it across parcels in one piece. That
 * state covers the settings flags, progress counters, the timer, the exam, the result, and lists
 * of questions, rules and per-subject result summaries. writeToParcel and the Parcel constructor
 * must visit the fields in exactly the same order, because the parcel holds no field names. Nested
 * objects are written with writeParcelable and lists with writeTypedList. Each is read back with
 * its own class loader or CREATOR.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OnlineTestCO implements Parcelable {

    public String oleID;
    public String proximity;
    public Integer totalQuestions;
    public String status;
    public Long marks;
    /**
     * Progress counters default to zero, so a new session can be written before they are touched,
     * even though writeToParcel unboxes them.
     */
    public Integer questionsAnswered=0;
    public Integer questionsVisited=0;
    public Integer currentQuestionIndex=0;
    /**
     * These Boolean flags have no default, and each must be set before writeToParcel calls
     * toString on it. On reading, any text other than "true" gives false.
     */
    public Boolean isObjective;
    public Boolean isSingleChoice;
    public Boolean doNotStartBeforeTime;
    public Boolean isPauseAllowed;
    public Boolean showResult;

    public Boolean allowInProximity;
    public Boolean shouldStartTest;
    public TimeCounter timeCounter;

    public Exam exam;
    public OLTResult result;

    public List<OLTQuestion> questionList;
    public List<OLTRule> ruleList;
    public List<ExamSubjectResultSummary> examSubjectResultSummaryList;


    public OnlineTestCO() {

    }

    public OnlineTestCO(Parcel in) {
        oleID = in.readString();
        proximity = in.readString();
        // totalQuestions and marks are unboxed on write, so they must be set. They come back as
        // plain numbers, never null.
        totalQuestions = in.readInt();
        status = in.readString();
        marks = in.readLong();
        questionsAnswered = in.readInt();
        questionsVisited = in.readInt();
        currentQuestionIndex = in.readInt();
        isObjective = Boolean.valueOf(in.readString());
        isSingleChoice = Boolean.valueOf(in.readString());
        doNotStartBeforeTime = Boolean.valueOf(in.readString());
        isPauseAllowed = Boolean.valueOf(in.readString());
        showResult = Boolean.valueOf(in.readString());
        allowInProximity = Boolean.valueOf(in.readString());
        shouldStartTest = Boolean.valueOf(in.readString());
        // Each nested object is read with its own class's loader, so the parcel can create the
        // right type in the slot where writeParcelable put it.
        timeCounter = in.readParcelable(TimeCounter.class.getClassLoader());
        exam = in.readParcelable(Exam.class.getClassLoader());
        result = in.readParcelable(OLTResult.class.getClassLoader());

        // Each list is created empty here and then filled by readTypedList, so the loaded lists
        // are new ArrayList instances.
        questionList = new ArrayList<>();
        in.readTypedList(questionList, OLTQuestion.CREATOR);

        ruleList = new ArrayList<>();
        in.readTypedList(ruleList, OLTRule.CREATOR);

        examSubjectResultSummaryList = new ArrayList<>();
        in.readTypedList(examSubjectResultSummaryList, ExamSubjectResultSummary.CREATOR);
    }

    public static final Creator<OnlineTestCO> CREATOR = new Creator<OnlineTestCO>() {
        @Override
        public OnlineTestCO createFromParcel(Parcel in) {
            return new OnlineTestCO(in);
        }

        @Override
        public OnlineTestCO[] newArray(int size) {
            return new OnlineTestCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(oleID);
        parcel.writeString(proximity);
        parcel.writeInt(totalQuestions);
        parcel.writeString(status);
        parcel.writeLong(marks);
        parcel.writeInt(questionsAnswered);
        parcel.writeInt(questionsVisited);
        parcel.writeInt(currentQuestionIndex);
        parcel.writeString(isObjective.toString());
        parcel.writeString(isSingleChoice.toString());
        parcel.writeString(doNotStartBeforeTime.toString());
        parcel.writeString(isPauseAllowed.toString());
        parcel.writeString(showResult.toString());
        parcel.writeString(allowInProximity.toString());
        parcel.writeString(shouldStartTest.toString());
        parcel.writeParcelable(timeCounter, i);
        parcel.writeParcelable(exam,i);
        parcel.writeParcelable(result, i);
        parcel.writeTypedList(questionList);
        parcel.writeTypedList(ruleList);
        parcel.writeTypedList(examSubjectResultSummaryList);
    }
}
