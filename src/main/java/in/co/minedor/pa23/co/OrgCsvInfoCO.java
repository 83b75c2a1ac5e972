/*
 * Holds one CSV dataset record of an organisation and moves it between a database row, a Parcel
 * and ContentValues. A record is read from a Cursor or loaded through getOrgCsvInfoCO. An object
 * that did not come from the local table is meant to pass through mergeWithLocalObject before
 * saveInDB, so the device-side path, download flag and read flag already stored for the same code
 * survive. Both the Cursor constructor and getContentValue report any org code other than "23"
 * through AppUtilities.processException. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.IErrorCodes;

public class OrgCsvInfoCO implements Parcelable {

    /**
     * Record key: getOrgCsvInfoCO and mergeWithLocalObject look the stored row up by it, and
     * getResultIntent sends it as the CODE extra.
     */
    public String code;
    public String orgCode;
    public String name;
    public String description;
    public Long totalRows;
    public Integer totalColumns;
    public Long dataSize;
    public String filePath;
    /**
     * mergeWithLocalObject copies localPath, isDownloaded and read from the stored row, while
     * filePath and every other field keep the incoming value.
     */
    public String localPath;
    public Boolean isDownloaded = false;
    public Boolean read = false;
    /**
     * mergeWithLocalObject does not carry this flag over from the stored row, so the incoming
     * value wins.
     */
    public Boolean newAvailable = false;
    public String status;
    public Long modifiedOnApp;
    public Long modifiedOnServer;
    public Long createdOn;


    public OrgCsvInfoCO() {
    }

    /**
     * The cursor must be positioned on a row that has every column named here. The three flags are
     * stored as text and turned into Booleans by Utilities.getBooleanFromString.
     */
    public OrgCsvInfoCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.totalRows = cursor.getLong(cursor.getColumnIndex("total_rows"));
        this.totalColumns = cursor.getInt(cursor.getColumnIndex("total_columns"));
        this.dataSize = cursor.getLong(cursor.getColumnIndex("data_size"));
        this.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
        this.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        this.isDownloaded = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_downloaded")));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
        this.newAvailable = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("new_available")));
        this.status = cursor.getString(cursor.getColumnIndex("status"));
        this.modifiedOnApp = cursor.getLong(cursor.getColumnIndex("modified_on_app"));
        this.modifiedOnServer = cursor.getLong(cursor.getColumnIndex("modified_on_server"));
        this.createdOn = cursor.getLong(cursor.getColumnIndex("created_on"));

        // Report records that belong to another organisation
        if (!orgCode.equals("23")) {
            // The check runs only after every field is filled, so the report receives a fully
            // populated object. A null org_code makes the equals call throw NullPointerException.
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "OrgCsvInfoCO (Cursor cursor)", null, this);
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every later field. Flags travel as text, so Boolean.valueOf gives true only for
     * "true" in any letter case and false for anything else, null included.
     */
    public OrgCsvInfoCO(Parcel in) {
        code = in.readString();
        orgCode = in.readString();
        name = in.readString();
        description = in.readString();
        totalRows = in.readLong();
        totalColumns = in.readInt();
        dataSize = in.readLong();
        filePath = in.readString();
        localPath = in.readString();
        isDownloaded = Boolean.valueOf(in.readString());
        read = Boolean.valueOf(in.readString());
        newAvailable = Boolean.valueOf(in.readString());
        status = in.readString();
        modifiedOnApp = in.readLong();
        modifiedOnServer = in.readLong();
        createdOn = in.readLong();
    }

    /**
     * Android uses this to rebuild objects from a Parcel, one at a time or into an array of the
     * requested size.
     */
    public static final Creator<OrgCsvInfoCO> CREATOR = new Creator<OrgCsvInfoCO>() {
        @Override
        public OrgCsvInfoCO createFromParcel(Parcel in) {
            return new OrgCsvInfoCO(in);
        }

        @Override
        public OrgCsvInfoCO[] newArray(int size) {
            return new OrgCsvInfoCO[size];
        }
    };

    public static OrgCsvInfoCO getOrgCsvInfoCO(String code) {
        return AppDbUtilities.getOrgCsvInfoCO(code);
    }

    /**
     * The extras carry the organisation code and the record code. FORWARD_TO is VIEW_ORG_CSV_INFO
     * for CSV records, while OrgFileCO uses VIEW_ORG_FILE.
     */
    public Intent getResultIntent() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_ORG_CSV_INFO);
        resultIntent.putExtra("ORG_ID", orgCode);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    /**
     * Builds the row with getContentValue, so the org-code report also runs on every save.
     */
    public void saveInDB() {
        AppDbUtilities.saveOrgCsvInfo(getContentValue());
    }

    /**
     * Keeps device state when a fresh copy of a record replaces the stored one. Example: the
     * stored row has localPath set, isDownloaded true and read true, and the incoming copy has
     * false for both flags; after the merge the incoming copy keeps the stored path and both true
     * flags, but its own name and timestamps. Nothing changes when code is empty or no stored row
     * has that code.
     */
    public void mergeWithLocalObject() {

        if (AppValidate.isEmpty(code)) {
            return;
        }

        OrgCsvInfoCO oldLocalOrgCsvInfoCO = getOrgCsvInfoCO(code);
        if (oldLocalOrgCsvInfoCO == null) {
            return;
        }

        this.localPath = oldLocalOrgCsvInfoCO.localPath;
        this.isDownloaded = oldLocalOrgCsvInfoCO.isDownloaded;
        this.read = oldLocalOrgCsvInfoCO.read;
    }

    /**
     * Keys match the column names the Cursor constructor reads, so a saved row can be read back
     * unchanged.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        cv.put("name", name);
        cv.put("description", description);
        cv.put("total_rows", totalRows);
        cv.put("total_columns", totalColumns);
        cv.put("data_size", dataSize);
        cv.put("file_path", filePath);
        cv.put("local_path", localPath);
        cv.put("is_downloaded", isDownloaded);
        cv.put("read", read);
        cv.put("new_available", newAvailable);
        cv.put("status", status);
        cv.put("modified_on_app", modifiedOnApp);
        cv.put("modified_on_server", modifiedOnServer);
        cv.put("created_on", createdOn);


        // Report records that belong to another organisation
        if (!orgCode.equals("23")) {
            // The report runs after every value is put, and the built ContentValues is returned
            // afterwards.
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "OrgCsvInfoCO getContentValue", null, this);
        }

        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The wrapper fields are unboxed by writeLong and writeInt, and the flags by toString. A null
     * in totalRows, totalColumns, dataSize, any flag or any timestamp therefore throws
     * NullPointerException. The String fields may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(orgCode);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(totalRows);
        dest.writeInt(totalColumns);
        dest.writeLong(dataSize);
        dest.writeString(filePath);
        dest.writeString(localPath);
        dest.writeString(isDownloaded.toString());
        dest.writeString(read.toString());
        dest.writeString(newAvailable.toString());
        dest.writeString(status);
        dest.writeLong(modifiedOnApp);
        dest.writeLong(modifiedOnServer);
        dest.writeLong(createdOn);
    }
}
