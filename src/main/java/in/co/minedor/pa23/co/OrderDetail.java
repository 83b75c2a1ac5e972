/*
 * Holds one text entry attached to an order through orderCode, and converts it to and from a
 * database row and a parcel. saveInDB writes the row built by getContentValue, and the Cursor
 * constructor reads the same column names back.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;

public class OrderDetail implements Parcelable{
    public String code;
    public String orderCode;
    public String orderDetail;
    public String detailBy;
    public String createdOn;

    public OrderDetail(){

    }

    /**
     * Persists the row through AppDbUtilities.saveOrderDetail, which decides whether that means an
     * insert or a replace.
     */
    public void saveInDB(){
        AppDbUtilities.saveOrderDetail(getContentValue());
    }

    /**
     * The column keys must match those read in the Cursor constructor. Every value is stored as a
     * string, and a null field is stored as a null value.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("order_code", orderCode);
        cv.put("order_detail", orderDetail);
        cv.put("detail_by", detailBy);
        cv.put("created_on", createdOn);
        return cv;
    }

    public OrderDetail(Cursor cursor){
        code=cursor.getString(cursor.getColumnIndex("code"));
        orderCode=cursor.getString(cursor.getColumnIndex("order_code"));
        orderDetail=cursor.getString(cursor.getColumnIndex("order_detail"));
        detailBy=cursor.getString(cursor.getColumnIndex("detail_by"));
        createdOn=cursor.getString(cursor.getColumnIndex("created_on"));
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. All five are strings and may
     * come back null.
     */
    public OrderDetail(Parcel in) {
        code = in.readString();
        orderCode = in.readString();
        orderDetail = in.readString();
        detailBy = in.readString();
        createdOn = in.readString();
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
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
        dest.writeString(orderDetail);
        dest.writeString(detailBy);
        dest.writeString(createdOn);
    }
}
