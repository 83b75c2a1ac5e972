/*
 * Holds the codes that place a user in a city and in either a rural block, gram panchayat and
 * village or an urban ward, and builds a display string by looking up each code's name. Objects
 * pass between components as a Parcelable, written and read back field by field in the same order.
 * representText is not parcelled; getRepresentText rebuilds it on each call.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class UserConstituencyCO implements Parcelable {

    public String code;
    public String userCode;
    public String cityCode;
    public Boolean isRural;
    public String blockCode;
    public String gramPanchayatCode;
    public String panchayatVillageCode;
    public String wardCode;
    public String representText;

    /**
     * Rebuilds the text from lookups on every call, so it follows the current lookup data; isRural
     * decides which chain of names comes after the city.
     */
    public String getRepresentText() {
        representText = CityCO.getCityCO(cityCode).name;
        if (isRural) {
            representText += ", " + BlockTehsilCO.getBlockTehsilCO(blockCode).name;
            representText += ", " + GramPanchayatCO.getGramPanchayatCO(gramPanchayatCode).name;
            representText += ", " + PanchayatVillageCO.getPanchayatVillageCO(panchayatVillageCode).name;
        } else {
            representText += ", Ward : " + WardNoCO.getWardNoCO(wardCode).wardNo;
        }
        // Keeps only the last 50 characters so the most specific parts survive: a 62-character
        // string becomes substring(12, 62), which drops the start of the city name.
        if (representText.length() > 50)
            representText = representText.substring(representText.length() - 50, representText.length());
        return representText;
    }

    public UserConstituencyCO() {

    }

    /* Parcelable */
    public UserConstituencyCO(Parcel p) {
        code = p.readString();
        userCode = p.readString();
        cityCode = p.readString();
        // isRural travels as its string form; Boolean.valueOf gives true only for "true" in any
        // letter case and false for anything else.
        isRural = Boolean.valueOf(p.readString());
        wardCode = p.readString();
        blockCode = p.readString();
        gramPanchayatCode = p.readString();
        panchayatVillageCode = p.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public UserConstituencyCO createFromParcel(Parcel p) {
            return new UserConstituencyCO(p);
        }

        public UserConstituencyCO[] newArray(int size) {
            return new UserConstituencyCO[size];
        }

    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(userCode);
        dest.writeString(cityCode);
        // The write order must match the Parcel constructor, including wardCode coming before
        // blockCode.
        dest.writeString(isRural.toString());
        dest.writeString(wardCode);
        dest.writeString(blockCode);
        dest.writeString(gramPanchayatCode);
        dest.writeString(panchayatVillageCode);
    }

}
