/*
 * Holds one contact address as strings and moves it between the local database, Android parcels
 * and display text. getContentValue and the Cursor constructor use the same column names, so
 * saveInDB and getAddress round-trip a row through AppDbUtilities, while removeFromDB deletes by
 * code alone. writeToParcel and the Parcel constructor must keep one field order. getShareText and
 * toString both skip fields that AppValidate.isNotEmpty rejects: the first gives labelled lines,
 * the second a single semicolon-joined line.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;

public class Address implements Parcelable {

	/**
	 * Key that getAddress and removeFromDB use to find the stored row. It is left out of both text
	 * forms.
	 */
	public String code;
    public String name;
    public String phone;
    public String emailID;
    public String pincode;
    public String firstLine;
    public String secondLine;
    public String city;

    /**
     * Builds one labelled line for each filled field, each ending in a newline. With only phone
     * "123" and pincode "456" set, the result is "Phone : 123\nPincode : 456\n". It is empty when
     * no field passes the check.
     */
    public String getShareText() {
        StringBuilder shareText = new StringBuilder("");
        if(AppValidate.isNotEmpty(name)) {
            shareText.append("Name : ").append(name).append("\n");
        }
        if(AppValidate.isNotEmpty(phone)) {
            shareText.append("Phone : ").append(phone).append("\n");
        }
        if(AppValidate.isNotEmpty(emailID)) {
            shareText.append("Email ID : ").append(emailID).append("\n");
        }
        if(AppValidate.isNotEmpty(pincode)) {
            shareText.append("Pincode : ").append(pincode).append("\n");
        }
        if(AppValidate.isNotEmpty(firstLine)) {
            shareText.append("First Line : ").append(firstLine).append("\n");
        }
        if(AppValidate.isNotEmpty(secondLine)) {
            shareText.append("Second Line : ").append(secondLine).append("\n");
        }
        if(AppValidate.isNotEmpty(city)) {
            shareText.append("City : ").append(city).append("\n");
        }
        return shareText.toString();
    }

    /**
     * Joins the filled fields with "; " in the same order as getShareText, then turns every comma
     * into a semicolon, including commas inside values. A first line "2, Main Rd" comes out as "2;
     * Main Rd; ". The result ends with "; " whenever any field is filled.
     */
    @Override
    public String toString() {
        StringBuilder shareText = new StringBuilder("");
        if(AppValidate.isNotEmpty(name)) {
            shareText.append(name).append("; ");
        }
        if(AppValidate.isNotEmpty(phone)) {
            shareText.append(phone).append("; ");
        }
        if(AppValidate.isNotEmpty(emailID)) {
            shareText.append(emailID).append("; ");
        }
        if(AppValidate.isNotEmpty(pincode)) {
            shareText.append(pincode).append("; ");
        }
        if(AppValidate.isNotEmpty(firstLine)) {
            shareText.append(firstLine).append("; ");
        }
        if(AppValidate.isNotEmpty(secondLine)) {
            shareText.append(secondLine).append("; ");
        }
        if(AppValidate.isNotEmpty(city)) {
            shareText.append(city).append("; ");
        }
        return shareText.toString().replace(",", ";");
    }

    /**
     * Static lookup by code, so the result is whatever AppDbUtilities.getAddress finds for it.
     */
    public static Address getAddress(String code) {
        return AppDbUtilities.getAddress(code);
    }

    public void saveInDB() {
        AppDbUtilities.saveAddress(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteAddress(this.code);
    }

    /**
     * These keys must stay equal to the names the Cursor constructor reads, or a saved address
     * will not load back; for example, emailID is stored under email_id.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("name", name);
        cv.put("phone", phone);
        cv.put("email_id", emailID);
        cv.put("pincode", pincode);
        cv.put("first_line", firstLine);
        cv.put("second_line", secondLine);
        cv.put("city", city);
        return cv;
    }

    /**
     * Reads the cursor's current row, so the caller must first move the cursor onto a row. code is
     * read too, which lets a loaded address later be removed with removeFromDB.
     */
    public Address(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.phone = cursor.getString(cursor.getColumnIndex("phone"));
        this.emailID = cursor.getString(cursor.getColumnIndex("email_id"));
        this.pincode = cursor.getString(cursor.getColumnIndex("pincode"));
        this.firstLine = cursor.getString(cursor.getColumnIndex("first_line"));
        this.secondLine = cursor.getString(cursor.getColumnIndex("second_line"));
        this.city = cursor.getString(cursor.getColumnIndex("city"));
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public Address() {

    }

	/**
	 * Reads the eight strings in exactly the order writeToParcel writes them. Reordering either
	 * side shifts every later field into the wrong member.
	 */
	public Address(Parcel in) {
		this.code = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.emailID = in.readString();
        this.pincode = in.readString();
        this.firstLine = in.readString();
        this.secondLine = in.readString();
        this.city = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.emailID);
        dest.writeString(this.pincode);
        dest.writeString(this.firstLine);
        dest.writeString(this.secondLine);
        dest.writeString(this.city);
	}

}
