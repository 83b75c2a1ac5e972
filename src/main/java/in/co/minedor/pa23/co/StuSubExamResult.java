/*
 * Holds one subject's exam result row as 28 read-only strings, built either from a database cursor
 * positioned on a row or from a Parcel so it can be passed between Android components. The Cursor
 * constructor looks each value up by column name. The Parcel path moves all 28 values as one
 * string array whose slot order is fixed by writeToParcel and mirrored index for index by the
 * Parcel constructor. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package in.co.minedor.pa23.co;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is final and assigned in both constructors, so no field can be reassigned once an
 * instance is built. Values stay as text, including marks, percentage and counts, and no parsing
 * is done here.
 */
public class StuSubExamResult implements Parcelable {
	public final String subResId;
	public final String subCode;
	public final String examInstCode;
	public final String subjectName;
	public final String totalMarks;
	public final String passingMarks;
	public final String obtainedMarks;
	public final String percentage;
	public final String presence;
	public final String grade;
	public final String rank;
	public final String result;
	public final String examTime;
	public final String examVenue;
	public final String totalStu;
	public final String totalPresentStu;
	public final String avgResult;
	public final String avgScore;
	/**
	 * Ten fields, stuBet_90_100 down to stuBet_00_10, are each copied from the column of the
	 * matching name. They occupy slots 18 to 27 of the parcel array, in this order.
	 */
	public final String stuBet_90_100;
	public final String stuBet_80_90;
	public final String stuBet_70_80;
	public final String stuBet_60_70;
	public final String stuBet_50_60;
	public final String stuBet_40_50;
	public final String stuBet_30_40;
	public final String stuBet_20_30;
	public final String stuBet_10_20;
	public final String stuBet_00_10;
	
	/**
	 * Reads the current row of the cursor, so the caller must have moved it onto a row first. Each
	 * field is fetched by column name, so column order in the query does not matter, but every
	 * named column must be present.
	 */
	public StuSubExamResult(Cursor cursor) {
		this.subResId = cursor.getString(cursor.getColumnIndex("sub_result_id"));
		this.subCode = cursor.getString(cursor.getColumnIndex("sub_id"));
		this.examInstCode = cursor.getString(cursor.getColumnIndex("exam_inst_id"));
		this.subjectName = cursor.getString(cursor.getColumnIndex("sub_name"));
		this.totalMarks = cursor.getString(cursor.getColumnIndex("total_marks"));
		this.passingMarks = cursor.getString(cursor.getColumnIndex("passing_marks"));
		this.obtainedMarks = cursor.getString(cursor.getColumnIndex("obtained_marks"));
		this.percentage = cursor.getString(cursor.getColumnIndex("percentage"));
		this.presence = cursor.getString(cursor.getColumnIndex("presence"));
		this.grade = cursor.getString(cursor.getColumnIndex("grade"));
		this.rank = cursor.getString(cursor.getColumnIndex("rank"));
		this.result = cursor.getString(cursor.getColumnIndex("result"));
		this.examTime = cursor.getString(cursor.getColumnIndex("exam_time"));
		this.examVenue = cursor.getString(cursor.getColumnIndex("exam_venue"));
		this.totalStu = cursor.getString(cursor.getColumnIndex("total_stu"));
		this.totalPresentStu = cursor.getString(cursor.getColumnIndex("total_present_stu"));
		this.avgResult = cursor.getString(cursor.getColumnIndex("avg_result"));
		this.avgScore = cursor.getString(cursor.getColumnIndex("avg_score"));
		this.stuBet_90_100 = cursor.getString(cursor.getColumnIndex("stu_bet_90_100"));
		this.stuBet_80_90 = cursor.getString(cursor.getColumnIndex("stu_bet_80_90"));
		this.stuBet_70_80 = cursor.getString(cursor.getColumnIndex("stu_bet_70_80"));
		this.stuBet_60_70 = cursor.getString(cursor.getColumnIndex("stu_bet_60_70"));
		this.stuBet_50_60 = cursor.getString(cursor.getColumnIndex("stu_bet_50_60"));
		this.stuBet_40_50 = cursor.getString(cursor.getColumnIndex("stu_bet_40_50"));
		this.stuBet_30_40 = cursor.getString(cursor.getColumnIndex("stu_bet_30_40"));
		this.stuBet_20_30 = cursor.getString(cursor.getColumnIndex("stu_bet_20_30"));
		this.stuBet_10_20 = cursor.getString(cursor.getColumnIndex("stu_bet_10_20"));
		this.stuBet_00_10 = cursor.getString(cursor.getColumnIndex("stu_bet_00_10"));
	}
	
	public StuSubExamResult(Parcel in) {
		// The array length must equal the number of strings writeToParcel writes, which is 28.
		// Adding a field means changing this size, the index list below and the writer together.
		String[] data = new String[28];

        in.readStringArray(data);
        // Slot indices follow the order of the array built in writeToParcel: for example, slot 0
        // is subResId and slot 27 is stuBet_00_10.
        this.subResId = data[0];
        this.subCode = data[1];
        this.examInstCode = data[2];
        this.subjectName = data[3];
        this.totalMarks = data[4];
        this.passingMarks = data[5];
        this.obtainedMarks = data[6];
        this.percentage = data[7];
        this.presence = data[8];
        this.grade = data[9];
        this.rank = data[10];
        this.result = data[11];
        this.examTime = data[12];
        this.examVenue = data[13];
        this.totalStu = data[14];
        this.totalPresentStu = data[15];
        this.avgResult = data[16];
        this.avgScore = data[17];
        this.stuBet_90_100 = data[18];
        this.stuBet_80_90 = data[19];
        this.stuBet_70_80 = data[20];
        this.stuBet_60_70 = data[21];
        this.stuBet_50_60 = data[22];
        this.stuBet_40_50 = data[23];
        this.stuBet_30_40 = data[24];
        this.stuBet_20_30 = data[25];
        this.stuBet_10_20 = data[26];
        this.stuBet_00_10 = data[27];
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All 28 values go out as one string array. Its element order is the contract the Parcel
		// constructor relies on, so reordering here without changing the reads shifts every field.
		dest.writeStringArray(new String[] {this.subResId,
										this.subCode, 
										this.examInstCode, 
										this.subjectName,
										this.totalMarks,
										this.passingMarks,
										this.obtainedMarks,
										this.percentage,
										this.presence,
										this.grade,
										this.rank,
										this.result,
										this.examTime,
										this.examVenue,
										this.totalStu,
										this.totalPresentStu,
										this.avgResult,
										this.avgScore,
										this.stuBet_90_100,
										this.stuBet_80_90,
										this.stuBet_70_80,
										this.stuBet_60_70,
										this.stuBet_50_60,
										this.stuBet_40_50,
										this.stuBet_30_40,
										this.stuBet_20_30,
										this.stuBet_10_20,
										this.stuBet_00_10
										});
		
	}
	
	public static final Parcelable.Creator<StuSubExamResult> CREATOR

    = new Parcelable.Creator<StuSubExamResult>() {

        @Override
        public StuSubExamResult createFromParcel(Parcel source) {
            
            // Delegates to the Parcel constructor, which consumes the string array written by
            // writeToParcel.
            return new StuSubExamResult(source); 

        }

        @Override
        public StuSubExamResult[] newArray(int size) {
        
            return new StuSubExamResult[size];

        }
};
}
