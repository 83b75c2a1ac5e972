/*
 * Describes one grid tile: a label, a numeric code, an image resource id and a count. It can be
 * passed as a Parcelable.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class GridItem implements Parcelable {
    public String name;
    public Integer code;
    public Integer imageResource;
    public Long count;

    public GridItem(String name, Integer code, Integer imageResource, Long count) {
        this.code = code;
        this.name = name;
        this.imageResource = imageResource;
        this.count = count;
    }

    public GridItem(Parcel in) {
        name = in.readString();
        code = in.readInt();
        imageResource = in.readInt();
        count = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * code, imageResource and count are unboxed here, so each must be non-null. The Parcel
     * constructor reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(code);
        dest.writeInt(imageResource);
        dest.writeLong(count);
    }

    public static final Parcelable.Creator<GridItem>     CREATOR = new Parcelable.Creator<GridItem>() {

        @Override
        public GridItem createFromParcel(Parcel source) {
            return new GridItem(source);
        }

        @Override
        public GridItem[] newArray(int size) {
            return new GridItem[size];
        }
    };
}
