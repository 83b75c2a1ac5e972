/*
 * Represents a gram panchayat within a block, together with its villages. It is stored through
 * AppDbUtilities and can be passed as a Parcelable. The village list is not part of the
 * panchayat's row. populatePanchayatVillageList loads it by this code, saveInDB writes it village
 * by village after the panchayat, and the Parcel form carries it as a typed list.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

public class GramPanchayatCO implements Parcelable{

    public String code;
    public String blockCode;
    public String name;
    /**
     * Stored in the village_no column and never derived from the size of panchayatVillageList.
     */
    public String noOfVillages;
    public List<PanchayatVillageCO> panchayatVillageList;

    public GramPanchayatCO(){

    }

    public static GramPanchayatCO getGramPanchayatCO(String code){
        return AppDbUtilities.getGramPanchayatCO(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("block_code", blockCode);
        cv.put("name", name);
        cv.put("village_no", noOfVillages);
        return cv;
    }

    public GramPanchayatCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        blockCode = cursor.getString(cursor.getColumnIndex("block_code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        noOfVillages = cursor.getString(cursor.getColumnIndex("village_no"));
    }

    /**
     * Replaces the list with the villages stored for this code. Call it before using the list on
     * an object built from a Cursor, which leaves the list null.
     */
    public void populatePanchayatVillageList(){
        panchayatVillageList = AppDbUtilities.getPanchayatVillageCOList(code);
    }

    /**
     * Saves the panchayat row first, then each village. A null or empty list saves only the
     * panchayat.
     */
    public void saveInDB() {
        AppDbUtilities.saveGramPanchayat(getContentValue());
        if(AppValidate.isNotEmpty(panchayatVillageList)) {
            for (PanchayatVillageCO panchayatVillageCO : panchayatVillageList) {
                panchayatVillageCO.saveInDB();
            }
        }
    }

    public static final Parcelable.Creator<GramPanchayatCO>     CREATOR = new Parcelable.Creator<GramPanchayatCO>() {

        @Override
        public GramPanchayatCO createFromParcel(Parcel source) {
            return new GramPanchayatCO(source);
        }

        @Override
        public GramPanchayatCO[] newArray(int size) {
            return new GramPanchayatCO[size];
        }
    };

    public GramPanchayatCO(Parcel in) {
        code = in.readString();
        blockCode = in.readString();
        name = in.readString();
        noOfVillages = in.readString();
        // The list is created here before being filled from the parcel, so it is never null after
        // this constructor.
        panchayatVillageList = new ArrayList<>();
        in.readTypedList(panchayatVillageList, PanchayatVillageCO.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(blockCode);
        dest.writeString(name);
        dest.writeString(noOfVillages);
        dest.writeTypedList(panchayatVillageList);
    }
}
