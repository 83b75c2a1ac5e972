/*
 * Carries a user's notification and contact preferences for one organization. It is built from a
 * database cursor row or from a Parcel, and it is saved through ContentValues handed to
 * AppDbUtilities. Both the Cursor constructor and getContentValue compare the organization id with
 * "23". On a mismatch they report a CROSS_ORG_ACTIVITY_SUSPECTED AppException through
 * AppUtilities.processException, and the build or save still goes on. Every flag except
 * dailyActivityNotif is final; dailyActivityNotif becomes true when its column is empty or when
 * the field is null at save time.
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

public class UserOrganization implements Parcelable {

    public final String orgId;
    public final Boolean emails;
    public final Boolean sms;
    public final Boolean appNotifs;
    public final Boolean birthNotifs;
    public final Boolean festNotifs;
    public final Boolean offers;
    public final Boolean queries;
    public final Boolean surveys;
    public final Boolean news;
    /**
     * Not final because getContentValue replaces a null here with true before saving.
     */
    public Boolean dailyActivityNotif = true;

    public UserOrganization(Cursor c) {
        orgId = c.getString(c.getColumnIndex("org_id"));
        emails = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("emails")));
        sms = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("sms")));
        appNotifs = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("app_notifs")));
        birthNotifs = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("birth_notifs")));
        festNotifs = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("fest_notifs")));
        offers = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("offers")));
        queries = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("queries")));
        surveys = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("surveys")));
        news = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("news")));
        // An empty daily_activity_notifs value gives true and skips getBooleanFromString.
        if (AppValidate.isEmpty(c.getString(c.getColumnIndex("daily_activity_notifs")))) {
            this.dailyActivityNotif = true;
        } else {
            this.dailyActivityNotif = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("daily_activity_notifs")));
        }
        // This only reports the mismatch; the object is still fully built and returned to the
        // caller.
        if (!orgId.equals("23")) {
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "UserOrganization (Cursor cursor)", null, this);
        }
    }

    /* Parcelable */
    public UserOrganization(Parcel p) {
        // readStringArray fills the array it is given, so its length must equal the 11 strings
        // that writeToParcel writes, and each index keeps the same field order.
        String[] s = new String[11];
        p.readStringArray(s);
        this.orgId = s[0];
        this.emails = Boolean.valueOf(s[1]);
        this.sms = Boolean.valueOf(s[2]);
        this.appNotifs = Boolean.valueOf(s[3]);
        this.birthNotifs = Boolean.valueOf(s[4]);
        this.festNotifs = Boolean.valueOf(s[5]);
        this.offers = Boolean.valueOf(s[6]);
        this.queries = Boolean.valueOf(s[7]);
        this.surveys = Boolean.valueOf(s[8]);
        this.news = Boolean.valueOf(s[9]);
        // A null dailyActivityNotif is written as "null", which Boolean.valueOf reads back as
        // false, not as the true default used in the other paths.
        this.dailyActivityNotif = Boolean.valueOf(s[10]);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public UserOrganization createFromParcel(Parcel p) {
            return new UserOrganization(p);
        }

        public UserOrganization[] newArray(int size) {
            return new UserOrganization[size];
        }

    };

    /**
     * Uses the same column names the Cursor constructor reads, so a saved row loads back into the
     * matching fields.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("org_id", this.orgId);
        cv.put("emails", this.emails);
        cv.put("sms", this.sms);
        cv.put("app_notifs", this.appNotifs);
        cv.put("birth_notifs", this.birthNotifs);
        cv.put("fest_notifs", this.festNotifs);
        cv.put("offers", this.offers);
        cv.put("queries", this.queries);
        cv.put("surveys", this.surveys);
        cv.put("news", this.news);
        // Writes true into the field itself, so a null is replaced on the object as well as in the
        // returned values.
        if(dailyActivityNotif == null) {
            dailyActivityNotif = true;
        }
        cv.put("daily_activity_notifs", this.dailyActivityNotif);
        if (!orgId.equals("23")) {
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "UserOrganization getContentValue", null, this);
        }
        return cv;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Must match the 11 entries read back in UserOrganization(Parcel)
        dest.writeStringArray(new String[]{
                this.orgId,
                this.emails.toString(),
                this.sms.toString(),
                this.appNotifs.toString(),
                this.birthNotifs.toString(),
                this.festNotifs.toString(),
                this.offers.toString(),
                this.queries.toString(),
                this.surveys.toString(),
                this.news.toString(),
                String.valueOf(this.dailyActivityNotif)
        });
    }

    /**
     * Goes through getContentValue, so saving also applies the null default and the organization
     * id check.
     */
    public void saveInDB() {
        AppDbUtilities.saveUserOrgData(this.getContentValue());
    }

}
