/*
 * Records one daily activity entry (batch, subject, attendance, teacher, lecture details, comments
 * and date) and moves it between the database, parcels and sorted lists. getContentValue and the
 * Cursor constructor share column names, and the two Boolean fields are stored as "true"/"false"
 * text. compareTo orders items newest first by reading date as a number. The parcel field order
 * differs from the column order, so only writeToParcel and the Parcel constructor need to agree
 * with each other.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DailyActivityItem implements Comparable<DailyActivityItem>, Parcelable {
	
	public String code;
	public String batchCode;
	public String stuUserCode;
	public String subjectName;
	/**
	 * If this is null, getContentValue and writeToParcel throw, because both call toString on it.
	 * Values loaded from a cursor or parcel are never null, since Boolean.valueOf returns false
	 * for null text.
	 */
	public Boolean isPresent;
	public String teacherName;
	public String timing;
	public String duration;
	public String lectureTitle;
	public String completed;
	public String lectureDescription;
	public String teacherComments;
	
	public String absentComments;
	/**
	 * Must hold text that Long.valueOf can parse, because compareTo reads it as a number. Null or
	 * non-numeric text makes sorting throw NumberFormatException.
	 */
	public String date;
	public Boolean isNewDate;
	
	/**
	 * Compares the other item's date with this one's, which reverses the natural order. With
	 * this.date "100" and the other "200", the result is positive, so sorting puts the "200" item
	 * first.
	 */
	@Override
	public int compareTo(DailyActivityItem activityItem) {
		return Long.valueOf(activityItem.date).compareTo(Long.valueOf(this.date));
	}
    
	public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("batch_code", batchCode);
        cv.put("stu_user_code", stuUserCode);
        cv.put("subject_name", subjectName);
        // Booleans are stored as text so that the Cursor constructor can restore them with
        // Boolean.valueOf.
        cv.put("present", this.isPresent.toString());
        cv.put("teacher_name", teacherName);
        cv.put("timing", timing);
        cv.put("duration", duration);
        cv.put("topic", lectureTitle);
        cv.put("completed", completed);
        cv.put("description", lectureDescription);
        cv.put("comment", teacherComments);
        cv.put("absent_comment", absentComments);
        cv.put("date", date);
        cv.put("is_new_date", this.isNewDate.toString());
        return cv;
    }
	
	/**
	 * Reads the cursor's current row. A present or is_new_date value other than "true" (in any
	 * letter case) loads as false.
	 */
	public DailyActivityItem(Cursor cursor) {
		this.code = cursor.getString(cursor.getColumnIndex("code"));
		this.batchCode = cursor.getString(cursor.getColumnIndex("batch_code"));
		this.stuUserCode = cursor.getString(cursor.getColumnIndex("stu_user_code"));
		this.subjectName = cursor.getString(cursor.getColumnIndex("subject_name"));
		this.isPresent = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("present")));
		this.teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
		this.timing = cursor.getString(cursor.getColumnIndex("timing"));
		this.duration = cursor.getString(cursor.getColumnIndex("duration"));
		this.lectureTitle = cursor.getString(cursor.getColumnIndex("topic"));
		this.completed = cursor.getString(cursor.getColumnIndex("completed"));
		this.lectureDescription = cursor.getString(cursor.getColumnIndex("description"));
		this.teacherComments = cursor.getString(cursor.getColumnIndex("comment"));
		this.absentComments = cursor.getString(cursor.getColumnIndex("absent_comment"));
		this.date = cursor.getString(cursor.getColumnIndex("date"));
		this.isNewDate = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_new_date")));
    }
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public DailyActivityItem createFromParcel(Parcel source) {
            return new DailyActivityItem(source);
        }
 
        @Override
        public DailyActivityItem[] newArray(int size) {
            return new DailyActivityItem[size];
        }
    };
    
    /**
     * Here stuUserCode comes before batchCode and isNewDate before date, unlike the column order.
     * This matches writeToParcel, and the two must change together.
     */
    public DailyActivityItem(Parcel in) {
		this.code = in.readString();
		this.stuUserCode = in.readString();
		this.batchCode = in.readString();
		this.subjectName = in.readString();
		this.isPresent = Boolean.valueOf(in.readString());
		this.teacherName = in.readString();
		this.timing = in.readString();
		this.duration = in.readString();
		this.lectureTitle = in.readString();
		this.completed = in.readString();
		this.lectureDescription = in.readString();
		this.teacherComments = in.readString();
		this.absentComments = in.readString();
		this.isNewDate = Boolean.valueOf(in.readString());
		this.date = in.readString();
	}
 
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.code);
    	dest.writeString(this.stuUserCode);
    	dest.writeString(this.batchCode);
        dest.writeString(this.subjectName);
        dest.writeString(this.isPresent.toString());
        dest.writeString(this.teacherName);
        dest.writeString(this.timing);
        dest.writeString(this.duration);
        dest.writeString(this.lectureTitle);
        dest.writeString(this.completed);
        dest.writeString(this.lectureDescription);
        dest.writeString(this.teacherComments);
        dest.writeString(this.absentComments);
        dest.writeString(this.isNewDate.toString());
        dest.writeString(this.date);
    }
}
