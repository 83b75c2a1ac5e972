/*
 * Holds a key and salt pair that can only be built from a Parcel, since its one constructor takes
 * a Parcel; writeToParcel writes key then salt, the order the constructor reads them.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentGatewayCO implements Parcelable {

    public String key;
    public String salt;

    public PaymentGatewayCO(Parcel in) {
        key = in.readString();
        salt = in.readString();
    }
    public static final Creator<PaymentGatewayCO> CREATOR = new Creator<PaymentGatewayCO>() {
        @Override
        public PaymentGatewayCO createFromParcel(Parcel in) {
            return new PaymentGatewayCO(in);
        }

        @Override
        public PaymentGatewayCO[] newArray(int size) {
            return new PaymentGatewayCO[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(salt);
    }
}
