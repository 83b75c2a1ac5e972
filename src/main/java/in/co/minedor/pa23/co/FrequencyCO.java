/*
 * Holds a repeat schedule made of a type letter, a count and a start value. It is stored as a
 * database row and can be passed as a Parcelable. getFrequencyRepresentation turns the type and
 * count into localized text for display.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;

public class FrequencyCO implements Parcelable {
    public String code;
    /**
     * Only "D" (days) and "M" (months) are recognized by getFrequencyRepresentation. Any other
     * non-empty value produces an empty description.
     */
    public String fType;
    public String frequency;
    public String startFrom;
    /**
     * The count is compared as text, so "01" does not count as one.
     */
    private static final String ONE_FREQUENCY = "1";

    public FrequencyCO() {
    }

    public FrequencyCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        fType = cursor.getString(cursor.getColumnIndex("f_type"));
        frequency = cursor.getString(cursor.getColumnIndex("frequency"));
        startFrom = cursor.getString(cursor.getColumnIndex("start_from"));
    }

    /**
     * Must read the fields in the same order writeToParcel writes them.
     */
    public FrequencyCO(Parcel in) {
        code = in.readString();
        fType = in.readString();
        frequency = in.readString();
        startFrom = in.readString();
    }

    public static FrequencyCO getFrequencyCO(String code){
        return AppDbUtilities.getFrequencyCO(code);
    }

    /**
     * Chooses a message resource from the type and count. An empty type or count gives the
     * nothing-selected text. For example, "D" with "1" gives the each-day text, while "D" with "3"
     * gives the daily message formatted with "3". "M" follows the same pattern with the monthly
     * texts. Any other type returns the empty string the method starts with.
     */
    public String getFrequencyRepresentation(){
        String freqDesc = "";
        if(AppValidate.isEmpty(fType) || AppValidate.isEmpty(frequency)){
            freqDesc = AppUtilities.getMessage(R.string.nothing_selected, null);
        }
        else {
            if (fType.equals("D")) {
                if (frequency.equals(ONE_FREQUENCY)) {
                    freqDesc = AppUtilities.getMessage(R.string.each_day_string, null);
                } else {
                    freqDesc = AppUtilities.getMessage(R.string.daily_freq_desc_representation_msg, new Object[]{frequency});
                }
            } else if (fType.equals("M")) {
                if (frequency.equals(ONE_FREQUENCY)) {
                    freqDesc = AppUtilities.getMessage(R.string.each_month_string, null);
                } else {
                    freqDesc = AppUtilities.getMessage(R.string.monthly_freq_desc_representation_msg, new Object[]{frequency});
                }
            }
        }
        return freqDesc;
    }
    public void saveInDB(){
        AppDbUtilities.saveFrequencyCO(getContentValue());
    }
    public void removeFromDB(){
        AppDbUtilities.deleteFrequencyCO(code);
    }

    /**
     * The keys match the columns the Cursor constructor reads.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("f_type", fType);
        cv.put("frequency", frequency);
        cv.put("start_from", startFrom);
        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(fType);
        dest.writeString(frequency);
        dest.writeString(startFrom);
    }

    public static final Parcelable.Creator<FrequencyCO> CREATOR = new Parcelable.Creator<FrequencyCO>() {

        @Override
        public FrequencyCO createFromParcel(Parcel source) {
            return new FrequencyCO(source);
        }

        @Override
        public FrequencyCO[] newArray(int size) {
            return new FrequencyCO[size];
        }
    };
}
