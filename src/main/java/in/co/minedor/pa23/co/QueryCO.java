/*
 * Holds a query record with its detail and image child lists. It converts the record between
 * Cursor rows, ContentValues, Parcels and SimpleListItem rows for list screens. saveInDB writes
 * the query row and then its loaded children. removeFromDB reloads the children from the database,
 * deletes each one, and deletes the query row last. Three comparators order queries by raisedOn,
 * by priority, or by type. The Cursor constructor and getContentValue report an exception when
 * orgId is not "23", but still complete.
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
import java.util.List;

public class QueryCO implements Parcelable
{
	/**
	 * raisedOn is numeric text that the time comparator and both getSimpleListItem methods parse
	 * with Long.valueOf.
	 */
	public String				code, raisedBy, raisedByDesc,raisedTo, intendedFor, title, description, priority,
								answer, type, subType, subTypeId, currentStatus, raisedOn, orgId, modifiedOn,
								modifiedBy;

	public List<QueryDetailCO> 	queryDetailList;
	public List<QueryImageCO>	queryImageList;

	// For sorting
	public static Comparator<QueryCO> timeComparator = new Comparator<QueryCO>()
	{
		public int compare(QueryCO queryCO1, QueryCO queryCO2)
		{
			// Both raisedOn values must parse as long. The ordering itself comes from
			// Utilities.compareLongTime.
			return Utilities.compareLongTime(Long.valueOf(queryCO1.raisedOn), Long.valueOf(queryCO2.raisedOn));
		}
	};

	public static Comparator<QueryCO> importanceComparator = new Comparator<QueryCO>()
	{
		public int compare(QueryCO queryCO1, QueryCO queryCO2)
		{
			// The ordering of priority strings is left entirely to Utilities.compareImportance.
			return Utilities.compareImportance(queryCO1.priority, queryCO2.priority);
		}
	};

	public static Comparator<QueryCO> typeComparator = new Comparator<QueryCO>()
	{
		public int compare(QueryCO queryCO1, QueryCO queryCO2)
		{
			// Stays 0 when the types are equal or when no branch below matches.
			int result = 0;

			// queryCO1.type must be non-null because equals is called on it.
			if (!queryCO1.type.equals(queryCO2.type))
			{
				// For the four known types, the branches order COMPLAIN, then FEEDBACK, then
				// ENQUIRY, then SUGGESTION. For example, COMPLAIN against SUGGESTION fails this
				// branch but matches the next one, because queryCO2 is SUGGESTION, and returns -1.
				if ("COMPLAIN".equals(queryCO2.type) || "SUGGESTION".equals(queryCO1.type))
				{
					result = 1;
				}
				else if ("SUGGESTION".equals(queryCO2.type) || "COMPLAIN".equals(queryCO1.type))
				{
					result = -1;
				}
				else if ("FEEDBACK".equals(queryCO2.type) || "ENQUIRY".equals(queryCO1.type))
				{
					result = 1;
				}
				else if ("ENQUIRY".equals(queryCO2.type) || "FEEDBACK".equals(queryCO1.type))
				{
					result = -1;
				}
			}

			return result;
		}
	};

	public QueryCO()
	{
		super();
	}
	
	public static QueryCO getQueryCO(String queryCode)
	{
		return AppDbUtilities.getQueryByCode(queryCode);
	}
	
	/**
	 * Builds a list row with the title, the status in brackets, a "raisedByDesc, priority, type"
	 * line, an icon chosen by priority, and formatted time text. A currentStatus of "OPEN" shows
	 * as "[ OPEN]".
	 */
	public SimpleListItem getSimpleListItem()
	{
		return new SimpleListItem(code
				, title
				, "[ " + currentStatus + "]"
				, raisedByDesc + ", " +priority + ", " + type
				, AppUtilities.getIconByImportance(priority)
				, Utilities.getTimeString(Long.valueOf(raisedOn)));
	}

	/**
	 * Builds the same row layout straight from Cursor columns without creating a QueryCO, so no
	 * orgId check happens on this path.
	 */
	public static SimpleListItem getSimpleListItem(Cursor cursor)
	{
		return new SimpleListItem(cursor.getString(cursor.getColumnIndex("code"))
				, cursor.getString(cursor.getColumnIndex("title"))
				, "[ " + cursor.getString(cursor.getColumnIndex("current_status")) + "]"
				, cursor.getString(cursor.getColumnIndex("raised_by_desc")) + ", "
					+ cursor.getString(cursor.getColumnIndex("priority")) + ", "
					+ cursor.getString(cursor.getColumnIndex("type"))
				, AppUtilities.getIconByImportance(cursor.getString(cursor.getColumnIndex("priority")))
				, Utilities.getTimeString(Long.valueOf(cursor.getString(cursor.getColumnIndex("raised_on")))));
	}

	/**
	 * Column keys must match the names read in the Cursor constructor.
	 */
	public ContentValues getContentValue()
	{
		ContentValues cv=new ContentValues();

		cv.put("code",code);
		cv.put("raised_by",raisedBy);
		cv.put("raised_by_desc",raisedByDesc);
		cv.put("raised_to",raisedTo);
		cv.put("intended_for",intendedFor);
		cv.put("title",title);
		cv.put("description",description);
		cv.put("priority",priority);
		cv.put("answer",answer);
		cv.put("type",type);
		cv.put("sub_type",subType);
		cv.put("sub_type_id", subTypeId);
		cv.put("current_status",currentStatus);
		cv.put("raised_on",raisedOn);
		cv.put("org_id",orgId);
		cv.put("modified_on",modifiedOn);
		cv.put("modified_by",modifiedBy);

		// The report does not stop the method, and the values are still returned. orgId must be
		// non-null here.
		if(!orgId.equals("23"))
		{
			AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "QueryCO getContentValue", null, this);
		}
		
		return cv;
	}

	/**
	 * Child lists are not loaded here and stay null.
	 */
	public QueryCO(Cursor c)
	{
		this.code=c.getString(c.getColumnIndex("code"));
		this.raisedBy=c.getString(c.getColumnIndex("raised_by"));
		this.raisedByDesc=c.getString(c.getColumnIndex("raised_by_desc"));
		this.raisedTo=c.getString(c.getColumnIndex("raised_to"));
		this.intendedFor=c.getString(c.getColumnIndex("intended_for"));
		this.title=c.getString(c.getColumnIndex("title"));
		this.description=c.getString(c.getColumnIndex("description"));
		this.priority=c.getString(c.getColumnIndex("priority"));
		this.answer=c.getString(c.getColumnIndex("answer"));
		this.type=c.getString(c.getColumnIndex("type"));
		this.subType=c.getString(c.getColumnIndex("sub_type"));
		this.subTypeId=c.getString(c.getColumnIndex("sub_type_id"));
		this.currentStatus=c.getString(c.getColumnIndex("current_status"));
		this.raisedOn=c.getString(c.getColumnIndex("raised_on"));
		this.orgId=c.getString(c.getColumnIndex("org_id"));
		this.modifiedOn=c.getString(c.getColumnIndex("modified_on"));
		this.modifiedBy=c.getString(c.getColumnIndex("modified_by"));

		if(!orgId.equals("23"))
		{
			AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "QueryCO (Cursor cursor)", null, this);
		}
	}

	/**
	 * Returns the first query image whose qiFor matches the given type, loading the images from the DB if needed.
	 */
	public QueryImageCO getQueryImageCOByForType(String forType)
	{
		// Loads every image for this query only when AppValidate reports the list empty, then
		// scans the list in order. The method returns null when no image matches.
		if (AppValidate.isEmpty(queryImageList))
		{
			AppDbUtilities.populateAllQueryImageList(this);
		}

		QueryImageCO queryImageCO = null;
		for (QueryImageCO tempQueryImageCO : queryImageList)
		{
			// Each image's qiFor must be non-null. A null forType matches nothing.
			if (tempQueryImageCO.qiFor.equals(forType))
			{
				queryImageCO = tempQueryImageCO;
				break;
			}
		}

		return queryImageCO;
	}

	// BELOW ARE THE DB FUNCTIONS FOR QueryCO
	// ----------------START----------------------
	public void saveInDB()
	{
		// First update the object
		AppDbUtilities.saveQuery(getContentValue());

		// The query row is written before its children. Child lists that were never loaded are
		// skipped.
		if (AppValidate.isNotEmpty(queryDetailList))
		{
			for(QueryDetailCO queryDetailCO : queryDetailList)
			{
				queryDetailCO.saveInDB();
			}
		}

		if (AppValidate.isNotEmpty(queryImageList))
		{
			for(QueryImageCO queryImageCO : queryImageList)
			{
				queryImageCO.saveInDB();
			}
		}
	}

	/**
	 * Children are reloaded from the database before deletion, so rows not held in memory are
	 * removed too. The query row is deleted only after its details and images.
	 */
	public void removeFromDB()
	{
		// First remove the Query Detail
		AppDbUtilities.populateAllQueryDetailList(this);
		if (AppValidate.isNotEmpty(queryDetailList))
		{
			for(QueryDetailCO queryDetailCO : queryDetailList)
			{
				queryDetailCO.removeFromDB();
			}
		}

		// Query Image
		AppDbUtilities.populateAllQueryImageList(this);
		if (AppValidate.isNotEmpty(queryImageList))
		{
			for(QueryImageCO queryImageCO : queryImageList)
			{
				queryImageCO.removeFromDB();
			}
		}

		// Now remove the object
		AppDbUtilities.deleteQuery(code);
	}
	// -------------------END-------------------------

	public QueryCO(Parcel in) {
		// Reads fields in the order writeToParcel writes them, including modifiedBy before
		// modifiedOn.
		code = in.readString();
		raisedBy = in.readString();
		raisedByDesc = in.readString();
		raisedTo = in.readString();
		intendedFor = in.readString();
		title = in.readString();
		description = in.readString();
		priority = in.readString();
		answer = in.readString();
		type = in.readString();
		subType = in.readString();
		subTypeId = in.readString();
		currentStatus = in.readString();
		raisedOn = in.readString();
		orgId = in.readString();
		modifiedBy = in.readString();
		modifiedOn = in.readString();

		// Fresh lists are filled by readTypedList, so unlike after the Cursor constructor, both
		// lists are non-null after unparceling.
		queryDetailList = new ArrayList<QueryDetailCO>();
		in.readTypedList(queryDetailList, QueryDetailCO.CREATOR);

		queryImageList = new ArrayList<QueryImageCO>();
		in.readTypedList(queryImageList, QueryImageCO.CREATOR);
	}

	public static final Creator<QueryCO> CREATOR = new Creator<QueryCO>() {
		@Override
		public QueryCO createFromParcel(Parcel in) {
			return new QueryCO(in);
		}

		@Override
		public QueryCO[] newArray(int size) {
			return new QueryCO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(raisedBy);
		dest.writeString(raisedByDesc);
		dest.writeString(raisedTo);
		dest.writeString(intendedFor);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(priority);
		dest.writeString(answer);
		dest.writeString(type);
		dest.writeString(subType);
		dest.writeString(subTypeId);
		dest.writeString(currentStatus);
		dest.writeString(raisedOn);
		dest.writeString(orgId);
		dest.writeString(modifiedBy);
		dest.writeString(modifiedOn);

		// The child lists are written last, after every string field, to match the reading order
		// in the Parcel constructor. Each child writes itself with its own writeToParcel.
		dest.writeTypedList(queryDetailList);
		dest.writeTypedList(queryImageList);
	}
}
