/*
 * Keeps two per-product strings, moApp and moServer, keyed by productCode and mapped to the mo_app
 * and mo_server columns. getProductDetailsMO loads the row through AppDbUtilities; when none
 * exists it creates one with empty strings and saves it before returning, so callers get a
 * non-null object. The object can also be rebuilt from a Cursor or a Parcel.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

public class ProductDetailsMO implements Parcelable {

    public String productCode;
    /**
     * Empty rather than null, so a newly created row stores empty strings, though a Cursor read
     * can still set null from a NULL column.
     */
    public String moApp = "";
    public String moServer = "";

    public ProductDetailsMO() {
    }

    public static ProductDetailsMO getProductDetailsMO(String productCode) {
        ProductDetailsMO productDetailsMO = AppDbUtilities.getProductDetailsMO(productCode);
        if(productDetailsMO==null){
            productDetailsMO = new ProductDetailsMO();
            productDetailsMO.productCode = productCode;
            productDetailsMO.saveInDB();
        }
        return productDetailsMO;
    }

    public void saveInDB() {
        AppDbUtilities.saveProductDetailsMO(getContentValue());
    }
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("product_code",productCode);
        cv.put("mo_app",moApp);
        cv.put("mo_server",moServer);
        return cv;
    }

    public ProductDetailsMO(Cursor cursor) {
        productCode = cursor.getString(cursor.getColumnIndex("product_code"));
        moApp = cursor.getString(cursor.getColumnIndex("mo_app"));
        moServer = cursor.getString(cursor.getColumnIndex("mo_server"));
    }

    /// *** PARCELABLE ***

    public ProductDetailsMO(Parcel in) {
        // Order matches writeToParcel: productCode, moApp, moServer.
        productCode = in.readString();
        moApp = in.readString();
        moServer = in.readString();
    }

    public static final Creator<ProductDetailsMO> CREATOR = new Creator<ProductDetailsMO>() {
        @Override
        public ProductDetailsMO createFromParcel(Parcel in) {
            return new ProductDetailsMO(in);
        }

        @Override
        public ProductDetailsMO[] newArray(int size) {
            return new ProductDetailsMO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCode);
        dest.writeString(moApp);
        dest.writeString(moServer);
    }


}
