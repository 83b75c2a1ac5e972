/*
 * Holds one name/value entry linked to a query by queryCode, along with the user who made it and
 * when. It converts between Cursor rows, ContentValues and Parcels, and saves or deletes its own
 * row through AppDbUtilities.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

public class QueryDetailCO implements Parcelable
{
	public String		code, queryCode, userCode, userName, paramName, paramValue, createdOn;

	public QueryDetailCO()
	{
		super();
	}

	// BELOW ARE THE DB FUNCTIONS FOR QueryDetailCO
	// ----------------START----------------------
	public ContentValues getContentValue()
	{
		ContentValues cv=new ContentValues();

		// Field and column names differ: code maps to query_detail_id, queryCode to query_id and
		// userCode to user_id. The Cursor constructor reads these same columns.
		cv.put("query_detail_id",code);
		cv.put("query_id",queryCode);
		cv.put("user_id",userCode);
		cv.put("user_name",userName);
		cv.put("param_name",paramName);
		cv.put("param_value",paramValue);
		cv.put("created_on",createdOn);

		return cv;
	}

	public QueryDetailCO(Cursor c)
	{
		this.code=c.getString(c.getColumnIndex("query_detail_id"));
		this.queryCode=c.getString(c.getColumnIndex("query_id"));
		this.userCode=c.getString(c.getColumnIndex("user_id"));
		this.userName=c.getString(c.getColumnIndex("user_name"));
		this.paramName=c.getString(c.getColumnIndex("param_name"));
		this.paramValue=c.getString(c.getColumnIndex("param_value"));
		this.createdOn=c.getString(c.getColumnIndex("created_on"));
	}

	public void saveInDB()
	{
		// Writes only this entry's row.
		AppDbUtilities.saveQueryDetail(getContentValue());
	}

	public void removeFromDB()
	{
		// Deletes by this entry's own code, not by queryCode.
		AppDbUtilities.deleteQueryDetails(code);
	}
	// -------------------END-------------------------


	public QueryDetailCO(Parcel in) {
		// Field order must match writeToParcel exactly.
		code = in.readString();
		queryCode = in.readString();
		userCode = in.readString();
		userName = in.readString();
		paramName = in.readString();
		paramValue = in.readString();
		createdOn = in.readString();
	}

	public static final Creator<QueryDetailCO> CREATOR = new Creator<QueryDetailCO>() {
		@Override
		public QueryDetailCO createFromParcel(Parcel in) {
			return new QueryDetailCO(in);
		}

		@Override
		public QueryDetailCO[] newArray(int size) {
			return new QueryDetailCO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(queryCode);
		dest.writeString(userCode);
		dest.writeString(userName);
		dest.writeString(paramName);
		dest.writeString(paramValue);
		dest.writeString(createdOn);
	}
}
