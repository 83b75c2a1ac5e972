/*
 * Immutable display record with six string fields and a section flag. The other classes'
 * getSimpleListItem methods build it, and it passes between components as a Parcelable. All three
 * public constructors route every string through Utilities.getNotNullValue; the five-argument
 * forms set subName to an empty string, and only the last one sets isSection. toString returns
 * name.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.Utilities;

public class SimpleListItem implements Parcelable {

    public final String id, name, subName, description, icon, footer;
    public final Boolean isSection;

    public SimpleListItem(String id, String name, String subName, String description, String icon, String footer) {
        this.id = Utilities.getNotNullValue(id);
        this.name = Utilities.getNotNullValue(name);
        this.subName = Utilities.getNotNullValue(subName);
        this.description = Utilities.getNotNullValue(description);
        this.icon = Utilities.getNotNullValue(icon);
        this.footer = Utilities.getNotNullValue(footer);
        this.isSection = false;
    }

    public SimpleListItem(String id, String name, String description, String icon, String footer) {
        this.id = Utilities.getNotNullValue(id);
        this.name = Utilities.getNotNullValue(name);
        this.subName = "";
        this.description = Utilities.getNotNullValue(description);
        this.icon = Utilities.getNotNullValue(icon);
        this.footer = Utilities.getNotNullValue(footer);
        this.isSection = false;
    }

    public SimpleListItem(String id, String name, String description, String icon, String footer, Boolean isSection) {
        this.id = Utilities.getNotNullValue(id);
        this.name = Utilities.getNotNullValue(name);
        this.subName = "";
        this.description = Utilities.getNotNullValue(description);
        this.icon = Utilities.getNotNullValue(icon);
        this.footer = Utilities.getNotNullValue(footer);
        // isSection is stored exactly as given; if it is null, writeToParcel throws when it calls
        // toString.
        this.isSection = isSection;
    }

    public SimpleListItem(Parcel in) {
        // readStringArray needs an array of exactly the written length, seven. The read order puts
        // icon before description, matching writeToParcel rather than the order in which the
        // fields are declared.
        String[] data = new String[7];

        in.readStringArray(data);

        this.id = data[0];
        this.name = data[1];
        this.subName = data[2];
        this.icon = data[3];
        this.description = data[4];
        this.footer = data[5];
        // Boolean.valueOf gives true only for the text "true", ignoring case; anything else,
        // including null, gives false.
        this.isSection = Boolean.valueOf(data[6]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(new String[]{this.id, this.name, this.subName, this.icon, this.description, this.footer, this.isSection.toString()});
    }

    public static final Creator CREATOR = new Creator() {
        public SimpleListItem createFromParcel(Parcel in) {
            return new SimpleListItem(in);
        }

        public SimpleListItem[] newArray(int size) {
            return new SimpleListItem[size];
        }
    };

    @Override
    public String toString() {
        return name;
    }
}
