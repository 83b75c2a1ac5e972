/*
 * Holds a village code, its panchayat code and its name, mapped to the code, panchayat_code and
 * name columns. It is saved through AppDbUtilities, read back from a Cursor, and passed between
 * components as a Parcel.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

public class PanchayatVillageCO implements Parcelable {
    public String code;
    public String panchayatCode;
    public String name;


    public PanchayatVillageCO() {
    }

    /**
     * A pure lookup through AppDbUtilities; unlike findByOrgId in OrgPreferencesCO, it creates and
     * saves nothing when no row is found.
     */
    public static PanchayatVillageCO getPanchayatVillageCO(String code) {
        return AppDbUtilities.getPanchayatVillageCO(code);
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", code);
        contentValues.put("panchayat_code", panchayatCode);
        contentValues.put("name", name);

        return contentValues;
    }

    /**
     * Cursor.getString returns null for NULL columns, so any field may be null after this.
     */
    public PanchayatVillageCO(Cursor cursor) {

        code = cursor.getString(cursor.getColumnIndex("code"));
        panchayatCode = cursor.getString(cursor.getColumnIndex("panchayat_code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
    }

    public void saveInDB() {
        AppDbUtilities.savePanchayatVillage(getContentValue());
    }

    /// *** PARCELABLE ***

    public PanchayatVillageCO(Parcel in) {
        // Field order matches writeToParcel: code, panchayatCode, name.
        code = in.readString();
        panchayatCode = in.readString();
        name = in.readString();
    }

    public static final Creator<PanchayatVillageCO> CREATOR = new Creator<PanchayatVillageCO>() {
        @Override
        public PanchayatVillageCO createFromParcel(Parcel in) {
            return new PanchayatVillageCO(in);
        }

        @Override
        public PanchayatVillageCO[] newArray(int size) {
            return new PanchayatVillageCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(panchayatCode);
        dest.writeString(name);
    }


}
