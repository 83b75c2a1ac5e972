/*
 * Models an organization record of twelve string fields and converts it between a database Cursor,
 * ContentValues saved through AppDbUtilities, a Parcel, and the SimpleListItem used for list
 * display. getContentValue and the Cursor constructor report any orgId other than "23" to
 * AppUtilities.processException under CROSS_ORG_ACTIVITY_SUSPECTED without stopping. The static
 * getSimpleListItem builds the same list item straight from a Cursor row without creating an
 * Organization, so that path runs no orgId check.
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

public class Organization implements Parcelable {

    public String orgId;
    public String orgCode;
    public String orgName;
    public String type;
    public String pincode;
    public String icon;
    public String description;
    public String email;
    public String website;
    public String mobile;
    public String address;
    public String headerTitle;

    /**
     * The title is the name followed by the code in brackets, so orgName "Alpha" and orgCode "A1"
     * give "Alpha [A1]". The icon is the fixed drawable id as a decimal string, and the last text
     * is the upper-cased type name in brackets followed by the website.
     */
    public SimpleListItem getSimpleListItem() {
        return new SimpleListItem(orgId, orgName + " [" + orgCode + "]", description, Integer.toString(R.drawable.ic_custom_organization_2), "[" + AppUtilities.getOrgTypeNameByType(type).toUpperCase() + "] " + website);
    }

    /**
     * Must produce the same layout as the instance method, and the Cursor needs the org_id,
     * org_name, org_code, description, type and website columns.
     */
    public static SimpleListItem getSimpleListItem(Cursor cursor) {
        return new SimpleListItem(
                cursor.getString(cursor.getColumnIndex("org_id")),
                cursor.getString(cursor.getColumnIndex("org_name")) + " [" + cursor.getString(cursor.getColumnIndex("org_code")) + "]",
                cursor.getString(cursor.getColumnIndex("description")),
                Integer.toString(R.drawable.ic_custom_organization_2),
                "[" + AppUtilities.getOrgTypeNameByType(cursor.getString(cursor.getColumnIndex("type"))).toUpperCase() + "] " + cursor.getString(cursor.getColumnIndex("website")));
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("org_id", orgId);
        cv.put("org_code", orgCode);
        cv.put("org_name", orgName);
        cv.put("type", type);
        cv.put("pincode", pincode);
        cv.put("icon", icon);
        cv.put("description", description);
        cv.put("email", email);
        cv.put("website", website);
        cv.put("mobile", mobile);
        cv.put("address", address);
        cv.put("header_title", headerTitle);

        // Checked after the values are built, and the report does not prevent the return.
        if (!orgId.equals("23"))
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "Organization getContentValue", null, this);

        return cv;
    }


    /**
     * Column names here must match those written by getContentValue so that a saved record reads
     * back into the same fields.
     */
    public Organization(Cursor cursor) {
        orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        orgName = cursor.getString(cursor.getColumnIndex("org_name"));
        type = cursor.getString(cursor.getColumnIndex("type"));
        pincode = cursor.getString(cursor.getColumnIndex("pincode"));
        icon = cursor.getString(cursor.getColumnIndex("icon"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        email = cursor.getString(cursor.getColumnIndex("email"));
        website = cursor.getString(cursor.getColumnIndex("website"));
        mobile = cursor.getString(cursor.getColumnIndex("mobile"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        headerTitle = cursor.getString(cursor.getColumnIndex("header_title"));

        if (!orgId.equals("23"))
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "Organization(Cursor cursor)", null, this);
    }


    public void saveInDB() {
        AppDbUtilities.saveOrganization(getContentValue());
    }

    /// *** PARCELABLE ***

    public Organization(Parcel in) {
        // The length 12 and the index order must match the array written in writeToParcel.
        // readStringArray fills this preallocated array, so adding a field means changing the
        // size, the indexes and the writer together.
        String[] data = new String[12];
        in.readStringArray(data);
        this.orgId = data[0];
        this.orgCode = data[1];
        this.orgName = data[2];
        this.type = data[3];
        this.pincode = data[4];
        this.icon = data[5];
        this.description = data[6];
        this.email = data[7];
        this.website = data[8];
        this.mobile = data[9];
        this.address = data[10];
        this.headerTitle = data[11];

    }

    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This element order defines the parcel layout that the Parcel constructor reads back by
        // index.
        dest.writeStringArray(new String[]{orgId, orgCode, orgName, type, pincode, icon,
                description, email, website, mobile, address, headerTitle});
    }


}
