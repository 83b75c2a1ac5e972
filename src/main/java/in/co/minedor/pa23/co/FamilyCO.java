/*
 * Models a family record and moves it between SQLite rows, Android Parcels and a notification
 * intent. The record holds a name, gotra, address, anniversary and child counts, plus codes that
 * link it to a male member, a female member, child links and an image file. The linked
 * FamilyMemberCO, FamilyChildCO and FileInfoCO objects sit in private fields and are loaded from
 * AppDbUtilities by code when asked for. saveInDB writes the family row and then any linked
 * objects already held in memory. mergeRemoteWithLocal runs on a newly received copy before it is
 * saved: it carries over local-only values and deletes the local rows that the new copy replaces.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FamilyCO implements Parcelable {

    public String code;
    public String name;
    public String description;
    public String imagePath;
    public String maleMemberCode;
    public String femaleMemberCode;
    public String anniversary;
    public String address;
    public String gotra;
    public String fileCode;
    public String orgCode;
    public String sons;
    public String daughters;
    public String modifiedOn;
    public String modifiedOnApp;
    /**
     * Kept in a string column and parsed with Utilities.getBooleanFromString. It goes into a
     * Parcel as its toString text.
     */
    public Boolean read = false;

    /**
     * The four linked objects are not database columns. They are filled from a Parcel, by the
     * setters, or by their getters.
     */
    private FamilyMemberCO maleMemberCO;
    private FamilyMemberCO femaleMemberCO;
    private List<FamilyChildCO> familyChildCOList;
    private FileInfoCO fileInfoCO;

    public FamilyCO() {
    }

    /**
     * Reads only the columns. The linked objects stay null until their getters load them.
     */
    public FamilyCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        maleMemberCode = cursor.getString(cursor.getColumnIndex("male_member_code"));
        femaleMemberCode = cursor.getString(cursor.getColumnIndex("female_member_code"));
        anniversary = cursor.getString(cursor.getColumnIndex("anniversary"));
        gotra = cursor.getString(cursor.getColumnIndex("gotra"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        sons = cursor.getString(cursor.getColumnIndex("sons"));
        daughters = cursor.getString(cursor.getColumnIndex("daughters"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
        read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

    /**
     * The field order must match writeToParcel. Boolean.valueOf returns true only for the text
     * "true", ignoring case, which is what read.toString() wrote.
     */
    public FamilyCO(Parcel in) {
        code = in.readString();
        name = in.readString();
        description = in.readString();
        imagePath = in.readString();
        maleMemberCode = in.readString();
        femaleMemberCode = in.readString();
        anniversary = in.readString();
        gotra = in.readString();
        address = in.readString();
        fileCode = in.readString();
        orgCode = in.readString();
        sons = in.readString();
        daughters = in.readString();
        modifiedOn = in.readString();
        modifiedOnApp = in.readString();
        read = Boolean.valueOf(in.readString());

        // The nested objects follow the scalar fields. Each one comes back null if a null was
        // written.
        maleMemberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
        femaleMemberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
        familyChildCOList = new ArrayList<>();
        in.readTypedList(familyChildCOList, FamilyChildCO.CREATOR);
    }

    /**
     * Builds an intent for the home activity returned by Utilities.getHomeClass. Its extras say a
     * notification was tapped and ask the activity to open this family, identified by org code and
     * family code.
     */
    public Intent getResultIntent() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_FAMILY);
        resultIntent.putExtra("ORG_ID", orgCode);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    public static FamilyCO getFamilyCOByCode(String code) {
        return AppDbUtilities.getFamilyCOByCode(code);
    }

    /**
     * Picks the lookup by gender. "M" searches families by male member code, and any other value
     * searches by female member code. gender must be non-null.
     */
    public static FamilyCO getSelfFamilyByFamilyMemberCO(FamilyMemberCO familyMemberCO) {
        return familyMemberCO.gender.equals("M")
                ? getFamilyCOByMaleMemberCode(familyMemberCO.code)
                : getFamilyCOByFemaleMemberCode(familyMemberCO.code);
    }

    public static FamilyCO getFamilyCOByMaleMemberCode(String code) {
        return AppDbUtilities.getFamilyCOByMaleMemberCode(code);
    }

    public static FamilyCO getFamilyCOByFemaleMemberCode(String code) {
        return AppDbUtilities.getFamilyCOByFemaleMemberCode(code);
    }

    /**
     * Joins the family's name, gotra and address with the search text of each guardian and child,
     * so a search can match on any member. The getters may query the database for guardians and
     * children not yet loaded. name must be non-null, because the StringBuilder is built from it.
     */
    public String getSearchText() {
        StringBuilder sb = new StringBuilder(name);
        sb.append(Utilities.getNotNullSearchText(gotra))
                .append(Utilities.getNotNullSearchText(address));
        if (getMaleMemberCO() != null) {
            sb.append(getMaleMemberCO().getSearchText());
        }
        if (getFemaleMemberCO() != null) {
            sb.append(getFemaleMemberCO().getSearchText());
        }
        if (AppValidate.isNotEmpty(getFamilyChildCOList())) {
            for (FamilyChildCO familyChildCO : getFamilyChildCOList()) {
                sb.append(familyChildCO.getFamilyMemberCO().getSearchText());
            }
        }
        return sb.toString();
    }


    /**
     * Runs on the incoming copy and changes nothing when no local row has this code. Otherwise it
     * marks the copy as read and takes the local modifiedOnApp.
     */
    public void mergeRemoteWithLocal() {
        FamilyCO familyCOLocalObject = FamilyCO.getFamilyCOByCode(code);
        if (familyCOLocalObject != null) {
            read = true;
            modifiedOnApp = familyCOLocalObject.modifiedOnApp;
            // If both copies have the same image path, the local file record is reused. If the
            // paths differ, the local file record is removed. For example, local a.jpg with remote
            // a.jpg copies fileCode, while remote b.jpg removes the old record and keeps the
            // received fileCode. If the local fileCode is empty, getFileInfoCO first creates and
            // saves a file record for the local object.
            if (AppValidate.isNotEmpty(familyCOLocalObject.imagePath)) {
                if (familyCOLocalObject.imagePath.equals(imagePath)) {
                    fileCode = familyCOLocalObject.fileCode;
                } else {
                    familyCOLocalObject.getFileInfoCO().remove();
                }
            }
            // If the incoming copy has no guardian codes, the local codes are kept. If it names
            // either guardian, the local guardian member rows are deleted so the incoming ones can
            // replace them.
            if (AppValidate.isEmpty(maleMemberCode) && AppValidate.isEmpty(femaleMemberCode)) {
                maleMemberCode = familyCOLocalObject.maleMemberCode;
                femaleMemberCode = familyCOLocalObject.femaleMemberCode;
            } else {
                familyCOLocalObject.removeGuardiansFromDB();
            }
            // Incoming children replace the local ones, whose rows are deleted here. With no
            // incoming children, the local child rows stay.
            if (AppValidate.isNotEmpty(familyChildCOList)) {
                familyCOLocalObject.removeChildrenFromDB();
            }
        }
    }

    /**
     * The keys must match the column names in the Cursor constructor. Linked objects are not
     * included, since saveInDB writes them separately.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("name", name);
        cv.put("description", description);
        cv.put("image_path", imagePath);
        cv.put("male_member_code", maleMemberCode);
        cv.put("female_member_code", femaleMemberCode);
        cv.put("anniversary", anniversary);
        cv.put("address", address);
        cv.put("gotra", gotra);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);
        cv.put("sons", sons);
        cv.put("daughters", daughters);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        cv.put("read", read);
        return cv;
    }

    /**
     * Queries the child links by family code whenever AppValidate.isEmpty reports the held list as
     * empty, then caches the result. An empty result is therefore queried again on the next call.
     */
    public List<FamilyChildCO> getFamilyChildCOList() {
        if (AppValidate.isEmpty(familyChildCOList)) {
            familyChildCOList = AppDbUtilities.getFamilyChildListByFamily(code);
        }
        return familyChildCOList;
    }

    /**
     * Orders families with String.compareTo, which is case-sensitive, so uppercase names sort
     * before lowercase ones.
     */
    public static Comparator<FamilyCO> alphabeticNameComparator = new Comparator<FamilyCO>() {
        public int compare(FamilyCO familyCO1, FamilyCO familyCO2) {
            return familyCO1.name
                    .compareTo(familyCO2.name);
        }
    };

    public static Comparator<FamilyCO> alphabeticGotraComparator = new Comparator<FamilyCO>() {
        public int compare(FamilyCO familyCO1, FamilyCO familyCO2) {
            return familyCO1.gotra
                    .compareTo(familyCO2.gotra);
        }
    };

    /**
     * Parses sons and daughters as integers and puts larger totals first. For example, 2 sons and
     * 1 daughter (3) comes before 1 son and 1 daughter (2). Both fields must hold integer text.
     */
    public static Comparator<FamilyCO> familySizeDescendingComparator = new Comparator<FamilyCO>() {
        public int compare(FamilyCO familyCO1, FamilyCO familyCO2) {

            Integer family1Size = Integer.valueOf(familyCO1.sons) + Integer.valueOf(familyCO1.daughters);
            Integer family2Size = Integer.valueOf(familyCO2.sons) + Integer.valueOf(familyCO2.daughters);

            return family2Size
                    .compareTo(family1Size);
        }
    };

    /**
     * Sorts ascending by numeric anniversary. Empty values sort after all non-empty values.
     */
    public static Comparator<FamilyCO> anniversaryComparator = new Comparator<FamilyCO>() {
        public int compare(FamilyCO familyCO1, FamilyCO familyCO2) {
            boolean has1 = AppValidate.isNotEmpty(familyCO1.anniversary);
            boolean has2 = AppValidate.isNotEmpty(familyCO2.anniversary);
            if (has1 && has2) {
                // Both values must be numeric text, since they are compared as longs and not as
                // strings.
                return Long.valueOf(familyCO1.anniversary).compareTo(Long.valueOf(familyCO2.anniversary));
            }
            if (has1 != has2) {
                return has1 ? -1 : 1;
            }
            return 0;
        }
    };

    /**
     * Returns the held member if there is one. Otherwise it looks the member up by code on every
     * call without caching, and returns null when no code is set.
     */
    public FamilyMemberCO getMaleMemberCO() {
        return maleMemberCO == null && AppValidate.isNotEmpty(maleMemberCode)
                ? FamilyMemberCO.getFamilyMemberCOByCode(maleMemberCode)
                : maleMemberCO;
    }

    public FamilyMemberCO getFemaleMemberCO() {
        return femaleMemberCO == null && AppValidate.isNotEmpty(femaleMemberCode)
                ? FamilyMemberCO.getFamilyMemberCOByCode(femaleMemberCode)
                : femaleMemberCO;
    }

    public void setFemaleMemberCO(FamilyMemberCO object) {
        this.femaleMemberCO = object;
    }

    public void setMaleMemberCO(FamilyMemberCO object) {
        this.maleMemberCO = object;
    }

    /**
     * With no fileCode, it creates a not-downloaded file record for imagePath and stores the new
     * id as fileCode. It then saves this family, which also rewrites any held linked objects, and
     * reloads the record. With a fileCode, it loads the record once and caches it.
     */
    public FileInfoCO getFileInfoCO() {
        if (AppValidate.isEmpty(fileCode)) {
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;
            // The new row id comes back as a long and is kept as text, like the other codes.
            fileCode = Long.toString(fileInfoCO.saveInDB());

            saveInDB();
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        } else if (fileInfoCO == null) {
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }
        return fileInfoCO;
    }

    /**
     * Writes the family row first, then the held children (each also saving its member), then the
     * guardians. Guardians reached only through getMaleMemberCO or getFemaleMemberCO are not
     * cached, so they are not saved here.
     */
    public void saveInDB() {
        AppDbUtilities.saveFamilyCO(getContentValue());
        if (AppValidate.isNotEmpty(familyChildCOList)) {
            for (FamilyChildCO familyChildCO : familyChildCOList) {
                familyChildCO.saveInDB();
            }
        }
        if (maleMemberCO != null) {
            maleMemberCO.saveInDB();
        }
        if (femaleMemberCO != null) {
            femaleMemberCO.saveInDB();
        }
    }

    /**
     * Deletes only the family row. Guardian, child and file rows stay.
     */
    public void removeFromDB() {
        AppDbUtilities.deleteFamilyCO(code);
    }

    /**
     * Goes through the getters, so guardians not yet loaded are found by code before they are
     * deleted.
     */
    public void removeGuardiansFromDB() {
        if (getMaleMemberCO() != null) {
            getMaleMemberCO().removeFromDB();
        }
        if (getFemaleMemberCO() != null) {
            getFemaleMemberCO().removeFromDB();
        }
    }

    /**
     * Clears the cached list first so the getter reads the children again from the database. The
     * rows deleted are the stored ones, not any children held in memory.
     */
    public void removeChildrenFromDB() {
        familyChildCOList = null;
        if (AppValidate.isNotEmpty(getFamilyChildCOList())) {
            for (FamilyChildCO familyChildCO : getFamilyChildCOList()) {
                familyChildCO.removeFromDB();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imagePath);
        dest.writeString(maleMemberCode);
        dest.writeString(femaleMemberCode);
        dest.writeString(anniversary);
        dest.writeString(gotra);
        dest.writeString(address);
        dest.writeString(fileCode);
        dest.writeString(orgCode);
        dest.writeString(sons);
        dest.writeString(daughters);
        dest.writeString(modifiedOn);
        dest.writeString(modifiedOnApp);
        dest.writeString(read.toString());

        // Null linked objects are written as nulls and come back as null in the Parcel
        // constructor.
        dest.writeParcelable(maleMemberCO, flags);
        dest.writeParcelable(femaleMemberCO, flags);
        dest.writeParcelable(fileInfoCO, flags);
        dest.writeTypedList(familyChildCOList);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FamilyCO createFromParcel(Parcel in) {
            return new FamilyCO(in);
        }

        @Override
        public FamilyCO[] newArray(int size) {
            return new FamilyCO[size];
        }
    };

}
