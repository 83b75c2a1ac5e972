/*
 * Carries one in-app advertisement as ten strings and converts it to and from database rows and
 * Android parcels. getContentValue and the Cursor constructor share the column names, and saveInDB
 * hands the row to AppDbUtilities.saveAppAd. writeToParcel and the Parcel constructor read and
 * write the fields in one fixed order, which both sides must keep.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

public class AppAdCO implements Parcelable {
    public String code;
    public String adType;
    public String adFor;
    public String title;
    public String description;
    public String marqueeText;
    public String imagePath;
    public String param1;
    public String param2;
    public String endOn;

    /**
     * Maps each field to its snake_case column, for example marqueeText to marquee_text. These
     * keys must stay equal to the names the Cursor constructor looks up.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", this.code);
        cv.put("ad_type", this.adType);
        cv.put("ad_for", this.adFor);
        cv.put("title", this.title);
        cv.put("description", this.description);
        cv.put("marquee_text", this.marqueeText);
        cv.put("image_path", this.imagePath);
        cv.put("param1", this.param1);
        cv.put("param2", this.param2);
        cv.put("end_on", this.endOn);
        return cv;
    }

    /**
     * Reads the cursor's current row and expects every column listed in getContentValue to be
     * present in the query result.
     */
    public AppAdCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.adType = cursor.getString(cursor.getColumnIndex("ad_type"));
        this.adFor = cursor.getString(cursor.getColumnIndex("ad_for"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.marqueeText = cursor.getString(cursor.getColumnIndex("marquee_text"));
        this.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        this.param1 = cursor.getString(cursor.getColumnIndex("param1"));
        this.param2 = cursor.getString(cursor.getColumnIndex("param2"));
        this.endOn = cursor.getString(cursor.getColumnIndex("end_on"));
    }

    /**
     * Saves only this ad. Whether an existing row with the same code is replaced depends on
     * AppDbUtilities.saveAppAd.
     */
    public void saveInDB() {
        AppDbUtilities.saveAppAd(this.getContentValue());
    }

    /**
     * Lets Android rebuild AppAdCO objects and arrays from parcels, for example when one is passed
     * inside an Intent or Bundle.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AppAdCO createFromParcel(Parcel source) {
            return new AppAdCO(source);
        }

        @Override
        public AppAdCO[] newArray(int size) {
            return new AppAdCO[size];
        }
    };

    public AppAdCO() {

    }

    /**
     * Field order must match writeToParcel exactly, since a Parcel holds values by position, not
     * by name.
     */
    public AppAdCO(Parcel in) {
        this.code = in.readString();
        this.adType = in.readString();
        this.adFor = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.marqueeText = in.readString();
        this.imagePath = in.readString();
        this.param1 = in.readString();
        this.param2 = in.readString();
        this.endOn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.adType);
        dest.writeString(this.adFor);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.marqueeText);
        dest.writeString(this.imagePath);
        dest.writeString(this.param1);
        dest.writeString(this.param2);
        dest.writeString(this.endOn);
    }
}
