/*
 * Holds one error report as six text fields and moves it between a SQLite row, an Android Parcel
 * and the AppDbUtilities calls that save, list and delete reports. Rows use snake_case column
 * names such as stack_trace. Parcel strings carry no names, so the write order in writeToParcel
 * must match the read order in the Parcel constructor.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

import java.util.ArrayList;

public class ErrorCO implements Parcelable {


    public String type;
    public String identifier;
    public String stackTrace;
    public String relevantContent;
    public String orgId;
    public String createdOn;

    /**
     * These column keys must match those read in the Cursor constructor, or a saved report will
     * not load back.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("identifier", identifier);
        cv.put("stack_trace", stackTrace);
        cv.put("relevant_content", relevantContent);
        cv.put("org_id", orgId);
        cv.put("created_on", createdOn);
        return cv;
    }

    public ErrorCO() {
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first and the query
     * must return all six columns.
     */
    public ErrorCO(Cursor cursor) {
        type = cursor.getString(cursor.getColumnIndex("type"));
        identifier = cursor.getString(cursor.getColumnIndex("identifier"));
        stackTrace = cursor.getString(cursor.getColumnIndex("stack_trace"));
        relevantContent = cursor.getString(cursor.getColumnIndex("relevant_content"));
        orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
    }

    /**
     * Saves this object's values as a new report through AppDbUtilities. No row id is kept on the
     * object.
     */
    public void saveInDB() {
        AppDbUtilities.saveErrorReport(getContentValue());
    }

    public static ArrayList<ErrorCO> getAll() {
        return AppDbUtilities.getErrorCOList();
    }

    public static void deleteAll() {
        AppDbUtilities.deleteAllErrors();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(identifier);
        dest.writeString(stackTrace);
        dest.writeString(relevantContent);
        dest.writeString(orgId);
        dest.writeString(createdOn);
    }


    /**
     * Reads the six strings in the same order writeToParcel wrote them.
     */
    public ErrorCO(Parcel in) {
        type = in.readString();
        identifier = in.readString();
        stackTrace = in.readString();
        relevantContent = in.readString();
        orgId = in.readString();
        createdOn = in.readString();

    }

    /**
     * Parcel readers such as readParcelable and readTypedList use this to rebuild reports.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ErrorCO createFromParcel(Parcel in) {
            return new ErrorCO(in);
        }

        @Override
        public ErrorCO[] newArray(int size) {
            return new ErrorCO[size];
        }
    };


}
