/*
 * Holds one news item of an organisation and moves it between a database row, a Parcel,
 * ContentValues and the SimpleListItem used for display. getFileInfoCO links the item's image to a
 * FileInfoCO record. On first use without a file code it creates that record, stores its id in
 * fileCode and saves this item, so later calls reuse the same record. timeComparator orders items
 * by the numeric value of createdOn through Utilities.compareLongTime. The Cursor constructor and
 * getContentValue report an org id other than "23" through AppUtilities.processException.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IErrorCodes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OrgNewsCO implements Parcelable {

    public String code;
    public String title;
    public String description;
    /**
     * Stored in the "type" column and passed to AppUtilities.getNewsIconByType to choose the list
     * icon.
     */
    public String priority;
    /**
     * Numeric text. getSimpleListItem and timeComparator parse it with Long.valueOf, so null or
     * non-numeric text throws NumberFormatException there.
     */
    public String createdOn;
    public String orgId;
    public String image;
    /**
     * Id of the linked FileInfoCO row. While empty, getFileInfoCO creates a new file record and
     * fills it in.
     */
    public String fileCode;
    public Boolean read = false;

    /**
     * Cache for getFileInfoCO. It is not written to the Parcel, so an unparcelled item loads it
     * again on the first call.
     */
    private FileInfoCO fileInfoCO;

    public OrgNewsCO() {
    }

    /**
     * The priority field is read from the "type" column. A null org_id throws NullPointerException
     * at the check below.
     */
    public OrgNewsCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.priority = cursor.getString(cursor.getColumnIndex("type"));
        this.createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        this.orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        this.image = cursor.getString(cursor.getColumnIndex("image"));
        this.fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));

        // Report records that belong to another organisation
        if (!orgId.equals("23")) {
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "UserOrganization (Cursor cursor)", null, this);
        }
    }

    /**
     * Must read in the order writeToParcel writes. read is true only for the text "true", ignoring
     * case.
     */
    public OrgNewsCO(Parcel in) {
        code = in.readString();
        title = in.readString();
        description = in.readString();
        priority = in.readString();
        createdOn = in.readString();
        orgId = in.readString();
        image = in.readString();
        fileCode = in.readString();
        read = Boolean.valueOf(in.readString());
    }

    /**
     * Returns an empty list, never null, when the input is empty. Otherwise it holds one item per
     * news entry, in input order.
     */
    public static ArrayList<SimpleListItem> convertToSimpleItemList(List<OrgNewsCO> orgNewsCOList) {

        ArrayList<SimpleListItem> simpleItemNewsList = new ArrayList<>();

        if (AppValidate.isEmpty(orgNewsCOList)) {
            return simpleItemNewsList;
        }

        for (OrgNewsCO orgNewsCO : orgNewsCOList) {
            simpleItemNewsList.add(orgNewsCO.getSimpleListItem());
        }

        return simpleItemNewsList;
    }

    /**
     * The date text comes from parsing createdOn as a long, e.g. "1700000000000" becomes
     * 1700000000000L before formatting by Utilities.getDateString.
     */
    public SimpleListItem getSimpleListItem() {
        return new SimpleListItem(code, title, description,
                AppUtilities.getNewsIconByType(priority),
                Utilities.getDateString(Long.valueOf(createdOn).longValue()));
    }

    /**
     * Builds the list item straight from the row without creating an OrgNewsCO, so no org-id
     * report runs on this path. created_on must hold numeric text.
     */
    public static SimpleListItem getSimpleListItem(Cursor cursor) {
        return new SimpleListItem(
                cursor.getString(cursor.getColumnIndex("code")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getString(cursor.getColumnIndex("description")),
                AppUtilities.getNewsIconByType(cursor.getString(cursor.getColumnIndex("type"))),
                Utilities.getDateString(Long.valueOf(cursor.getString(cursor.getColumnIndex("created_on"))).longValue())
        );
    }

    /**
     * Lazily resolves the image's file record. Once fileCode is set, later calls return the cached
     * object or load it once by code.
     */
    public FileInfoCO getFileInfoCO() {

        // Without a file code, register the image as a new file record first
        if (AppValidate.isEmpty(fileCode)) {
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = image;
            fileInfoCO.isDownloaded = false;

            // The id returned by FileInfoCO.saveInDB becomes fileCode, and this item is saved
            // right away so the new link is stored. Without that save, a copy of this item later
            // read from the database would still have an empty fileCode and create a second file
            // record.
            fileCode = Long.toString(fileInfoCO.saveInDB());
            saveInDB();

            // Reloads the stored record by its new code, so the cached object reflects the saved
            // row.
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);

        } else if (fileInfoCO == null) {
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }

        return fileInfoCO;
    }

    /**
     * Persists through getContentValue, so each save runs the org-id report.
     */
    public void saveInDB() {
        AppDbUtilities.saveOrgNews(getContentValue());
    }

    /**
     * priority goes into the "type" column, matching what the Cursor constructor reads back.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("title", title);
        cv.put("description", description);
        cv.put("type", priority);
        cv.put("created_on", createdOn);
        cv.put("org_id", orgId);
        cv.put("image", image);
        cv.put("read", read);
        cv.put("file_code", fileCode);


        // Report records that belong to another organisation
        if (!orgId.equals("23")) {
            // The report runs after all values are put, and the values are returned afterwards.
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "OrgNewsCO getContentValue", null, this);
        }

        return cv;
    }

    public static final Creator<OrgNewsCO> CREATOR = new Creator<OrgNewsCO>() {
        @Override
        public OrgNewsCO createFromParcel(Parcel in) {
            return new OrgNewsCO(in);
        }

        @Override
        public OrgNewsCO[] newArray(int size) {
            return new OrgNewsCO[size];
        }
    };

    /**
     * Parses both createdOn values as longs before comparing, so sorting a list in which any item
     * has null or non-numeric createdOn throws NumberFormatException.
     */
    public static Comparator<OrgNewsCO> timeComparator = new Comparator<OrgNewsCO>() {
        @Override
        public int compare(OrgNewsCO orgNewsCO1, OrgNewsCO orgNewsCO2) {
            return Utilities.compareLongTime(Long.valueOf(orgNewsCO1.createdOn), Long.valueOf(orgNewsCO2.createdOn));
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor. fileInfoCO is not written, and a null read
     * flag throws NullPointerException at toString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(priority);
        dest.writeString(createdOn);
        dest.writeString(orgId);
        dest.writeString(image);
        dest.writeString(fileCode);
        dest.writeString(read.toString());
    }
}
