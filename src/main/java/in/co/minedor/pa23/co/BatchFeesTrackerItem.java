/*
 * Holds one fee payment record as six strings and passes it through Android parcels. writeToParcel
 * packs all six into one string array, and the Parcel constructor unpacks it by index, so
 * positions 0 to 5 must mean the same field on both sides.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchFeesTrackerItem implements Parcelable {
	
	public String paymentDate;
	public String paidBy;
	public String receivedBy;
	public String paidAmount;
	public String penaltyAmount;
	public String receiptNo;
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BatchFeesTrackerItem createFromParcel(Parcel source) {
            return new BatchFeesTrackerItem(source);
        }
 
        @Override
        public BatchFeesTrackerItem[] newArray(int size) {
            return new BatchFeesTrackerItem[size];
        }
    };
 
    public BatchFeesTrackerItem() {
        
    }
 
    public BatchFeesTrackerItem(Parcel in) {
        // The array needs exactly as many slots as writeToParcel writes. Adding a field means
        // growing both this array and the written array, and keeping the indexes aligned.
        String[] data = new String[6];
        in.readStringArray(data);
        // Order of elements should be same as in writeToParcel
        this.paymentDate = data[0];
        this.paidBy = data[1];
        this.receivedBy = data[2];
        this.paidAmount = data[3];
        this.penaltyAmount = data[4];
        this.receiptNo = data[5];
    }
 
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{
                this.paymentDate,
                this.paidBy,
                this.receivedBy,
                this.paidAmount,
                this.penaltyAmount,
                this.receiptNo});
    }
}
