/*
 * Represents one date on which a scheduled order is skipped, linked to that order through
 * scheduledOrderCode. Instances are built from a cursor or a parcel, saved or deleted by code
 * through AppDbUtilities, and shown as SimpleListItems whose name is the formatted skip date.
 * skipOn and createdOn hold epoch milliseconds as strings.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduledOrderSkipOnCO implements Parcelable {

    public String code, scheduledOrderCode, skipOn, orgCode, createdOn;

    public static ScheduledOrderSkipOnCO getScheduledOrderSkipOnCO(String scheduledOrderSkipOnCode) {
        return AppDbUtilities.getScheduledOrderSkipOnCO(scheduledOrderSkipOnCode);
    }

    public ScheduledOrderSkipOnCO() {
    }

    public void saveInDB() {
        AppDbUtilities.saveScheduledOrderSkipOnCO(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteScheduledOrderSkipOnCO(code);
    }

    public static ArrayList<SimpleListItem> convertToSimpleItemList(List<ScheduledOrderCO> scheduledOrderCOList) {
        // Takes ScheduledOrderCO objects and returns their own list items, giving the same output
        // as ScheduledOrderCO.convertToSimpleItemList; it produces no skip-on items.
        ArrayList<SimpleListItem> scheduledOrderList = new ArrayList<>();

        if (!AppValidate.isEmpty(scheduledOrderCOList))
            for (ScheduledOrderCO scheduledOrderCO : scheduledOrderCOList)
                scheduledOrderList.add(scheduledOrderCO.getSimpleListItem());

        return scheduledOrderList;
    }

    public SimpleListItem getSimpleListItem() {
        // Uses the five-argument form: the formatted skip date as name, an empty description, the
        // past-or-future letter as icon, and the formatted creation date as footer.
        return new SimpleListItem(code, Utilities.getDateString(Long.valueOf(skipOn)), "",
                getLetterForIcon(skipOn),
                "Created On : " + Utilities.getDateString(Long.valueOf(createdOn)));
    }

    public static SimpleListItem getSimpleListItem(Cursor cur) {
        // The skip_on column is read twice, once for the date label and once for the icon letter,
        // and both reads parse it as epoch milliseconds.
        return new SimpleListItem(cur.getString(cur.getColumnIndex("code")),
                Utilities.getDateString(Long.valueOf(cur.getString(cur.getColumnIndex("skip_on")))), "",
                getLetterForIcon(cur.getString(cur.getColumnIndex("skip_on"))),
                "Created On : " + Utilities.getDateString(Long.valueOf(cur.getString(cur.getColumnIndex("created_on")))));
    }

    public static String getLetterForIcon(String skipOn) {
        // Compares against the clock at the moment of the call. A skipOn of 1000 lies before any
        // current time and gives "o"; a skipOn equal to or later than now gives "n", because
        // Date.before is strict. The same object can change letter as time passes.
        return new Date(Long.valueOf(skipOn)).before(new Date()) ? "o" : "n";
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("scheduled_order_code", scheduledOrderCode);
        cv.put("skip_on", skipOn);
        cv.put("org_code", orgCode);
        cv.put("created_on", createdOn);
        return cv;
    }

    public ScheduledOrderSkipOnCO(Cursor cur) {
        code = cur.getString(cur.getColumnIndex("code"));
        scheduledOrderCode = cur.getString(cur.getColumnIndex("scheduled_order_code"));
        skipOn = cur.getString(cur.getColumnIndex("skip_on"));
        orgCode = cur.getString(cur.getColumnIndex("org_code"));
        createdOn = cur.getString(cur.getColumnIndex("created_on"));
    }

    public ScheduledOrderSkipOnCO(Parcel in) {
        // The field order here must match writeToParcel. Since all five fields are strings, a
        // mismatch swaps values silently instead of failing.
        code = in.readString();
        scheduledOrderCode = in.readString();
        skipOn = in.readString();
        orgCode = in.readString();
        createdOn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(scheduledOrderCode);
        parcel.writeString(skipOn);
        parcel.writeString(orgCode);
        parcel.writeString(createdOn);
    }

    public static final Creator CREATOR = new Creator() {
        public ScheduledOrderSkipOnCO createFromParcel(Parcel in) {
            return new ScheduledOrderSkipOnCO(in);
        }

        public ScheduledOrderSkipOnCO[] newArray(int size) {
            return new ScheduledOrderSkipOnCO[size];
        }
    };

}
