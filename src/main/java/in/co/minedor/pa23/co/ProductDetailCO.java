/*
 * Represents one key and value parameter of a product, with a code and a sequence. It is stored
 * through AppDbUtilities, read from a Cursor, sorted by sequence and passed as a Parcel.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

import java.util.Comparator;

public class ProductDetailCO implements Parcelable {

    public String code;
    /**
     * paramKey and paramValue map to the key and value columns, in both getContentValue and the
     * Cursor constructor.
     */
    public String paramKey;
    public String paramValue;
    public String productCode;
    /**
     * Kept as a string, and sequenceComparator parses it as an integer.
     */
    public String sequence;


    public ProductDetailCO() {
    }

    public void saveInDB() {
        AppDbUtilities.saveProductDetail(getContentValue());
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code",code);
        cv.put("key",paramKey);
        cv.put("value",paramValue);
        cv.put("product_code",productCode);
        cv.put("sequence",sequence);

        return cv;
    }

    public ProductDetailCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        paramKey = cursor.getString(cursor.getColumnIndex("key"));
        paramValue = cursor.getString(cursor.getColumnIndex("value"));
        productCode = cursor.getString(cursor.getColumnIndex("product_code"));
        sequence = cursor.getString(cursor.getColumnIndex("sequence"));
    }

    /**
     * Orders numerically: sequences "2" and "10" compare as 2 and 10, so "2" sorts first, where a
     * plain string compare would put "10" first. Both sequences must be decimal integer strings,
     * because null or other text makes Integer.valueOf throw NumberFormatException.
     */
    public static Comparator<ProductDetailCO> sequenceComparator = new Comparator<ProductDetailCO>() {
        @Override
        public int compare(ProductDetailCO o1, ProductDetailCO o2) {
            return Integer.valueOf(o1.sequence).compareTo(Integer.valueOf(o2.sequence));
        }
    };

    /// *** PARCELABLE ***

    public ProductDetailCO(Parcel in) {
        // Same order as writeToParcel: code, paramKey, paramValue, productCode, sequence.
        code = in.readString();
        paramKey = in.readString();
        paramValue = in.readString();
        productCode = in.readString();
        sequence = in.readString();
    }

    public static final Creator<ProductDetailCO> CREATOR = new Creator<ProductDetailCO>() {
        @Override
        public ProductDetailCO createFromParcel(Parcel in) {
            return new ProductDetailCO(in);
        }

        @Override
        public ProductDetailCO[] newArray(int size) {
            return new ProductDetailCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(paramKey);
        dest.writeString(paramValue);
        dest.writeString(productCode);
        dest.writeString(sequence);
    }


}
