/*
 * Maps one schedule row between a database cursor, ContentValues for writing, and a SimpleListItem
 * for display, with snake_case column names matching the string fields. timeFrom and timeTo hold
 * epoch milliseconds as text and are parsed with Long.valueOf both for sorting and for the timing
 * label. compareTo orders schedules by start time through Utilities.compareTime.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.Utilities;

import java.util.Date;

public class ScheduleCO implements Comparable<ScheduleCO> {

    public String code, batchCode, name, timeFrom, timeTo, teacherName, daysOn, roomNo;

    public ScheduleCO() {
    }

    @Override
    public int compareTo(ScheduleCO o) {
        // Both start times are parsed on every comparison, so a null or non-numeric timeFrom
        // throws during a sort instead of being ordered.
        return Utilities.compareTime(Long.valueOf(this.timeFrom), Long.valueOf(o.timeFrom));
    }

    public ScheduleCO(Cursor cur) {
        code = cur.getString(cur.getColumnIndex("code"));
        batchCode = cur.getString(cur.getColumnIndex("batch_code"));
        name = cur.getString(cur.getColumnIndex("name"));
        timeFrom = cur.getString(cur.getColumnIndex("time_from"));
        timeTo = cur.getString(cur.getColumnIndex("time_to"));
        teacherName = cur.getString(cur.getColumnIndex("teacher_name"));
        daysOn = cur.getString(cur.getColumnIndex("days_on"));
        roomNo = cur.getString(cur.getColumnIndex("room_no"));
    }

    public SimpleListItem getSimpleListItem() {
        // Uses the six-argument constructor: the bracketed timing goes to subName, teacher and
        // days to description, the alarm drawable's resource id as a decimal string to icon, and
        // the room to footer.
        return new SimpleListItem(code, name,
                "[" + Utilities.getTiming(new Date(Long.valueOf(timeFrom)),
                        new Date(Long.valueOf(timeTo))) + "]",
                "By : " + teacherName + ", Days : " + Utilities.convertNumberToWeeks(daysOn),
                Integer.toString(R.drawable.ic_custom_alarm),
                "Room No : " + roomNo);
    }

    public static SimpleListItem getSimpleListItem(Cursor cur) {
        // Builds the same item as the instance method directly from the cursor's current row,
        // without creating a ScheduleCO.
        return new SimpleListItem(cur.getString(cur.getColumnIndex("code")),
                cur.getString(cur.getColumnIndex("name")),
                "[" + Utilities.getTiming(new Date(Long.valueOf(cur.getString(cur.getColumnIndex("time_from")))),
                        new Date(Long.valueOf(cur.getString(cur.getColumnIndex("time_to"))))) + "]",
                "By : " + cur.getString(cur.getColumnIndex("teacher_name")) + ", Days : " + Utilities.convertNumberToWeeks(cur.getString(cur.getColumnIndex("days_on"))),
                Integer.toString(R.drawable.ic_custom_alarm),
                "Room No : " + cur.getString(cur.getColumnIndex("room_no")));
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("name", name);
        cv.put("time_from", timeFrom);
        cv.put("time_to", timeTo);
        cv.put("teacher_name", teacherName);
        cv.put("days_on", daysOn);
        cv.put("room_no", roomNo);
        cv.put("batch_code", batchCode);

        return cv;
    }
}
