/*
 * Carries five string values (action, family code, child type, family member code and organisation
 * code) between Android components as a parcel, with no database access.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateFamilyMemberCO implements Parcelable {
	
	public String action;
	public String familyCode;
	public String childType;
	public String familyMemberCode;
	public String orgCode;
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CreateFamilyMemberCO createFromParcel(Parcel source) {
            return new CreateFamilyMemberCO(source);
        }
 
        @Override
        public CreateFamilyMemberCO[] newArray(int size) {
            return new CreateFamilyMemberCO[size];
        }
    };
 
    public CreateFamilyMemberCO() {
        
    }
 
    /**
     * Reads the fields in the same order writeToParcel writes them. A field left unset travels as
     * null and comes back as null.
     */
    public CreateFamilyMemberCO(Parcel in) {
        this.action = in.readString();
    	this.familyCode = in.readString();
    	this.childType = in.readString();
    	this.familyMemberCode = in.readString();
    	this.orgCode = in.readString();
    }
 
    @Override
    public int describeContents() {
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.familyCode);
        dest.writeString(this.childType);
        dest.writeString(this.familyMemberCode);
        dest.writeString(this.orgCode);
    }
}
