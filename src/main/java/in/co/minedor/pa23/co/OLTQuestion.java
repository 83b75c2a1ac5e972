/*
 * Models one test question with its options, the options the user picked, and time and visit
 * tracking, and moves the whole question through parcels. writeToParcel and the Parcel constructor
 * walk the fields in the same fixed order, including a nested ExamSubject and two typed lists of
 * options. A new field must be added at the same spot in both methods. Questions sort by sequence,
 * just as options do.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OLTQuestion implements Parcelable, Comparable {
    public String questionID;
    public Integer sequence;
    public String question;
    public Integer marks;
    public String subjectiveAnswer;
    /**
     * Counters and flags start at zero or false, so a newly built question reads as unvisited and
     * unanswered.
     */
    public Long timeSpent=0L;
    public Integer noOfVisits=0;
    public Boolean isCorrect=false;
    public Boolean isAnswered=false;
    public Boolean isSingleChoice;
    public Boolean isObjective;
    public ExamSubject examSubjectID;
    public List<OLTOption> optionList;
    public List<OLTOption> userSelectedOptionList=new ArrayList<>();

    public OLTQuestion() {

    }

    public OLTQuestion(Parcel in) {
        questionID = in.readString();
        sequence = in.readInt();
        question = in.readString();
        marks = in.readInt();
        subjectiveAnswer = in.readString();
        timeSpent = in.readLong();
        noOfVisits = in.readInt();
        isCorrect = Boolean.valueOf(in.readString());
        // The four flags are read in the order they were written: correct, objective, single
        // choice, answered. This differs from the order the fields are declared in.
        isObjective = Boolean.valueOf(in.readString());
        isSingleChoice = Boolean.valueOf(in.readString());
        isAnswered = Boolean.valueOf(in.readString());
        examSubjectID = in.readParcelable(ExamSubject.class.getClassLoader());

        optionList = new ArrayList<>();
        in.readTypedList(optionList, OLTOption.CREATOR);

        // Each list is rebuilt fresh and filled through OLTOption.CREATOR. The selected options
        // therefore come back as objects separate from those in optionList.
        userSelectedOptionList = new ArrayList<>();
        in.readTypedList(userSelectedOptionList, OLTOption.CREATOR);
    }

    @Override
    public int compareTo(Object o) {
        return this.sequence - ((OLTQuestion)o).sequence;
    }

    public static final Creator<OLTQuestion> CREATOR = new Creator<OLTQuestion>() {
        @Override
        public OLTQuestion createFromParcel(Parcel in) {
            return new OLTQuestion(in);
        }

        @Override
        public OLTQuestion[] newArray(int size) {
            return new OLTQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(questionID);
        parcel.writeInt(sequence);
        parcel.writeString(question);
        parcel.writeInt(marks);
        parcel.writeString(subjectiveAnswer);
        parcel.writeLong(timeSpent);
        parcel.writeInt(noOfVisits);
        parcel.writeString(isCorrect.toString());
        parcel.writeString(isObjective.toString());
        parcel.writeString(isSingleChoice.toString());
        parcel.writeString(isAnswered.toString());
        parcel.writeParcelable(examSubjectID, i);
        parcel.writeTypedList(optionList);
        parcel.writeTypedList(userSelectedOptionList);
    }
}
