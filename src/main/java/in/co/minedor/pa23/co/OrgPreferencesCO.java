/*
 * Keeps per-organization refresh markers and a product total as strings, and moves them between a
 * database row, ContentValues and a Parcel. findByOrgId loads the row through AppDbUtilities, or
 * creates and saves one with the field defaults, and saveInDB writes getContentValue through the
 * same helper. Both getContentValue and the Cursor constructor report any orgId other than "23" to
 * AppUtilities.processException under CROSS_ORG_ACTIVITY_SUSPECTED and then carry on. The Parcel
 * constructor and writeToParcel use the same eight-field order.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.constants.IErrorCodes;

public class OrgPreferencesCO implements Parcelable {

    public String orgId;
    /**
     * The empty-string defaults stand until a Cursor or Parcel constructor overwrites them, and
     * Cursor.getString can replace them with null when a column holds SQL NULL.
     */
    public String refreshedProductsOnApp="";
    public String refreshedProductsOnServer="";
    public String refreshedPCountOnApp="";
    public String refreshedPCountOnServer="";
    public String refreshedOrgOnApp="";
    public String refreshedOrgOnServer="";
    /**
     * Starts as "0" so that a row created by findByOrgId stores a zero total rather than null.
     */
    public String totalProducts = "0";

    public OrgPreferencesCO() {
        super();
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("org_id", orgId);
        contentValues.put("refreshed_products_on_app", refreshedProductsOnApp);
        contentValues.put("refreshed_products_on_server", refreshedProductsOnServer);
        contentValues.put("refreshed_p_count_on_app", refreshedPCountOnApp);
        contentValues.put("refreshed_p_count_on_server", refreshedPCountOnServer);
        contentValues.put("refreshed_org_on_app", refreshedOrgOnApp);
        contentValues.put("refreshed_org_on_server", refreshedOrgOnServer);
        contentValues.put("total_products", totalProducts);

        // A null total has already been put into the values, so this only shows the unexpected
        // message, and the values are still returned and saved.
        if(totalProducts==null)
            AppUtilities.showUserMessage(R.string.unexpected_msg);
        // The orgId check runs after the values are built and does not stop the return; the report
        // carries this object and the method label.
        if(!orgId.equals("23"))
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "OrgPreferencesCO getContentValue", null, this);

        return contentValues;
    }

    /**
     * Reads each column by name, so the query must select all eight columns; the same orgId report
     * as in getContentValue follows.
     */
    public OrgPreferencesCO (Cursor cursor) {
        orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        refreshedProductsOnApp = cursor.getString(cursor.getColumnIndex("refreshed_products_on_app"));
        refreshedProductsOnServer = cursor.getString(cursor.getColumnIndex("refreshed_products_on_server"));
        refreshedPCountOnApp = cursor.getString(cursor.getColumnIndex("refreshed_p_count_on_app"));
        refreshedPCountOnServer = cursor.getString(cursor.getColumnIndex("refreshed_p_count_on_server"));
        refreshedOrgOnApp = cursor.getString(cursor.getColumnIndex("refreshed_org_on_app"));
        refreshedOrgOnServer = cursor.getString(cursor.getColumnIndex("refreshed_org_on_server"));
        totalProducts = cursor.getString(cursor.getColumnIndex("total_products"));

        if(!orgId.equals("23"))
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "OrgPreferencesCO (Cursor cursor)", null, this);

    }

    public static OrgPreferencesCO findByOrgId(String orgId) {
        OrgPreferencesCO orgPreferencesCO = AppDbUtilities.findOrgPreferencesByOrgId(orgId);
        // When no row is stored, a new object keeps the empty markers and a total of "0", takes
        // the requested orgId and is saved before it is returned, so callers always get a non-null
        // result.
        if (orgPreferencesCO == null) {
            orgPreferencesCO = new OrgPreferencesCO();
            orgPreferencesCO.orgId = orgId;
            orgPreferencesCO.saveInDB();
        }
        return orgPreferencesCO;

    }

    public void saveInDB() {
        AppDbUtilities.saveOrgPreferences(getContentValue());
    }

    /// *** PARCELABLE ***

    public OrgPreferencesCO(Parcel in) {
        // Reads in exactly the order writeToParcel writes, and reordering either side shifts every
        // value into the wrong field.
        orgId = in.readString();
        refreshedProductsOnApp = in.readString();
        refreshedProductsOnServer = in.readString();
        refreshedPCountOnApp = in.readString();
        refreshedPCountOnServer = in.readString();
        refreshedOrgOnApp = in.readString();
        refreshedOrgOnServer = in.readString();
        totalProducts = in.readString();

    }

    public static final Creator<OrgPreferencesCO> CREATOR = new Creator<OrgPreferencesCO>() {
        @Override
        public OrgPreferencesCO createFromParcel(Parcel in) {
            return new OrgPreferencesCO(in);
        }

        @Override
        public OrgPreferencesCO[] newArray(int size) {
            return new OrgPreferencesCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(refreshedProductsOnApp);
        dest.writeString(refreshedProductsOnServer);
        dest.writeString(refreshedPCountOnApp);
        dest.writeString(refreshedPCountOnServer);
        dest.writeString(refreshedOrgOnApp);
        dest.writeString(refreshedOrgOnServer);
        dest.writeString(totalProducts);

    }


}
