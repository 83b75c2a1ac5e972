/*
 * Fills the app's stored preferences with fixed sample values and can rebuild a sample database
 * from the start. createSampleDB calls AppUtilities.clearDatabase first and then
 * createSamplePreferences. That method stores a common value, then a sample user map, then a
 * primary-organization map, each through its own AppUtilities save method. It then writes three
 * image file paths under the keys defined in IPreferences. The maps are Gson LinkedTreeMap
 * instances, which keep keys in insertion order and hold string and boolean values.
 */
package in.co.minedor.pa23.common;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.constants.IPreferences;

public class TestUtility {

    //******************************************************************************************************************
    //******************************************************************************************************************
    // PUBLIC METHODS
    //******************************************************************************************************************
    //******************************************************************************************************************

    public static void createSamplePreferences() {
        // The common value is saved before the user and organization maps, so it is already stored
        // when their save methods run.
        AppUtilities.saveCommonObjectToSharedPreferences("1");
        createSampleUserData();
        createSamplePrimaryOrgData();

        // Each path is a fixed absolute string inside the data directory named after the app
        // package, so it points at the app's own image folder only while the package name stays
        // the same.
        AppUtilities.writeToPref(IPreferences.APP_LOGO_PATH, "/data/data/in.co.minedor.pa23.activity/app_imageDir/primaryOrgLogo.png");
        AppUtilities.writeToPref(IPreferences.APP_BG_PATH, "/data/data/in.co.minedor.pa23.activity/app_imageDir/primaryOrgBG.jpg");
        AppUtilities.writeToPref(IPreferences.USER_PROFILE_IMAGE_PATH, "/data/data/in.co.minedor.pa23.activity/app_imageDir/profileImage.png");
    }

    public static void createSampleDB() {
        // clearDatabase runs before any sample data is written, so it cannot wipe out the
        // preferences and organization data stored by the steps after it.
        AppUtilities.clearDatabase();
        createSamplePreferences();
        createSampleOrganizations();
        saveSampleUserOrgData();
    }

    //******************************************************************************************************************
    //******************************************************************************************************************
    // PRIVATE METHODS
    //******************************************************************************************************************
    //******************************************************************************************************************

    private static void createSampleOrganizations() {
    }

    private static void saveSampleUserOrgData() {
    }

    private static void createSamplePrimaryOrgData() {
        // Keys are the field names the map is saved under. The values mix a string orgId, five
        // boolean feature flags and two resource paths, one for the background and one for the
        // logo.
        LinkedTreeMap orgUserMap = new LinkedTreeMap();
        // orgId is stored as the String "2", not an int, so any reader that compares it with a
        // number must convert it first.
        orgUserMap.put("orgId", "2");
        orgUserMap.put("offers", true);
        orgUserMap.put("surveys", true);
        orgUserMap.put("queries", true);
        orgUserMap.put("shopping", true);
        orgUserMap.put("organizations", true);
        orgUserMap.put("mobBg", "/resources/images/org/ORG001/APP_BG_ORG001.jpg");
        orgUserMap.put("appHeaderTitle", "Sample App");
        orgUserMap.put("appLogo", "/resources/images/org/ORG001/ML_ORG004.png");
        AppUtilities.saveOrgUserPrefToSharedPreferences(orgUserMap);
    }

    private static void createSampleUserData() {
        // Every value is a String except the four notification and advertisement flags, which are
        // Boolean. Empty strings fill the landline, second email and social id fields.
        LinkedTreeMap userMap = new LinkedTreeMap();
        userMap.put("userCode", "2");
        userMap.put("firstName", "John");
        userMap.put("middleName", "Michael");
        userMap.put("lastName", "Doe");
        userMap.put("fullName", "Mr. John Michael Doe");
        userMap.put("dob", "01-01-1990");
        // age is a separate string, and nothing here derives it from dob, so the two are not kept
        // consistent by this code.
        userMap.put("age", "29");
        userMap.put("gender", "Male");
        userMap.put("religion", "Hindu");
        userMap.put("profession", "ENGINEER");
        userMap.put("orgName", "Example Corp");
        userMap.put("maritalStatus", "Single");
        userMap.put("address1stLine", "House No. 1");
        userMap.put("address2ndLine", "Sample Street, Sample City");
        userMap.put("landline", "");
        userMap.put("mobile1", "5550100001");
        userMap.put("mobile2", "5550100002");
        userMap.put("email1", "john.doe@mail.example");
        userMap.put("email2", "");
        userMap.put("facebookId", "");
        userMap.put("tweeterId", "");
        userMap.put("mobileNotif", true);
        userMap.put("smsNotif", true);
        userMap.put("emailNotif", true);
        userMap.put("advertisement", true);
        userMap.put("profileImg", "/resources/images/users/profile/459.jpg");
        AppUtilities.saveUserObjectToSharedPreferences(userMap);
    }
}
