/*
 * Links one family to one of its child members by codes, along with a child type. It moves that
 * link between SQLite rows, Android Parcels and AppDbUtilities lookups. The linked FamilyMemberCO
 * is loaded by familyMemberCode on first request and then cached. saveInDB writes the link row,
 * then the member only if it was loaded or came in through a Parcel.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

public class FamilyChildCO implements Parcelable {

    public String code;
    public String familyCode;
    public String childType;
    public String familyMemberCode;

    private FamilyMemberCO familyMemberCO;

    public FamilyChildCO() {
    }

    public static FamilyChildCO getFamilyChildCOByCode(String code) {
        return AppDbUtilities.getFamilyChildCOByCode(code);
    }

    public static FamilyChildCO getFamilyChildCOByMemberCode(String familyMemberCode) {
        return AppDbUtilities.getFamilyChildCOByMemberCode(familyMemberCode);
    }

    /**
     * The keys must match the columns read in the Cursor constructor. The member object is saved
     * separately.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("family_code", familyCode);
        cv.put("child_type", childType);
        cv.put("family_member_code", familyMemberCode);
        return cv;
    }

    /**
     * Reads only the link columns. The member is loaded later by getFamilyMemberCO.
     */
    public FamilyChildCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        familyCode = cursor.getString(cursor.getColumnIndex("family_code"));
        childType = cursor.getString(cursor.getColumnIndex("child_type"));
        familyMemberCode = cursor.getString(cursor.getColumnIndex("family_member_code"));
    }

    /**
     * Caches the member after the first lookup. If the lookup returns null, the next call queries
     * again.
     */
    public FamilyMemberCO getFamilyMemberCO() {
        if (familyMemberCO == null) {
            familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(familyMemberCode);
        }
        return familyMemberCO;
    }

    /**
     * Saves the link row first, then the member if one is held.
     */
    public void saveInDB() {
        AppDbUtilities.saveFamilyChildCO(getContentValue());
        if (familyMemberCO != null) {
            familyMemberCO.saveInDB();
        }
    }

    /**
     * Deletes only the link row. The member row stays.
     */
    public void removeFromDB() {
        AppDbUtilities.deleteFamilyChildCO(code);
    }

    /**
     * The order must match writeToParcel. The nested member may come back null.
     */
    public FamilyChildCO(Parcel in) {
        code = in.readString();
        familyCode = in.readString();
        childType = in.readString();
        familyMemberCode = in.readString();
        familyMemberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(familyCode);
        dest.writeString(childType);
        dest.writeString(familyMemberCode);
        dest.writeParcelable(familyMemberCO, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FamilyChildCO createFromParcel(Parcel in) {
            return new FamilyChildCO(in);
        }

        @Override
        public FamilyChildCO[] newArray(int size) {
            return new FamilyChildCO[size];
        }
    };

}
