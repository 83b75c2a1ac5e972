/*
 * Records, for one organisation, which kinds of its data have been refreshed, with one Boolean
 * flag per kind, in a row keyed by org_id. findByOrgId loads the row, a caller sets flags, and
 * saveInDB writes the whole row back through getContentValue. A new object starts with every flag
 * false, meaning nothing has been refreshed yet. Reading from a Cursor and building ContentValues
 * both report any org id other than "23" through AppUtilities.processException. The flags cross a
 * Parcel as "true"/"false" strings, in the same order on both sides.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IErrorCodes;

public class OrgDataRefreshCO implements Parcelable {

    /**
     * Row key: findByOrgId looks the record up by it, and the org-id report checks it.
     */
    public String orgId;

    /**
     * Every flag defaults to false, so a default-constructed object reports nothing as refreshed
     * until a caller sets a flag.
     */
    public Boolean refreshedSurvey = false;
    public Boolean refreshedSentQueries = false;
    public Boolean refreshedNews = false;
    public Boolean refreshedOrgCsvInfo = false;
    public Boolean refreshedOrgFiles = false;
    public Boolean refreshedOrders = false;
    public Boolean refreshedScheduledOrders = false;
    public Boolean refreshedFamilies = false;

    public OrgDataRefreshCO() {
    }

    /**
     * Each flag column holds text that Utilities.getBooleanFromString converts. The cursor must
     * already be positioned on a row.
     */
    public OrgDataRefreshCO(Cursor cursor) {
        this.orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        this.refreshedSurvey = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_survey")));
        this.refreshedSentQueries = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_sent_queries")));
        this.refreshedNews = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_news")));
        this.refreshedOrgCsvInfo = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_org_csv_info")));
        this.refreshedOrgFiles = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_org_files")));
        this.refreshedOrders = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_orders")));
        this.refreshedScheduledOrders = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_scheduled_orders")));
        this.refreshedFamilies = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_families")));

        // Report records that belong to another organisation
        if (!orgId.equals("23")) {
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "OrgDataRefreshCO (Cursor cursor)", null, this);
        }
    }

    /**
     * Must read in the same order as writeToParcel. Any string other than "true", ignoring case,
     * becomes false.
     */
    public OrgDataRefreshCO(Parcel in) {
        orgId = in.readString();
        refreshedSurvey = Boolean.valueOf(in.readString());
        refreshedSentQueries = Boolean.valueOf(in.readString());
        refreshedNews = Boolean.valueOf(in.readString());
        refreshedOrgCsvInfo = Boolean.valueOf(in.readString());
        refreshedOrgFiles = Boolean.valueOf(in.readString());
        refreshedOrders = Boolean.valueOf(in.readString());
        refreshedScheduledOrders = Boolean.valueOf(in.readString());
        refreshedFamilies = Boolean.valueOf(in.readString());
    }

    public static final Creator<OrgDataRefreshCO> CREATOR = new Creator<OrgDataRefreshCO>() {
        @Override
        public OrgDataRefreshCO createFromParcel(Parcel in) {
            return new OrgDataRefreshCO(in);
        }

        @Override
        public OrgDataRefreshCO[] newArray(int size) {
            return new OrgDataRefreshCO[size];
        }
    };

    /**
     * Delegates to AppDbUtilities.findByOrgId and returns its result unchanged.
     */
    public static OrgDataRefreshCO findByOrgId(String orgId) {
        return AppDbUtilities.findByOrgId(orgId);
    }

    /**
     * Every flag is put in the values, so unchanged flags are written along with changed ones.
     */
    public void saveInDB() {
        AppDbUtilities.saveOrgDataRefresh(getContentValue());
    }

    /**
     * Keys match the column names the Cursor constructor reads.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("org_id", orgId);
        cv.put("refreshed_survey", refreshedSurvey);
        cv.put("refreshed_sent_queries", refreshedSentQueries);
        cv.put("refreshed_news", refreshedNews);
        cv.put("refreshed_org_csv_info", refreshedOrgCsvInfo);
        cv.put("refreshed_org_files", refreshedOrgFiles);
        cv.put("refreshed_orders", refreshedOrders);
        cv.put("refreshed_scheduled_orders", refreshedScheduledOrders);
        cv.put("refreshed_families", refreshedFamilies);

        // Report records that belong to another organisation
        if (!orgId.equals("23")) {
            // The report runs after all values are put, and the values are returned afterwards.
            AppUtilities.processException(
                    new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),
                    "OrgDataRefreshCO getContentValue", null, this);
        }

        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each flag is written with toString, so a null flag throws NullPointerException here. orgId
     * may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(refreshedSurvey.toString());
        dest.writeString(refreshedSentQueries.toString());
        dest.writeString(refreshedNews.toString());
        dest.writeString(refreshedOrgCsvInfo.toString());
        dest.writeString(refreshedOrgFiles.toString());
        dest.writeString(refreshedOrders.toString());
        dest.writeString(refreshedScheduledOrders.toString());
        dest.writeString(refreshedFamilies.toString());
    }
}
