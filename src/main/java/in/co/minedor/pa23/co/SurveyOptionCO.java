/*
 * Represents one answer option of a survey, identified by code and tied to its survey through
 * surveyCode. It can be read from a cursor row, saved as a row through AppDbUtilities, turned into
 * a list item, or passed as a Parcel of five strings in a fixed order.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

public class SurveyOptionCO implements Parcelable {
	public String code;
	public String surveyCode;
	public String sequence;
	public String value;
	public String votes;
	
	
	public SurveyOptionCO() {
		
	}
	
	
	/**
	 * Keys match the column names read by the Cursor constructor, so a saved row reloads into the
	 * same fields.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("survey_code", surveyCode);
		cv.put("sequence", sequence);
		cv.put("value", value);
		cv.put("votes", votes);
		return cv;
	}
	
	
	/**
	 * Reads the cursor's current row by column name; the caller must have positioned the cursor on
	 * a row.
	 */
	public SurveyOptionCO(Cursor c) {
		this.code = c.getString(c.getColumnIndex("code"));
		this.surveyCode = c.getString(c.getColumnIndex("survey_code"));
		this.sequence = c.getString(c.getColumnIndex("sequence"));
		this.value = c.getString(c.getColumnIndex("value"));
		this.votes = c.getString(c.getColumnIndex("votes"));
	}
	
	
	public SurveyOptionCO(Parcel in) {
		this.code = in.readString();
		this.surveyCode = in.readString();
		this.sequence = in.readString();
		this.value = in.readString();
		this.votes = in.readString();
	}
	
	public void saveInDB() {
		AppDbUtilities.saveSurveyOption(getContentValue());
	}
	
	/**
	 * Maps code, sequence and value into the first three item slots and fills the last two with
	 * empty strings.
	 */
	public SimpleListItem getSimpleListItem() {
		return new SimpleListItem(this.code ,this.sequence,this.value,"","");
	}
	
	
	/**
	 * Returns a new list, empty when AppValidate.isEmpty reports the input empty, otherwise with
	 * one item per option in input order.
	 */
	public static ArrayList<SimpleListItem> convertToSimpleItemList(List<SurveyOptionCO> surveyOptionCOList) {
		
		ArrayList<SimpleListItem> simpleItemSurveyOptionList = new ArrayList<SimpleListItem>();
		
		if(! AppValidate.isEmpty(surveyOptionCOList)) {
			for(SurveyOptionCO surveyOptionCO : surveyOptionCOList) {
				simpleItemSurveyOptionList.add(surveyOptionCO.getSimpleListItem());
			}
		}
	
		return simpleItemSurveyOptionList;
	
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The five strings are written in the same order the Parcel constructor reads them.
		dest.writeString(this.code);
		dest.writeString(this.surveyCode);
		dest.writeString(this.sequence);
		dest.writeString(this.value);
		dest.writeString(this.votes);
	}
	
	public static final Parcelable.Creator<SurveyOptionCO> CREATOR

    = new Parcelable.Creator<SurveyOptionCO>() {

        @Override
        public SurveyOptionCO createFromParcel(Parcel source) {
            
            return new SurveyOptionCO(source); 

        }

        @Override
        public SurveyOptionCO[] newArray(int size) {
        
            return new SurveyOptionCO[size];

        }
};
}
