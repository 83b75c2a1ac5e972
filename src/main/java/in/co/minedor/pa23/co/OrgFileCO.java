/*
 * Holds one file record of an organisation and moves it between a database row, a Parcel and
 * ContentValues. A stored record is loaded with getOrgFileCO. An incoming object should pass
 * through mergeWithLocalObject before saveInDB, which keeps the stored localPath, isDownloaded and
 * read for the same code. getResultIntent builds the intent that opens the home screen on this
 * file. The Cursor constructor and getContentValue both report an org code other than "23" through
 * AppUtilities.processException. Unlike the CSV record, size and timestamps are kept as text.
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

public class OrgFileCO implements Parcelable {

    public String code;
    public String orgCode;
    public String name;
    public String description;
    public String filePath;
    public String localPath;
    /**
     * Size and the three timestamps are Strings, so the cursor, the Parcel and the ContentValues
     * all carry them as text, and null values pass through writeToParcel without error.
     */
    public String fileSize;
    public String fileType;
    public Boolean isDownloaded = false;
    public Boolean read = false;
    public Boolean newAvailable = false;
    public String status;
    public String modifiedOnApp;
    public String modifiedOnServer;
    public String createdOn;


    public OrgFileCO() {
    }

    /**
     * The cursor must be positioned on a row with all these columns. The flag columns are
     * converted from text by Utilities.getBooleanFromString.
     */
    public OrgFileCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
        this.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        this.fileSize = cursor.getString(cursor.getColumnIndex("file_size"));
        this.fileType = cursor.getString(cursor.getColumnIndex("file_type"));
        this.isDownloaded = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_downloaded")));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
        this.newAvailable = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("new_available")));
        this.status = cursor.getString(cursor.getColumnIndex("status"));
        this.modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
        this.modifiedOnServer = cursor.getString(cursor.getColumnIndex("modified_on_server"));
        this.createdOn = cursor.getString(cursor.getColumnIndex("created_on"));

        // Report records that belong to another organisation
        if (!orgCode.equals("23")) {
            // All fields are set before this check. A null org_code throws NullPointerException at
            // the equals call above.
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "OrgFileCO (Cursor cursor)", null, this);
        }
    }

    /**
     * Must mirror writeToParcel field for field. Flags come back true only for the text "true",
     * ignoring case.
     */
    public OrgFileCO(Parcel in) {
        code = in.readString();
        orgCode = in.readString();
        name = in.readString();
        description = in.readString();
        filePath = in.readString();
        localPath = in.readString();
        fileSize = in.readString();
        fileType = in.readString();
        isDownloaded = Boolean.valueOf(in.readString());
        read = Boolean.valueOf(in.readString());
        newAvailable = Boolean.valueOf(in.readString());
        status = in.readString();
        modifiedOnApp = in.readString();
        modifiedOnServer = in.readString();
        createdOn = in.readString();
    }

    /**
     * Android uses this to recreate OrgFileCO objects and arrays from a Parcel.
     */
    public static final Creator<OrgFileCO> CREATOR = new Creator<OrgFileCO>() {
        @Override
        public OrgFileCO createFromParcel(Parcel in) {
            return new OrgFileCO(in);
        }

        @Override
        public OrgFileCO[] newArray(int size) {
            return new OrgFileCO[size];
        }
    };

    /**
     * Looks the stored row up by file code through AppDbUtilities.
     */
    public static OrgFileCO getOrgFileCO(String code) {
        return AppDbUtilities.getOrgFileCO(code);
    }

    /**
     * Goes through getContentValue, so each save also runs the org-code report.
     */
    public void saveInDB() {
        AppDbUtilities.saveOrgFile(getContentValue());
    }

    /**
     * The extras carry the organisation code and the file code. FORWARD_TO is VIEW_ORG_FILE for
     * files, while OrgCsvInfoCO uses VIEW_ORG_CSV_INFO.
     */
    public Intent getResultIntent() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_ORG_FILE);
        resultIntent.putExtra("ORG_ID", orgCode);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    /**
     * Returns without change when code is empty or no stored row has that code. Otherwise it
     * overwrites this object's localPath, isDownloaded and read with the stored values, so a
     * record already downloaded and read on the device stays so. newAvailable, status and the
     * server fields keep the incoming values.
     */
    public void mergeWithLocalObject() {

        if (AppValidate.isEmpty(code)) {
            return;
        }

        OrgFileCO oldLocalOrgFileCO = getOrgFileCO(code);
        if (oldLocalOrgFileCO == null) {
            return;
        }

        this.localPath = oldLocalOrgFileCO.localPath;
        this.isDownloaded = oldLocalOrgFileCO.isDownloaded;
        this.read = oldLocalOrgFileCO.read;
    }

    /**
     * Keys match the column names the Cursor constructor reads.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        cv.put("name", name);
        cv.put("description", description);
        cv.put("file_path", filePath);
        cv.put("local_path", localPath);
        cv.put("file_size", fileSize);
        cv.put("file_type", fileType);
        cv.put("is_downloaded", isDownloaded);
        cv.put("read", read);
        cv.put("new_available", newAvailable);
        cv.put("status", status);
        cv.put("modified_on_app", modifiedOnApp);
        cv.put("modified_on_server", modifiedOnServer);
        cv.put("created_on", createdOn);

        // Report records that belong to another organisation
        if (!orgCode.equals("23")) {
            // The report comes after all values are put, and the ContentValues is returned
            // afterwards.
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "OrgFileCO getContentValue", null, this);
        }

        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor. Only the three flags are dereferenced (toString),
     * so a null flag throws NullPointerException, while null Strings are allowed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(orgCode);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(filePath);
        dest.writeString(localPath);
        dest.writeString(fileSize);
        dest.writeString(fileType);
        dest.writeString(isDownloaded.toString());
        dest.writeString(read.toString());
        dest.writeString(newAvailable.toString());
        dest.writeString(status);
        dest.writeString(modifiedOnApp);
        dest.writeString(modifiedOnServer);
        dest.writeString(createdOn);
    }
}
