/*
 * Represents a city with its wards and blocks, and moves it between the database and parcels. The
 * Cursor constructor reads only the city's own columns; the two lists come from populateWardNoList
 * and populateBlockTehsilCOList, both keyed by this.code. saveInDB writes the city, then its
 * wards, then its blocks, and each block in turn writes its gram panchayats, so one call can store
 * a whole tree. The parcel form nests the same way.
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

public class CityCO implements Parcelable {
	public String code;
	public String stateCode;
	public String name;
	public String noOfWards;
	public String noOfBlocks;
	
	public List<WardNoCO> wardNoCOList;
	public List<BlockTehsilCO> blockTehsilCOList;
	
	public static CityCO getCityCO(String code) {
		return AppDbUtilities.getCityCO(code);
	}
	
	/**
	 * noOfWards and noOfBlocks are stored as text in ward_no and block_no. They are set
	 * independently and are not derived from the list sizes.
	 */
	public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("state_code", stateCode);
        cv.put("name", name);
        cv.put("ward_no", noOfWards);
        cv.put("block_no", noOfBlocks);
        return cv;
    }
	
	public void populateWardNoList() {
		this.wardNoCOList = AppDbUtilities.getWardNoCOList(this.code);
	}
	
	public void populateBlockTehsilCOList() {
		this.blockTehsilCOList = AppDbUtilities.getBlockTehsilCOList(this.code);
	}
	
	/**
	 * For a city with 3 wards and 2 blocks that each hold 4 panchayats, this calls saveCity once,
	 * WardNoCO.saveInDB 3 times and BlockTehsilCO.saveInDB 2 times, and those blocks call
	 * GramPanchayatCO.saveInDB 8 times.
	 */
	public void saveInDB() {
		AppDbUtilities.saveCity(getContentValue());
		if(AppValidate.isNotEmpty(this.wardNoCOList)) {
			for(WardNoCO wardNoCO: wardNoCOList) {
				wardNoCO.saveInDB();
			}
		}
		if(AppValidate.isNotEmpty(this.blockTehsilCOList)) {
			for(BlockTehsilCO blockTehsilCO: blockTehsilCOList) {
				blockTehsilCO.saveInDB();
			}
		}
	}
	
	public CityCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.stateCode = cursor.getString(cursor.getColumnIndex("state_code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.noOfWards = cursor.getString(cursor.getColumnIndex("ward_no"));
        this.noOfBlocks = cursor.getString(cursor.getColumnIndex("block_no"));
    }
 
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CityCO createFromParcel(Parcel source) {
            return new CityCO(source);
        }
 
        @Override
        public CityCO[] newArray(int size) {
            return new CityCO[size];
        }
    };
 
    public CityCO() {
        
    }
 
    public CityCO(Parcel in) {
        this.code = in.readString();
    	this.stateCode = in.readString();
    	this.name = in.readString();
    	this.noOfWards = in.readString();
    	this.noOfBlocks = in.readString();
    	// The ward list is read before the block list, matching writeToParcel. Swapping only one
    	// side would hand ward data to the block creator.
    	this.wardNoCOList = new ArrayList<WardNoCO>();
        in.readTypedList(wardNoCOList, WardNoCO.CREATOR);
        this.blockTehsilCOList = new ArrayList<BlockTehsilCO>();
        in.readTypedList(blockTehsilCOList, BlockTehsilCO.CREATOR);
    }
 
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.stateCode);
        dest.writeString(this.name);
        dest.writeString(this.noOfWards);
        dest.writeString(this.noOfBlocks);
        dest.writeTypedList(this.wardNoCOList);
        dest.writeTypedList(this.blockTehsilCOList);
    }
}
