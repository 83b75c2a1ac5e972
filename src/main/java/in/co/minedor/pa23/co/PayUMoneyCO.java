/*
 * Carries the strings for one payment request between components as a Parcel: transaction id,
 * amount, payer contact details and product info. It has no database mapping.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class PayUMoneyCO implements Parcelable {
    public String txnId;
    public String amount;
    public String payType;
    public String payObjectCode;
    public String firstName;
    public String email;
    public String phone;
    public String productInfo;
    /**
     * Defaults to "payu_paisa" for objects made with the no-argument constructor, while a
     * parcelled copy takes whatever value was written.
     */
    public String serviceProvider = "payu_paisa";



    public PayUMoneyCO( ) {
    }

    /// *** PARCELABLE ***

    public PayUMoneyCO(Parcel in) {
        // Reads in the writer's order, which is not the declaration order: payType and
        // payObjectCode come last, after serviceProvider, so both methods must change together.
        this.txnId = in.readString();
        this.amount = in.readString();
        this.firstName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.productInfo = in.readString();
        this.serviceProvider = in.readString();
        this.payType = in.readString();
        this.payObjectCode = in.readString();
    }

    public static final Creator<PayUMoneyCO> CREATOR = new Creator<PayUMoneyCO>() {
        @Override
        public PayUMoneyCO createFromParcel(Parcel in) {
            return new PayUMoneyCO(in);
        }

        @Override
        public PayUMoneyCO[] newArray(int size) {
            return new PayUMoneyCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txnId);
        dest.writeString(amount);
        dest.writeString(firstName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(productInfo);
        dest.writeString(serviceProvider);
        dest.writeString(payType);
        dest.writeString(payObjectCode);
    }


}
