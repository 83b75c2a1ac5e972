/*
 * Holds a stored answer to a survey, read from and saved to a database row through AppDbUtilities
 * and passed between components as a Parcel. The row stores only the chosen option's code. The
 * linked surveyOptionCO is not a column; SurveyCO.populateSurveyResponse sets it, though it does
 * travel inside the Parcel after the six scalar values.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.Utilities;

public class SurveyResponseCO implements Parcelable {
	public String code;
	public String surveyCode;
	public String responseOptionCode;
	public Boolean privateVote;
	public String comment;
	public String createdOn;
	
	public SurveyOptionCO surveyOptionCO;
	
	public SurveyResponseCO() {
		
	}
	
	/**
	 * Lookup by survey code is delegated to AppDbUtilities.
	 */
	public static SurveyResponseCO getSurveyResponseCOBySurveyCode(String surveyCode) {
		return AppDbUtilities.getSurveyResponseCOBySurveyCode(surveyCode);
	}
	
	/**
	 * The option code is stored under the key "option_code", the same name the Cursor constructor
	 * reads; surveyOptionCO is not saved.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("survey_code", surveyCode);
		cv.put("option_code", responseOptionCode);
		cv.put("private_vote", privateVote);
		cv.put("comment", comment);
		cv.put("created_on", createdOn);
		return cv;
	}
	
	public SurveyResponseCO(Cursor c) {
		this.code = c.getString(c.getColumnIndex("code"));
		this.surveyCode = c.getString(c.getColumnIndex("survey_code"));
		this.responseOptionCode = c.getString(c.getColumnIndex("option_code"));
		this.privateVote = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("private_vote")));
		this.comment = c.getString(c.getColumnIndex("comment"));
		this.createdOn = c.getString(c.getColumnIndex("created_on"));
	}
	
	public void saveInDB() {
		 AppDbUtilities.saveSurveyResponse(getContentValue());	 
	}

	
	/**
	 * Reads in writeToParcel order: six strings, then the nested option, which comes back null if
	 * it was written as null.
	 */
	public SurveyResponseCO(Parcel in) {
		this.code = in.readString();
		this.surveyCode = in.readString();
		this.responseOptionCode = in.readString();
		// A privateVote written as null reads back as false, since Boolean.valueOf returns false
		// for null.
		this.privateVote = Boolean.valueOf(in.readString());
		this.comment = in.readString();
		this.createdOn = in.readString();
		this.surveyOptionCO = in.readParcelable(SurveyOptionCO.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.surveyCode);
		dest.writeString(this.responseOptionCode);
		// privateVote may be null here; it is then written as a null string.
		dest.writeString(this.privateVote == null ? null : this.privateVote.toString());
		dest.writeString(this.comment);
		dest.writeString(this.createdOn);
		dest.writeParcelable(this.surveyOptionCO, flags);
	}
	
	public static final Parcelable.Creator<SurveyResponseCO> CREATOR

    = new Parcelable.Creator<SurveyResponseCO>() {

        @Override
        public SurveyResponseCO createFromParcel(Parcel source) {
            
            return new SurveyResponseCO(source); 

        }

        @Override
        public SurveyResponseCO[] newArray(int size) {
        
            return new SurveyResponseCO[size];

        }
};
}
