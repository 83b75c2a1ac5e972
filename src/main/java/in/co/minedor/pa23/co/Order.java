/*
 * Represents a customer order with its product lines and detail entries. It moves the order
 * between the local database, an Android parcel, a notification intent and shareable text.
 * saveInDB writes the order row built by getContentValue, then each product row and detail row.
 * The Cursor constructor reads an order row back and loads its products by code, while details
 * load only when populateOrderDetailList is called. Both database directions compare orgId with
 * "23" and report a mismatch through processException without stopping. Money amounts and counts
 * are kept as strings throughout.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.IErrorCodes;

import java.util.ArrayList;

public class Order implements Parcelable{
    public String code;
    public String quantity;
    public String subTotal;
    public String tax;
    public String delivery;
    public String total;
    public String orderId;
    public String orderedOn;
    public String status;
    public String orgId;
    public String userIdType;
    public String userIdTypeId;
    public String address;
    public String payType;
    public String payStatus;

    public ArrayList<OrderProduct> orderProductList;
    public ArrayList<OrderDetail> orderDetailList;

    public Order(){

    }

    /**
     * Delegates the lookup by code to AppDbUtilities.getOrder, which decides the result for an
     * unknown code.
     */
    public static Order getOrderCO(String orderCode){
        return AppDbUtilities.getOrder(orderCode);
    }

    /**
     * The Cursor constructor does not load details, so callers that need them must call this after
     * loading. It replaces any existing list.
     */
    public void populateOrderDetailList(){
        orderDetailList = AppDbUtilities.getOrderDetailList(code);
    }

    /**
     * Builds an intent to the home class with extras marking a notification click and naming
     * VIEW_ORDER as the forward target, along with this order's orgId and code.
     */
    public Intent getResultIntent(){
        Intent intent = new Intent(AppController.getInstance(),Utilities.getHomeClass());
        intent.putExtra("IS_NOTIF_CLICK",true);
        intent.putExtra("FORWARD_TO", IConstants.VIEW_ORDER);
        intent.putExtra("ORG_ID",orgId);
        intent.putExtra("CODE",code);
        return intent;
    }

    /**
     * Saves the order row first, then each product row and each detail row. A list that fails the
     * isNotEmpty check is skipped.
     */
    public void saveInDB(){
        AppDbUtilities.saveOrder(getContentValue());
        if(AppValidate.isNotEmpty(orderProductList)){
            for(OrderProduct orderProduct:orderProductList){
                orderProduct.saveInDB();
            }
        }
        if(AppValidate.isNotEmpty(orderDetailList)){
            for(OrderDetail orderDetail:orderDetailList){
                orderDetail.saveInDB();
            }
        }
    }

    public String getShareText(){
        // orderedOn must hold a numeric string, because Long.valueOf parses it before formatting.
        // orderProductList and each line's product must be non-null.
        StringBuilder builder = new StringBuilder("Order ID : "+orderId+
                ", Ordered On : "+Utilities.getTimeString(Long.valueOf(orderedOn))+", Tax : "+"Rs "+tax +
                ", Delivery : "+"Rs "+delivery +
                ", Total : "+"Rs "+total+" \n\n Product Details : \n");
        // Products are numbered from 1, so the first line reads "1. Product : <name>, Quantity :
        // <quantity text>".
        for(int index = 0; index < orderProductList.size(); index++){
            OrderProduct orderProduct = orderProductList.get(index);
            builder.append(index+1).append(". Product : ").append(orderProduct.product.name).append(", Quantity : ").append(orderProduct.getSelectedQuantityText()).append("\n");
        }
        builder.append("\nDelivery Address:\n").append(address);
        return builder.toString();
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("quantity", quantity);
        cv.put("sub_total", subTotal);
        cv.put("tax", tax);
        cv.put("delivery", delivery);
        cv.put("total", total);
        cv.put("order_id", orderId);
        cv.put("ordered_on", orderedOn);
        cv.put("status", status);
        cv.put("address", address);
        cv.put("org_id", orgId);
        cv.put("user_id_type", userIdType);
        cv.put("user_id_type_id", userIdTypeId);
        cv.put("pay_type",payType);
        cv.put("pay_status",payStatus);
        // When orgId is not "23", the error is reported but the values are still returned and
        // saved. orgId must be non-null here, because equals is called on it.
        if(!orgId.equals("23")) {
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "Order getContentValues", null, this);
        }
        return cv;
    }

    public Order(Cursor cursor){
        code=cursor.getString(cursor.getColumnIndex("code"));
        quantity=cursor.getString(cursor.getColumnIndex("quantity"));
        subTotal=cursor.getString(cursor.getColumnIndex("sub_total"));
        tax=cursor.getString(cursor.getColumnIndex("tax"));
        delivery=cursor.getString(cursor.getColumnIndex("delivery"));
        total=cursor.getString(cursor.getColumnIndex("total"));
        orderId=cursor.getString(cursor.getColumnIndex("order_id"));
        orderedOn=cursor.getString(cursor.getColumnIndex("ordered_on"));
        status=cursor.getString(cursor.getColumnIndex("status"));
        address=cursor.getString(cursor.getColumnIndex("address"));
        // Product lines are fetched from the database by code while the order is built, so each
        // cursor row triggers a further query.
        orderProductList = AppDbUtilities.getOrderProductList(code);
        orgId=cursor.getString(cursor.getColumnIndex("org_id"));
        userIdType=cursor.getString(cursor.getColumnIndex("user_id_type"));
        userIdTypeId=cursor.getString(cursor.getColumnIndex("user_id_type_id"));
        payType=cursor.getString(cursor.getColumnIndex("pay_type"));
        payStatus=cursor.getString(cursor.getColumnIndex("pay_status"));
        // Runs the same org check as getContentValue, and the order is still fully built when the
        // check fails.
        if(!orgId.equals("23")){
            AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED),"Order Cursor",null,this);
        }
    }

    /**
     * The field order here follows writeToParcel, not the Cursor constructor: address comes after
     * userIdTypeId.
     */
    public Order(Parcel in) {
        code = in.readString();
        quantity = in.readString();
        subTotal = in.readString();
        tax = in.readString();
        delivery = in.readString();
        total = in.readString();
        orderId = in.readString();
        orderedOn = in.readString();
        status = in.readString();
        orgId = in.readString();
        userIdType = in.readString();
        userIdTypeId = in.readString();
        address = in.readString();
        payType=in.readString();
        payStatus=in.readString();
        orderProductList = new ArrayList<>();
        in.readTypedList(orderProductList, OrderProduct.CREATOR);
        orderDetailList = new ArrayList<>();
        in.readTypedList(orderDetailList, OrderDetail.CREATOR);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(quantity);
        dest.writeString(subTotal);
        dest.writeString(tax);
        dest.writeString(delivery);
        dest.writeString(total);
        dest.writeString(orderId);
        dest.writeString(orderedOn);
        dest.writeString(status);
        dest.writeString(orgId);
        dest.writeString(userIdType);
        dest.writeString(userIdTypeId);
        dest.writeString(address);
        dest.writeString(payType);
        dest.writeString(payStatus);
        dest.writeTypedList(orderProductList);
        dest.writeTypedList(orderDetailList);
    }
}
