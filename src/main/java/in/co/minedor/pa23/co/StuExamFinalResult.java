/*
 * Holds one student's final result for an exam instance: marks, grade, rank, and class-wide
 * statistics such as totals, averages and ten score-band fields, all kept as strings. The cursor
 * constructor reads each field from a snake_case column, taking stuCode and examInstCode from the
 * stu_id and exam_inst_id columns. The parcel constructor and writeToParcel move all 28 fields as
 * a single string array whose positions follow the field declaration order. Because every field is
 * final, each constructor must assign all of them.
 */
package in.co.minedor.pa23.co;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class StuExamFinalResult implements Parcelable {

    /**
     * Values are copied as text and never parsed here, so any numeric checks fall to the code that
     * reads them.
     */
    public final String stuCode, examInstCode, examName, batchName,
            rollNo, totalMarks, passingMarks, obtainedMarks, percentage,
            presence, grade, rank, result, examDate,
            totalStu, totalPresentStu, avgResult, avgScore,
            stuBet_90_100, stuBet_80_90, stuBet_70_80, stuBet_60_70, stuBet_50_60,
            stuBet_40_50, stuBet_30_40, stuBet_20_30, stuBet_10_20, stuBet_00_10;

    public StuExamFinalResult(Cursor cur) {
        // getColumnIndex returns -1 for a column the query did not select, so the query feeding
        // this constructor must include all 28 column names.
        this.stuCode = cur.getString(cur.getColumnIndex("stu_id"));
        this.examInstCode = cur.getString(cur.getColumnIndex("exam_inst_id"));
        this.examName = cur.getString(cur.getColumnIndex("exam_name"));
        this.batchName = cur.getString(cur.getColumnIndex("batch_name"));
        this.rollNo = cur.getString(cur.getColumnIndex("roll_no"));
        this.totalMarks = cur.getString(cur.getColumnIndex("total_marks"));
        this.passingMarks = cur.getString(cur.getColumnIndex("passing_marks"));
        this.obtainedMarks = cur.getString(cur.getColumnIndex("obtained_marks"));
        this.percentage = cur.getString(cur.getColumnIndex("percentage"));
        this.presence = cur.getString(cur.getColumnIndex("presence"));
        this.grade = cur.getString(cur.getColumnIndex("grade"));
        this.rank = cur.getString(cur.getColumnIndex("rank"));
        this.result = cur.getString(cur.getColumnIndex("result"));
        this.examDate = cur.getString(cur.getColumnIndex("exam_date"));
        this.totalStu = cur.getString(cur.getColumnIndex("total_stu"));
        this.totalPresentStu = cur.getString(cur.getColumnIndex("total_present_stu"));
        this.avgResult = cur.getString(cur.getColumnIndex("avg_result"));
        this.avgScore = cur.getString(cur.getColumnIndex("avg_score"));
        // The ten bands run from 90_100 down to 00_10 in descending order, both in the column
        // names and in parcel array positions 18 to 27.
        this.stuBet_90_100 = cur.getString(cur.getColumnIndex("stu_bet_90_100"));
        this.stuBet_80_90 = cur.getString(cur.getColumnIndex("stu_bet_80_90"));
        this.stuBet_70_80 = cur.getString(cur.getColumnIndex("stu_bet_70_80"));
        this.stuBet_60_70 = cur.getString(cur.getColumnIndex("stu_bet_60_70"));
        this.stuBet_50_60 = cur.getString(cur.getColumnIndex("stu_bet_50_60"));
        this.stuBet_40_50 = cur.getString(cur.getColumnIndex("stu_bet_40_50"));
        this.stuBet_30_40 = cur.getString(cur.getColumnIndex("stu_bet_30_40"));
        this.stuBet_20_30 = cur.getString(cur.getColumnIndex("stu_bet_20_30"));
        this.stuBet_10_20 = cur.getString(cur.getColumnIndex("stu_bet_10_20"));
        this.stuBet_00_10 = cur.getString(cur.getColumnIndex("stu_bet_00_10"));
    }

    public StuExamFinalResult(Parcel in) {
        // The array length of 28 must equal the written length, or readStringArray throws. Index 0
        // is stuCode and index 27 is stuBet_00_10.
        String[] data = new String[28];

        in.readStringArray(data);

        this.stuCode = data[0];
        this.examInstCode = data[1];
        this.examName = data[2];
        this.batchName = data[3];
        this.rollNo = data[4];
        this.totalMarks = data[5];
        this.passingMarks = data[6];
        this.obtainedMarks = data[7];
        this.percentage = data[8];
        this.presence = data[9];
        this.grade = data[10];
        this.rank = data[11];
        this.result = data[12];
        this.examDate = data[13];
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
    public void writeToParcel(Parcel out, int flags) {
        // The position of each field in this array is the contract with the parcel constructor.
        // Inserting a field means shifting every later index there and enlarging both arrays.
        out.writeStringArray(new String[]{this.stuCode, this.examInstCode, this.examName, this.batchName, this.rollNo, this.totalMarks, this.passingMarks,
                this.obtainedMarks, this.percentage, this.presence, this.grade, this.rank, this.result, this.examDate,
                this.totalStu, this.totalPresentStu, this.avgResult, this.avgScore,
                this.stuBet_90_100, this.stuBet_80_90, this.stuBet_70_80, this.stuBet_60_70, this.stuBet_50_60, this.stuBet_40_50,
                this.stuBet_30_40, this.stuBet_20_30, this.stuBet_10_20, this.stuBet_00_10
        });
    }
    /**
     * Android looks up this static CREATOR field to rebuild instances when a parcel is unpacked;
     * newArray supplies typed arrays of results.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public StuExamFinalResult createFromParcel(Parcel in) {
            return new StuExamFinalResult(in);
        }

        public StuExamFinalResult[] newArray(int size) {
            return new StuExamFinalResult[size];
        }
    };

}
