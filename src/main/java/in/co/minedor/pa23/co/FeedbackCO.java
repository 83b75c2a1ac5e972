/*
 * Carries a user's rating and comment on one feature of an organisation, along with the feature
 * type and id it refers to. Instances can be sent between components as a Parcelable.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackCO implements Parcelable {

    public String userCode;
    public String orgCode;
    public String rating;
    public String comment;
    public String forType; //Which feature the feedback is sent for.
    public String forTypeId; // The id of the unique feature.
    public String createdOn;

    public FeedbackCO() {
    }

    /**
     * Reads the seven strings in the same order writeToParcel writes them, so the two must change
     * together.
     */
    public FeedbackCO(Parcel in) {
        userCode = in.readString();
        orgCode = in.readString();
        rating = in.readString();
        comment = in.readString();
        forType = in.readString();
        forTypeId = in.readString();
        createdOn = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userCode);
        dest.writeString(orgCode);
        dest.writeString(rating);
        dest.writeString(comment);
        dest.writeString(forType);
        dest.writeString(forTypeId);
        dest.writeString(createdOn);
    }

    /**
     * Lets Android rebuild single instances through the Parcel constructor and create arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<FeedbackCO> CREATOR = new Parcelable.Creator<FeedbackCO>() {

        @Override
        public FeedbackCO createFromParcel(Parcel source) {
            return new FeedbackCO(source);
        }

        @Override
        public FeedbackCO[] newArray(int size) {
            return new FeedbackCO[size];
        }
    };
}
