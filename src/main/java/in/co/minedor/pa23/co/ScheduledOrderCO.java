/*
 * Represents a scheduled order row and links it to its frequency, its order and its skip-on dates,
 * which are held only as codes until a getter loads and caches the related object. saveInDB writes
 * the row's seven columns through AppDbUtilities and then saves whichever frequency and skip-on
 * objects are already cached; it does not load missing ones. Only the seven string fields travel
 * in a Parcel, so an unparcelled copy loads its related objects from the database again on first
 * access. The class also renders rows as SimpleListItems and builds the Intent that opens the
 * scheduled-order view.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;

import java.util.ArrayList;
import java.util.List;

public class ScheduledOrderCO implements Parcelable {

    private FrequencyCO frequencyCO;
    private Order order;
    private List<ScheduledOrderSkipOnCO> scheduledOrderSkipOnCOList;
    public String code, orderCode, userCode, freqCode, orgCode, status, createdOn;

    public static ScheduledOrderCO getScheduledOrderCO(String scheduledOrderCode) {
        return AppDbUtilities.getScheduledOrderCO(scheduledOrderCode);
    }

    public ScheduledOrderCO() {
    }

    public void saveInDB() {
        // The parent row is saved before its children, and children that were never loaded are
        // skipped, so saving an object just read from a cursor rewrites only this row.
        AppDbUtilities.saveScheduledOrderCO(getContentValue());

        if (frequencyCO != null)
            frequencyCO.saveInDB();

        if (AppValidate.isNotEmpty(scheduledOrderSkipOnCOList))
            for (ScheduledOrderSkipOnCO sosoCO : scheduledOrderSkipOnCOList)
                sosoCO.saveInDB();
    }

    public void removeFromDB() {
        AppDbUtilities.deleteScheduledOrderCO(code);
    }

    public void setFrequencyCO(FrequencyCO frequencyCO) {
        this.frequencyCO = frequencyCO;
    }

    public FrequencyCO getFrequencyCO() {
        // The lookup runs only while the cached field is null; if it returns null, the next call
        // looks it up again.
        if (frequencyCO == null)
            frequencyCO = FrequencyCO.getFrequencyCO(freqCode);
        return frequencyCO;
    }

    public Order getOrder() {
        if (order == null)
            order = Order.getOrderCO(orderCode);
        return order;
    }

    public List<ScheduledOrderSkipOnCO> getScheduledOrderSkipOnCOList() {
        // Unlike the other getters, this reloads whenever AppValidate.isEmpty reports the cached
        // list empty, so if the lookup keeps yielding an empty list, every call queries again.
        if (AppValidate.isEmpty(scheduledOrderSkipOnCOList))
            scheduledOrderSkipOnCOList = AppDbUtilities.getScheduledOrderSkipOnCOListByScheduledOrderCode(code);
        return scheduledOrderSkipOnCOList;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("order_code", orderCode);
        cv.put("user_code", userCode);
        cv.put("freq_code", freqCode);
        cv.put("org_code", orgCode);
        cv.put("status", status);
        cv.put("created_on", createdOn);

        return cv;
    }

    public ScheduledOrderCO(Cursor cur) {
        code = cur.getString(cur.getColumnIndex("code"));
        orderCode = cur.getString(cur.getColumnIndex("order_code"));
        userCode = cur.getString(cur.getColumnIndex("user_code"));
        freqCode = cur.getString(cur.getColumnIndex("freq_code"));
        orgCode = cur.getString(cur.getColumnIndex("org_code"));
        status = cur.getString(cur.getColumnIndex("status"));
        createdOn = cur.getString(cur.getColumnIndex("created_on"));
    }

    public SimpleListItem getSimpleListItem() {
        // The name is empty, the frequency's text representation becomes the description, its
        // fType the icon, and created_on, parsed as epoch milliseconds, the formatted footer date.
        // getFrequencyCO is called twice here but loads only once because of its cache.
        return new SimpleListItem(code, "",
                getFrequencyCO().getFrequencyRepresentation(), getFrequencyCO().fType,
                Utilities.getDateString(Long.valueOf(createdOn)));
    }

    public static SimpleListItem getSimpleListItem(Cursor cur) {
        // Each call looks up the frequency anew, so rendering many rows this way costs one
        // frequency query per row.
        String freqCode = cur.getString(cur.getColumnIndex("freq_code"));
        FrequencyCO frequencyCO = FrequencyCO.getFrequencyCO(freqCode);

        return new SimpleListItem(cur.getString(cur.getColumnIndex("code")), "",
                frequencyCO.getFrequencyRepresentation(), frequencyCO.fType,
                Utilities.getDateString(Long.valueOf(cur.getString(cur.getColumnIndex("created_on")))));
    }

    public Intent getResultIntent() {
        // Targets the class from Utilities.getHomeClass and adds IS_NOTIF_CLICK, the
        // VIEW_SCHEDULED_ORDER destination, and this order's orgCode and code under the keys the
        // receiving activity reads.
        Intent intent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        intent.putExtra("IS_NOTIF_CLICK", true);
        intent.putExtra("FORWARD_TO", IConstants.VIEW_SCHEDULED_ORDER);
        intent.putExtra("ORG_ID", orgCode);
        intent.putExtra("CODE", code);
        return intent;
    }

    public static ArrayList<SimpleListItem> convertToSimpleItemList(List<ScheduledOrderCO> scheduledOrderCOList) {
        ArrayList<SimpleListItem> scheduledOrderList = new ArrayList<>();

        // When AppValidate.isEmpty reports the input empty, an empty list is returned rather than
        // null.
        if (!AppValidate.isEmpty(scheduledOrderCOList))
            for (ScheduledOrderCO scheduledOrderCO : scheduledOrderCOList)
                scheduledOrderList.add(scheduledOrderCO.getSimpleListItem());

        return scheduledOrderList;
    }

    public ScheduledOrderCO(Parcel in) {
        // Reads the strings in the exact order writeToParcel writes them. The cached frequency,
        // order and skip-on list are not part of the parcel.
        code = in.readString();
        orderCode = in.readString();
        userCode = in.readString();
        freqCode = in.readString();
        orgCode = in.readString();
        status = in.readString();
        createdOn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(orderCode);
        parcel.writeString(userCode);
        parcel.writeString(freqCode);
        parcel.writeString(orgCode);
        parcel.writeString(status);
        parcel.writeString(createdOn);
    }

    public static final Creator CREATOR = new Creator() {
        public ScheduledOrderCO createFromParcel(Parcel in) {
            return new ScheduledOrderCO(in);
        }

        public ScheduledOrderCO[] newArray(int size) {
            return new ScheduledOrderCO[size];
        }
    };

}
