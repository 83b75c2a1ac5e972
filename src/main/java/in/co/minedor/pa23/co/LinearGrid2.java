/*
 * Pairs two GridItem tiles for one row and carries them together as a Parcelable.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents 2 items in a single linear layout.
 */
public class LinearGrid2 implements Parcelable {

    public GridItem firstGridItem;
    public GridItem secondGridItem;

    public LinearGrid2() {

    }

    public LinearGrid2(Parcel in) {
        firstGridItem = in.readParcelable(GridItem.class.getClassLoader());
        secondGridItem = in.readParcelable(GridItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either item may be null, since writeParcelable records a null marker. The Parcel
        // constructor reads both back in this order with GridItem's class loader.
        dest.writeParcelable(firstGridItem, flags);
        dest.writeParcelable(secondGridItem, flags);
    }

    public static final Parcelable.Creator<LinearGrid2> CREATOR = new Parcelable.Creator<LinearGrid2>() {
        @Override
        public LinearGrid2 createFromParcel(Parcel source) {
            return new LinearGrid2(source);
        }

        @Override
        public LinearGrid2[] newArray(int size) {
            return new LinearGrid2[size];
        }
    };
}
