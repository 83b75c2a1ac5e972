/*
 * Models a survey that can be loaded from a local database row, saved back through AppDbUtilities,
 * shown in lists and passed between components as a Parcel. A survey row carries no options or
 * response. populateSurveyOptionAndResponses fills surveyOptionList through AppDbUtilities, then
 * loads the stored response, links it to its chosen option and marks the survey as voted. Both the
 * Cursor constructor and getContentValue compare orgId with "23" and report a mismatch through
 * AppUtilities.processException with the CROSS_ORG_ACTIVITY_SUSPECTED code. Voting eligibility,
 * result visibility, sorting and list-item text are all derived from the string fields, with
 * activateOn and openTill parsed as long numbers.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IErrorCodes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SurveyCO implements Parcelable {
	
	public String code;
	public String name;
	public String type;
	public String question;
	public String fact;
	public String surveyForType;
	public String surveyFor;
	public String priority;
	public String activateOn;
	public String openTill;
	public String status;
	public Boolean showResult;
	public Boolean showUpdatesToUsers;
	public String sentTo;
	public String votes;
	public String orgId;
	public List<SurveyOptionCO> surveyOptionList;
	public SurveyResponseCO surveyResponse;
	/**
	 * voted and read default to false. showResult and showUpdatesToUsers have no default and are
	 * set by the Cursor or Parcel constructors.
	 */
	public Boolean voted = false;
	public Boolean read = false;
	
	public SurveyCO() {
		
	}
	
	/**
	 * Reads values in exactly the order writeToParcel writes them: 18 strings, then the typed
	 * option list, then the nested response. The four flags arrive as strings, and Boolean.valueOf
	 * turns anything but a case-insensitive "true", including null, into false.
	 */
	public SurveyCO(Parcel in) {
		this.code = in.readString();
		this.name = in.readString();
		this.type = in.readString();
		this.question = in.readString();
		this.fact = in.readString();
		this.surveyForType = in.readString();
		this.surveyFor = in.readString();
		this.priority = in.readString();
		this.activateOn = in.readString();
		this.openTill = in.readString();
		this.status = in.readString();
		this.showResult = Boolean.valueOf(in.readString());
		this.showUpdatesToUsers = Boolean.valueOf(in.readString());
		this.sentTo = in.readString();
		this.votes = in.readString();
		this.orgId = in.readString();
		this.voted = Boolean.valueOf(in.readString());
		this.read = Boolean.valueOf(in.readString());
		
		// A fresh list is needed here because readTypedList fills an existing list rather than
		// creating one.
		surveyOptionList = new ArrayList<SurveyOptionCO>();
		in.readTypedList(surveyOptionList, SurveyOptionCO.CREATOR);
		
		this.surveyResponse = in.readParcelable(SurveyResponseCO.class.getClassLoader());
		
	}
	
	
	/**
	 * Reads the current row by column name. The option list and the response are not columns, so
	 * they stay null until populateSurveyOptionAndResponses or populateSurveyResponse runs.
	 */
	public SurveyCO(Cursor c) {
		this.code = c.getString(c.getColumnIndex("code"));
		this.name = c.getString(c.getColumnIndex("name"));
		this.type = c.getString(c.getColumnIndex("type"));
		this.question = c.getString(c.getColumnIndex("question"));
		this.fact = c.getString(c.getColumnIndex("fact"));
		this.surveyForType = c.getString(c.getColumnIndex("survey_for_type"));
		this.surveyFor = c.getString(c.getColumnIndex("survey_for"));
		this.priority = c.getString(c.getColumnIndex("priority"));
		this.activateOn = c.getString(c.getColumnIndex("activate_on"));
		this.openTill = c.getString(c.getColumnIndex("open_till"));
		this.status = c.getString(c.getColumnIndex("status"));
		this.showResult = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("show_result")));
		this.showUpdatesToUsers = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("show_updates")));
		this.voted = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("voted")));
		this.sentTo = c.getString(c.getColumnIndex("sent_to"));
		this.votes = c.getString(c.getColumnIndex("votes"));
		this.orgId = c.getString(c.getColumnIndex("org_id"));
		this.read = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("read")));
		// A row whose org_id is not "23" is reported through processException, and by this point
		// all fields are already filled.
		if(! this.orgId.equals("23")) {
			AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "SurveyCO (Cursor cursor)", null, this);
		}
		
		
	}
	
	public static SurveyCO getSurveyCO(String surveyCode) {
		return AppDbUtilities.getSurveyCOByCode(surveyCode);
		
	}
	
	/**
	 * Results are hidden unless showResult is true. In that case status "C" always shows results,
	 * and any other status defers to showUpdatesToUsers. Example: showResult true, status "R" and
	 * showUpdatesToUsers false give false.
	 */
	public boolean isShowResult() {
		return (showResult ? (status.equals("C") ? true : showUpdatesToUsers) : false);
	}
	
	public void populateSurveyOptionAndResponses() {		
		AppDbUtilities.populateSurveyOptionList(this);
		populateSurveyResponse();
	}
	
	/**
	 * Acts only when a stored response exists. It flips voted to true and rewrites the survey row
	 * once, loads options if none are held, then links the first option whose code equals the
	 * response's option code. If no option matches, the response keeps whatever surveyOptionCO it
	 * already had.
	 */
	public void populateSurveyResponse() {
		surveyResponse = SurveyResponseCO.getSurveyResponseCOBySurveyCode(this.code);
		if(surveyResponse != null) {
			if(!voted) {
				voted = true;
				// Persists only the survey row, so the voted flag survives reloads; options and
				// the response are not rewritten here.
				AppDbUtilities.saveSurvey(getContentValue());
			}
			
			if(AppValidate.isEmpty(surveyOptionList)) {
				AppDbUtilities.populateSurveyOptionList(this);
			}
			for(SurveyOptionCO surveyOptionCO : surveyOptionList) {
				if(surveyResponse.responseOptionCode.equals(surveyOptionCO.code)) {
					surveyResponse.surveyOptionCO = surveyOptionCO;
					break;
				}
			}
			
		}
	}
	
	/**
	 * Returns true only if the survey is not yet voted, status is exactly "R" and the current time
	 * in milliseconds is below openTill. Example: with now at 1000, openTill "2000" gives true,
	 * while openTill "1000" gives false because the test is strict.
	 */
	public boolean canVoteInSurvey() {
		boolean canVote = false;
		if(! voted){
			
			if("R".equals(status)){
				if(new Date().getTime() < Long.valueOf(openTill)) {
					canVote = true;
				}
			}
			
		}
		
		return canVote;
	}

	/**
	 * Orders surveys by their priority strings through Utilities.compareImportance, whose ordering
	 * direction that method defines.
	 */
	public static Comparator<SurveyCO> importanceComparator = new Comparator<SurveyCO>() {

		@Override
		public int compare(SurveyCO surveyLhs, SurveyCO surveyRhs) {
		    return Utilities.compareImportance(surveyLhs.priority, surveyRhs.priority);
			
		}
	};
	
	/**
	 * Orders surveys by activateOn parsed as a long, so activateOn must hold a numeric string.
	 */
	public static Comparator<SurveyCO> timeComparator = new Comparator<SurveyCO>() {

		@Override
		public int compare(SurveyCO surveyLhs, SurveyCO surveyRhs) {
			return Utilities.compareLongTime(Long.valueOf(surveyLhs.activateOn), Long.valueOf(surveyRhs.activateOn));
		}
	};
	
	
	/**
	 * Every path returns a new list, which is empty when AppValidate.isEmpty reports the input
	 * empty and otherwise holds one item per survey in input order.
	 */
	public static ArrayList<SimpleListItem> convertToSimpleItemList(List<SurveyCO> surveyCOList) {
		
		ArrayList<SimpleListItem> simpleItemSurveyList = new ArrayList<SimpleListItem>();
		
		if(! AppValidate.isEmpty(surveyCOList)) {
			for(SurveyCO surveyCO : surveyCOList) {
				simpleItemSurveyList.add(surveyCO.getSimpleListItem());
			}
		}
		
		return simpleItemSurveyList;
	
	}
	
	/**
	 * Builds the list row from the code and name, a voted/status line, a
	 * sent-to/votes/priority/type line, an icon chosen from priority, and a range "<activateOn
	 * date> to <openTill date>" formatted by Utilities.getDateString.
	 */
	public SimpleListItem getSimpleListItem() {
		
		return new SimpleListItem(this.code,
							this.name,
							"[ Voted : "+Utilities.getYesOrNo(voted.booleanValue())+", "
									+"Status : "+AppUtilities.getStatusName(status)+"]",
							"Sent to : "+sentTo+", "
									+"Votes : "+votes+", "
									+"[" + priority +", "+type+"]",					
							AppUtilities.getIconByImportance(this.priority),
							Utilities.getDateString(Long.valueOf(activateOn)) 
							+ " to " 
							+ Utilities.getDateString(Long.valueOf(openTill)));
	}
	
	
	/**
	 * Builds a similar item straight from a cursor row without creating a SurveyCO, so no org
	 * check runs and no fields are kept.
	 */
	public static SimpleListItem getSimpleListItem(Cursor cursor) {
		return new SimpleListItem(cursor.getString(cursor.getColumnIndex("code")),
													cursor.getString(cursor.getColumnIndex("name")),
													"[ Voted : "+Utilities.getYesOrNo(Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("voted")))) +", "
															+"Status : "+AppUtilities.getStatusName(cursor.getString(cursor.getColumnIndex("status"))) +"]",
													"Sent to : "+cursor.getString(cursor.getColumnIndex("sent_to")) + ", "
															+"Votes : "+cursor.getString(cursor.getColumnIndex("votes")) + "[ "
															+cursor.getString(cursor.getColumnIndex("priority")) + ", "
															+cursor.getString(cursor.getColumnIndex("type")) + "]",
													AppUtilities.getIconByImportance(cursor.getString(cursor.getColumnIndex("priority"))),
													Utilities.getDateString(Long.valueOf(cursor.getString(cursor.getColumnIndex("activate_on")))) 
													+ " to " 
													+ Utilities.getDateString(Long.valueOf(cursor.getString(cursor.getColumnIndex("open_till")))));
	}
	
	
	
	/**
	 * Column keys match the names the Cursor constructor reads, so a saved row reloads into the
	 * same fields. The flags are stored as Boolean values.
	 */
	public  ContentValues getContentValue() {
		
		 ContentValues cv = new ContentValues();
		 cv.put("code", code);
		 cv.put("name", name);
		 cv.put("type", type);
		 cv.put("question", question);
		 cv.put("fact", fact);
		 cv.put("survey_for_type", surveyForType);
		 cv.put("survey_for", surveyFor);
		 cv.put("priority", priority);
		 cv.put("activate_on", activateOn);
		 cv.put("open_till", openTill);
		 cv.put("status", status);
		 cv.put("show_result", showResult);
		 cv.put("show_updates", showUpdatesToUsers);
		 cv.put("sent_to", sentTo);
		 cv.put("votes", votes);
		 cv.put("org_id", orgId);
		 cv.put("voted", voted);
		 cv.put("read", read);
		 
		 if(! this.orgId.equals("23")) {
				AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "SurveyCO getContentValue", null, this);
		}
		 return cv;
	}
	
	/**
	 * Writes the survey row first, then each held option, then the response if one is attached.
	 * Nothing beyond the survey row is saved for an empty option list or a null response.
	 */
	public void saveInDB() {
		 AppDbUtilities.saveSurvey(getContentValue());
		 
		 //Save options if present
		 if(AppValidate.isNotEmpty(surveyOptionList)) {
			 for(SurveyOptionCO surveyOptionCO : surveyOptionList) {
				 surveyOptionCO.saveInDB();
			 }
		 }
		 
		 //Save response if present
		 if(surveyResponse != null) {
			 surveyResponse.saveInDB();
		 }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 // Write order must mirror the Parcel constructor's read order field for field, so a new
		 // field goes at the same position in both.
		 dest.writeString(this.code);
		 dest.writeString(this.name);
		 dest.writeString(this.type);
		 dest.writeString(this.question);
		 dest.writeString(this.fact);
		 dest.writeString(this.surveyForType);
		 dest.writeString(this.surveyFor);
		 dest.writeString(this.priority);
		 dest.writeString(this.activateOn);
		 dest.writeString(this.openTill);
		 dest.writeString(this.status);
		 // Flags are written through toString, so these four Boolean fields must be non-null at
		 // this point.
		 dest.writeString(this.showResult.toString());
		 dest.writeString(this.showUpdatesToUsers.toString());
		 dest.writeString(this.sentTo);
		 dest.writeString(this.votes);
		 dest.writeString(this.orgId);
		 dest.writeString(this.voted.toString());
		 dest.writeString(this.read.toString());
		 
		 dest.writeTypedList(this.surveyOptionList);
		 dest.writeParcelable(this.surveyResponse, flags);
		 
	}
	
	public static final Parcelable.Creator<SurveyCO> CREATOR

    = new Parcelable.Creator<SurveyCO>() {

        @Override
        public SurveyCO createFromParcel(Parcel source) {
            
            return new SurveyCO(source); 

        }

        @Override
        public SurveyCO[] newArray(int size) {
        
            return new SurveyCO[size];

        }
};
}
