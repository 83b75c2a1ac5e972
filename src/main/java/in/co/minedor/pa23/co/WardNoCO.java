/*
 * Represents one ward of a city: it is looked up by code through AppDbUtilities, saved under
 * matching column names and passed between components as a Parcelable.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

public class WardNoCO implements Parcelable {

    public String code;
    public String cityCode;
    public String wardNo;

    /**
     * UserConstituencyCO calls this to show the ward number for an urban constituency.
     */
    public static WardNoCO getWardNoCO(String wardNoCode) {
        return AppDbUtilities.getWardNoCO(wardNoCode);
    }

    public WardNoCO() {

    }

    /**
     * The column keys match those read by the Cursor constructor, so a row saved by saveInDB reads
     * back into the same three fields.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", this.code);
        cv.put("city_code", this.cityCode);
        cv.put("ward_no", this.wardNo);
        return cv;
    }

    public WardNoCO(Cursor c) {
        this.code = c.getString(c.getColumnIndex("code"));
        this.cityCode = c.getString(c.getColumnIndex("city_code"));
        this.wardNo = c.getString(c.getColumnIndex("ward_no"));
    }

    public void saveInDB() {
        AppDbUtilities.saveWardNo(getContentValue());
    }

    /* Parcelable */
    public WardNoCO(Parcel p) {
        // The read order code, cityCode, wardNo must match writeToParcel.
        this.code = p.readString();
        this.cityCode = p.readString();
        this.wardNo = p.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public WardNoCO createFromParcel(Parcel p) {
            return new WardNoCO(p);
        }

        public WardNoCO[] newArray(int size) {
            return new WardNoCO[size];
        }

    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.cityCode);
        dest.writeString(this.wardNo);
    }

}
