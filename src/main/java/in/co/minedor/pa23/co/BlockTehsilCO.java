/*
 * Represents a block or tehsil within a city, together with its list of gram panchayats, and moves
 * it between the database and parcels. The list is not read from the cursor;
 * populateGramPanchayatList loads it using this block's code. saveInDB stores the block row and
 * then each panchayat, so one call can write many rows. Parcelling carries the list too, written
 * after the four strings.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

public class BlockTehsilCO implements Parcelable {
	
	public String code;
	public String cityCode;
	public String name;
	public String noOfPanchayats;
	
	public List<GramPanchayatCO> gramPanchayatCOList;
	
	public static BlockTehsilCO getBlockTehsilCO(String code) {
		return AppDbUtilities.getBlockTehsilCO(code);
	}
	
	public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("city_code", cityCode);
        cv.put("name", name);
        cv.put("panchayat_no", noOfPanchayats);
        return cv;
    }
	
	/**
	 * Replaces any current list with the panchayats AppDbUtilities finds for this.code, so code
	 * must be set first.
	 */
	public void populateGramPanchayatList() {
		this.gramPanchayatCOList = AppDbUtilities.getGramPanchayatCOList(this.code);
	}
	
	/**
	 * The block row is saved before its children. The children are skipped entirely when
	 * AppValidate.isNotEmpty rejects the list.
	 */
	public void saveInDB() {
		AppDbUtilities.saveBlockTehsil(getContentValue());
		if(AppValidate.isNotEmpty(this.gramPanchayatCOList)) {
			for(GramPanchayatCO gramPanchayatCO: gramPanchayatCOList) {
				gramPanchayatCO.saveInDB();
			}
		}
	}
	
	public BlockTehsilCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.noOfPanchayats = cursor.getString(cursor.getColumnIndex("panchayat_no"));
    }
 
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BlockTehsilCO createFromParcel(Parcel source) {
            return new BlockTehsilCO(source);
        }
 
        @Override
        public BlockTehsilCO[] newArray(int size) {
            return new BlockTehsilCO[size];
        }
    };
 
    public BlockTehsilCO() {
        
    }
 
    public BlockTehsilCO(Parcel in) {
        this.code = in.readString();
    	this.cityCode = in.readString();
    	this.name = in.readString();
    	this.noOfPanchayats = in.readString();
    	// A fresh list is created because readTypedList fills an existing list. As a result, the
    	// list is never null after unparcelling.
    	this.gramPanchayatCOList = new ArrayList<GramPanchayatCO>();
        in.readTypedList(gramPanchayatCOList, GramPanchayatCO.CREATOR);
    }
 
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.cityCode);
        dest.writeString(this.name);
        dest.writeString(this.noOfPanchayats);
        dest.writeTypedList(this.gramPanchayatCOList);
    }
    
}
