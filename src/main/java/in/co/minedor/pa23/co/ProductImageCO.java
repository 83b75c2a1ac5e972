/*
 * Describes one product image entry: a code, the owning productCode, an image string, a
 * description and a sequence, each mapped to one column. It is saved through AppDbUtilities, read
 * back from a Cursor, sorted by sequence and passed as a Parcel.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

import java.util.Comparator;

public class ProductImageCO implements Parcelable {

    public String code;
    public String productCode;
    public String image;
    public String description;
    public String sequence;

    public ProductImageCO() {
    }

    public void saveInDB() {
        AppDbUtilities.saveProductImage(getContentValue());
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code",code);
        cv.put("product_code",productCode);
        cv.put("image",image);
        cv.put("description",description);
        cv.put("sequence",sequence);

        return cv;
    }

    /**
     * Reads columns by name, and Cursor.getString returns null for NULL columns, so a null
     * sequence read here will fail in sequenceComparator.
     */
    public ProductImageCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        productCode = cursor.getString(cursor.getColumnIndex("product_code"));
        image = cursor.getString(cursor.getColumnIndex("image"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        sequence = cursor.getString(cursor.getColumnIndex("sequence"));

    }

    /**
     * Sorts by the integer value of sequence, so "9" comes before "12" even though "12" is smaller
     * as text. Every sequence must parse as a decimal integer, because a null or non-numeric value
     * makes Integer.valueOf throw NumberFormatException and aborts the sort.
     */
    public static Comparator<ProductImageCO> sequenceComparator = new Comparator<ProductImageCO>() {
        @Override
        public int compare(ProductImageCO o1, ProductImageCO o2) {
            return Integer.valueOf(o1.sequence).compareTo(Integer.valueOf(o2.sequence));
        }
    };

    /// *** PARCELABLE ***

    public ProductImageCO(Parcel in) {
        // Order matches writeToParcel, and changing one side without the other shifts values into
        // the wrong fields.
        code = in.readString();
        productCode = in.readString();
        image = in.readString();
        description = in.readString();
        sequence = in.readString();
    }

    public static final Creator<ProductImageCO> CREATOR = new Creator<ProductImageCO>() {
        @Override
        public ProductImageCO createFromParcel(Parcel in) {
            return new ProductImageCO(in);
        }

        @Override
        public ProductImageCO[] newArray(int size) {
            return new ProductImageCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(productCode);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(sequence);
    }


}
