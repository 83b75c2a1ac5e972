/*
 * Holds one family member's details as a database row that can also be passed between Android
 * components as a Parcelable. Records come from a Cursor or a Parcel and go back out through
 * getContentValue, saveInDB and writeToParcel, with all storage handed to AppDbUtilities. The
 * member's picture is tracked by a separate FileInfoCO linked through fileCode: getFileInfoCO
 * creates that record on demand, and mergeRemoteWithLocal decides whether an incoming copy keeps
 * the local file link or drops the local file.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;

public class FamilyMemberCO implements Parcelable{

    public String code;
    public String name;
    public String dob;
    public String age;
    public String qualification;
    public String gender;
    public String maritalStatus;
    public String bloodGroup;
    public String imagePath;
    public String occupation;
    public String mobileNo;
    public String emailID;
    public String fileCode;
    public String userCode;
    public String orgCode;
    public String modifiedOn;
    public String modifiedOnApp;
    /**
     * Cached file record for imagePath. Only its code is stored in the member's row, through
     * fileCode, and getFileInfoCO loads it lazily.
     */
    private FileInfoCO fileInfoCO;

    public FamilyMemberCO(){

    }

    /**
     * Builds the intent for a tapped notification about this member. It targets the home screen
     * class and carries the click flag, the screen to forward to, and the organisation and member
     * codes needed to open this member.
     */
    public Intent getResultIntent() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_FAMILY_MEMBER);
        resultIntent.putExtra("ORG_ID", orgCode);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    public static FamilyMemberCO getFamilyMemberCOByCode(String code){
        return AppDbUtilities.getFamilyMemberCOByCode(code);
    }

    public String getSearchText() {
          return name + Utilities.getNotNullSearchText(qualification) + Utilities.getNotNullSearchText(occupation);
    }

    /**
     * Runs on a copy received from elsewhere. The stored row with the same code supplies
     * modifiedOnApp, and the image link is kept only if the picture path is unchanged. If there is
     * no local row, nothing changes.
     */
    public void mergeRemoteWithLocal(){
        FamilyMemberCO familyMemberCOLocalObject = getFamilyMemberCOByCode(code);
        if(familyMemberCOLocalObject != null) {
            modifiedOnApp = familyMemberCOLocalObject.modifiedOnApp;
            if(AppValidate.isNotEmpty(familyMemberCOLocalObject.imagePath)) {
                // When the paths are equal, the copy reuses the local fileCode so the file already
                // tracked is kept. When they differ, the local file and its record are deleted and
                // this copy's fileCode stays as received.
                if (familyMemberCOLocalObject.imagePath.equals(imagePath)) {
                    fileCode = familyMemberCOLocalObject.fileCode;
                } else {
                    // If the local copy has no fileCode, getFileInfoCO first creates and saves a
                    // file record and the local row, and remove then deletes that record.
                    familyMemberCOLocalObject.getFileInfoCO().remove();
                }
            }
        }
    }

    /**
     * The keys are the column names the Cursor constructor reads back, so renaming one means
     * changing both.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("name", name);
        cv.put("dob", dob);
        cv.put("age", age);
        cv.put("qualification", qualification);
        cv.put("gender", gender);
        cv.put("marital_status", maritalStatus);
        cv.put("blood_group", bloodGroup);
        cv.put("image_path", imagePath);
        cv.put("occupation", occupation);
        cv.put("mobile_no", mobileNo);
        cv.put("email_id", emailID);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);
        cv.put("user_code", userCode);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }

    public FamilyMemberCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        dob = cursor.getString(cursor.getColumnIndex("dob"));
        age = cursor.getString(cursor.getColumnIndex("age"));
        qualification = cursor.getString(cursor.getColumnIndex("qualification"));
        gender = cursor.getString(cursor.getColumnIndex("gender"));
        maritalStatus = cursor.getString(cursor.getColumnIndex("marital_status"));
        bloodGroup = cursor.getString(cursor.getColumnIndex("blood_group"));
        imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        occupation = cursor.getString(cursor.getColumnIndex("occupation"));
        mobileNo = cursor.getString(cursor.getColumnIndex("mobile_no"));
        emailID = cursor.getString(cursor.getColumnIndex("email_id"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        userCode = cursor.getString(cursor.getColumnIndex("user_code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * With an empty fileCode, this creates an undownloaded record that points at imagePath. It
     * stores the number saveInDB returns as fileCode, saves this member so the row links to the
     * record, then reloads the record by that code. Later calls reuse the cached object, so only
     * the first call can write rows.
     */
    public FileInfoCO getFileInfoCO() {
        if(AppValidate.isEmpty(fileCode)){
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;
            fileCode = Long.toString(fileInfoCO.saveInDB());
            saveInDB();
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }
        else {
            if(fileInfoCO == null) {
                fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
            }
        }
        return fileInfoCO;
    }

    /**
     * Writes the whole row through AppDbUtilities.saveCommunityMember. fileInfoCO itself is not
     * saved here.
     */
    public void saveInDB() {
        AppDbUtilities.saveCommunityMember(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteCommunityMember(code);
    }

    public static final Parcelable.Creator<FamilyMemberCO>     CREATOR = new Parcelable.Creator<FamilyMemberCO>() {

        @Override
        public FamilyMemberCO createFromParcel(Parcel source) {
            return new FamilyMemberCO(source);
        }

        @Override
        public FamilyMemberCO[] newArray(int size) {
            return new FamilyMemberCO[size];
        }
    };

    /**
     * Reads seventeen strings and then the nested file record, in the exact order writeToParcel
     * writes them. Changing one side without the other shifts every value.
     */
    public FamilyMemberCO(Parcel in) {
        code = in.readString();
        name = in.readString();
        dob = in.readString();
        age = in.readString();
        qualification = in.readString();
        gender = in.readString();
        maritalStatus = in.readString();
        bloodGroup = in.readString();
        imagePath = in.readString();
        occupation = in.readString();
        mobileNo = in.readString();
        emailID = in.readString();
        fileCode = in.readString();
        userCode = in.readString();
        orgCode = in.readString();
        modifiedOn = in.readString();
        modifiedOnApp = in.readString();
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(dob);
        dest.writeString(age);
        dest.writeString(qualification);
        dest.writeString(gender);
        dest.writeString(maritalStatus);
        dest.writeString(bloodGroup);
        dest.writeString(imagePath);
        dest.writeString(occupation);
        dest.writeString(mobileNo);
        dest.writeString(emailID);
        dest.writeString(fileCode);
        dest.writeString(userCode);
        dest.writeString(orgCode);
        dest.writeString(modifiedOn);
        dest.writeString(modifiedOnApp);
        dest.writeParcelable(fileInfoCO, flags);
    }
}
