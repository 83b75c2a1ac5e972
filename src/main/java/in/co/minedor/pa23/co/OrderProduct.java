/*
 * Represents one product line of an order and converts it to and from a database row and a parcel.
 * A line holds a quantity, a unit, a price and the product itself. The database row stores only
 * the product's code, and the Cursor constructor resolves that code back to a ProductItem through
 * ProductItem.getProductItem. The parcel, by contrast, carries the whole ProductItem nested inside
 * it.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.Utilities;

public class OrderProduct implements Parcelable{
    public String code;
    public String orderCode;
    public String quantity;
    public String measurementUnit;
    public String price;

    public ProductItem product;

    public OrderProduct(){

    }

    /**
     * Joins quantity, one space, and the readable form of measurementUnit from
     * Utilities.getReadableName.
     */
    public String getSelectedQuantityText(){
        return quantity + " " + Utilities.getReadableName(measurementUnit);
    }

    public void saveInDB(){
        AppDbUtilities.saveOrderProduct(getContentValue());
    }

    /**
     * Removes the row keyed by this line's code through AppDbUtilities.deleteOrderProduct.
     */
    public void removeFromDB(){
        AppDbUtilities.deleteOrderProduct(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("order_code", orderCode);
        cv.put("quantity", quantity);
        cv.put("measurement_unit", measurementUnit);
        cv.put("price", price);
        // product must be set, because its code is read to fill product_code.
        cv.put("product_code", product.code);
        return cv;
    }

    public OrderProduct(Cursor cursor){
        code=cursor.getString(cursor.getColumnIndex("code"));
        orderCode=cursor.getString(cursor.getColumnIndex("order_code"));
        quantity=cursor.getString(cursor.getColumnIndex("quantity"));
        measurementUnit=cursor.getString(cursor.getColumnIndex("measurement_unit"));
        price=cursor.getString(cursor.getColumnIndex("price"));
        // The product is looked up again by its stored code, so the loaded line holds whatever
        // ProductItem.getProductItem returns for that code.
        product=ProductItem.getProductItem(cursor.getString(cursor.getColumnIndex("product_code")));
    }

    public OrderProduct(Parcel in) {
        code = in.readString();
        orderCode = in.readString();
        quantity = in.readString();
        measurementUnit = in.readString();
        price = in.readString();
        // The nested ProductItem is read last, after the five strings, with its own class loader,
        // matching where writeParcelable put it.
        product = in.readParcelable(ProductItem.class.getClassLoader());
    }

    public static final Creator<OrderProduct> CREATOR = new Creator<OrderProduct>() {
        @Override
        public OrderProduct createFromParcel(Parcel in) {
            return new OrderProduct(in);
        }

        @Override
        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(orderCode);
        dest.writeString(quantity);
        dest.writeString(measurementUnit);
        dest.writeString(price);
        dest.writeParcelable(product, flags);
    }
}
