/*
 * Static helpers that reach Android services through the AppController singleton: Toast and
 * Snackbar messages, a private preferences file named appPrefFile, image and folder storage, GCM
 * registration and upstream messages, notifications, and lookups from codes to resources and
 * labels. The preferences file is the state they share. Login data stored by the save helpers
 * feeds refreshAppBusinessRules, the identity strings and upstream messages, and per-organization
 * keys carry the org code as a prefix. Student lists live there as JSON, written by
 * processRefreshOrgResponse and parsed back by the student helpers. clearDatabase wipes the file
 * and the database, so new login data must be saved after it runs.
 */
package in.co.minedor.pa23.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.activity.ShowPage;
import in.co.minedor.pa23.co.AppAdCO;
import in.co.minedor.pa23.co.AppBusinessRules;
import in.co.minedor.pa23.co.ErrorCO;
import in.co.minedor.pa23.co.ExamSubject;
import in.co.minedor.pa23.co.FileInfoCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgTypeRules;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.co.StuSubExamResult;
import in.co.minedor.pa23.constants.ISysCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It is utility class that stores the utility methods.
 */
public final class AppUtilities {
    /**
     * Log tag passed to Utilities.processException and logMsg by the storage and stream helpers
     * below.
     */
    private static final String TAG = AppUtilities.class.getSimpleName();

    /**
     * Asks ConnectivityManager for the active network; a null network or one that is not connected
     * counts as offline. The offline case also shows the internet_connection_unavailable toast, so
     * callers that only want to test connectivity still make the user see a message.
     */
    public static boolean isInternetConnectionAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        } else {
            showUserMessage(R.string.internet_connection_unavailable);
        }
        return isConnected;
    }


    /**
     * This method reads the message from the string resources and replaces the place holders with the objects
     * passed.
     * Example of the property --
     * property_example=Hi, on this {0} you have seen the movie on {1}
     * the objects will be replaced with the place holders sequentially.
     *
     * @param propertyValue Integer that represents the message resource id.
     * @param param         Object that represents declared parameters
     * @return String that represents formatted message.
     */
    public static String getMessage(int propertyValue, Object... param) {
        // Resolves the string resource through the application context, then hands it to the
        // String overload; with a null param the resource text comes back unformatted.
        return getMessage(AppController.getInstance().getString(propertyValue), param);
    }

    /**
     * This method replaces the place holders of the message with the objects passed.
     * Example of the property --
     * property_example=Hi, on this {0} you have seen the movie on {1}
     * the objects will be replaced with the place holders sequentially.
     *
     * @param propertyValue String that represents the message.
     * @param param         Object that represents declared parameters
     * @return String that represents formatted message.
     */
    public static String getMessage(String propertyValue, Object... param) {
        // A null array skips MessageFormat entirely, so the text keeps its braces and single
        // quotes exactly as written. With params, MessageFormat fills placeholders by index, so
        // "Hi {0}" with "A" gives "Hi A", and it treats a single quote as an escape, so an
        // unpaired quote is dropped and quotes the text after it.
        if (param != null) {
            MessageFormat messageMF = new MessageFormat(propertyValue);
            propertyValue = messageMF.format(param);
        }
        return propertyValue;
    }

    /**
     * Passing null for the varargs gives getMessage a null array, so the resource text is shown as
     * is; this and the other Toast overloads without a duration use Toast.LENGTH_LONG.
     */
    public static void showUserMessage(int key) {
        showUserMessage(getMessage(key, null), Toast.LENGTH_LONG);

    }

    public static void showUserMessage(int key, int duration) {
        showUserMessage(getMessage(key, null), duration);

    }

    /**
     * The String here is the message text itself, not a resource key, and it is shown unformatted.
     */
    public static void showUserMessage(String key) {
        showUserMessage(getMessage(key, null), Toast.LENGTH_LONG);

    }

    public static void showUserMessage(int key, Object... param) {
        showUserMessage(getMessage(key, param), Toast.LENGTH_LONG);

    }

    /**
     * Formats a message string with an explicit array of values; for a resource id with varargs
     * the int overload above applies.
     */
    public static void showUserMessage(String key, Object[] param) {
        showUserMessage(getMessage(key, param), Toast.LENGTH_LONG);

    }

    /**
     * Snackbar variant: rootView must sit inside a view hierarchy the Snackbar can attach to, and
     * duration takes Snackbar length constants rather than Toast ones.
     */
    public static void showUserMessage(View rootView, int key, int duration) {
        showUserMessage(rootView, getMessage(key, null), duration);
    }

    /**
     * Despite its name, key is the message text; text that AppValidate.isEmpty accepts shows no
     * bar at all.
     */
    public static void showUserMessage(View rootView, String key, int duration) {
        if (!AppValidate.isEmpty(key)) {
            Snackbar.make(rootView, key, duration)
                    .show();
        }
    }

    /**
     * Toasts on the application context, so no activity is needed; text that AppValidate.isEmpty
     * accepts is skipped.
     */
    public static void showUserMessage(String message, int duration) {
        if (!AppValidate.isEmpty(message)) {
            Toast.makeText(AppController.getInstance(), message,
                    duration).show();
        }
    }

    /**
     * Logs at error level through logMsg, with the method name used as the log message and the
     * throwable attached.
     */
    public static void logException(String className, String methodName, Throwable throwable) {
        logMsg(className, methodName, ISysCodes.LOG_MODE_ERROR, throwable);
    }

    /**
     * Severity 0 is logged at info level and any other value at error level, always without a
     * throwable.
     */
    public static void logMessage(String className, String methodName, int severity) {
        logMsg(className, methodName, severity, null);
    }

    /**
     * Writes to android.util.Log only inside the literal-string guard below; className becomes the
     * log tag and methodName the message text.
     */
    private static void logMsg(String className, String methodName, int severity, Throwable throwable) {
        if ("PRODUCTION".equals("DEVELOPMENT")) {
            if (severity == 0) {
                Log.i(className, methodName);
            } else {
                if (throwable == null) {
                    Log.e(className, methodName);
                } else {
                    Log.e(className, methodName, throwable);
                }
            }
        }
    }

    /**
     * Builds a path in the app's private directory from Context.getDir, which Android names
     * app_data. A non-empty orgCode picks a subfolder of that name, else the subfolder app, so
     * orgCode "23" with "x.json" gives .../app_data/23/x.json. The folder is created if needed,
     * but the file is not.
     */
    public static String getAppPrivateStoragePath(String orgCode, String fileName) {
        ContextWrapper cw = new ContextWrapper(AppController.getInstance());
        File directory = cw.getDir("data", Context.MODE_PRIVATE);
        if (AppValidate.isNotEmpty(orgCode))
            directory = new File(directory, orgCode);
        else
            directory = new File(directory, "app");
        directory.mkdirs();
        File mypath = new File(directory, fileName);
        return mypath.getAbsolutePath();
    }


    /**
     * Writes the bitmap as PNG at full quality into the private imageDir directory, replacing any
     * file that already has that name.
     */
    public static String saveToInternalStorage(Bitmap bitmapImage, String fileName) {
        ContextWrapper cw = new ContextWrapper(AppController.getInstance());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            // On failure the stream may still be open, so it is closed here; both the write error
            // and any close error go to Utilities.processException instead of the caller.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    Utilities.processException(TAG, ioe);
                }
            }
            Utilities.processException(TAG, e);
        }
        // Returns the directory path, not the file path, and returns it even when the write
        // failed; saveUserProfileImage appends the file name itself.
        return directory.getAbsolutePath();
    }

    /**
     * Every preference helper opens the same private file appPrefFile, mode 0 being
     * Context.MODE_PRIVATE, and commit writes synchronously; its boolean result is not checked
     * anywhere here.
     */
    public static void removeFromPref(String key) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Per-organization keys join code and key with an underscore: org "23" and STUDENT_LIST give
     * "23_STUDENT_LIST". The student helpers read through readFromPrefForOrg and
     * processRefreshOrgResponse writes through this method, so both sides must pass the same code.
     */
    public static void writeToPrefForOrg(String orgCode, String key, String value) {
        writeToPref(orgCode + "_" + key, value);
    }

    public static String readFromPrefForOrg(String orgCode, String key) {
        return readFromPref(orgCode + "_" + key);
    }

    /**
     * Stores a string value; SharedPreferences.Editor treats a null value here as a removal of the
     * key.
     */
    public static void writeToPref(String key, String value) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The Long and Integer wrappers are unboxed by putLong and putInt, so a null value throws
     * NullPointerException.
     */
    public static void writeLongToPref(String key, Long value) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void writeIntToPref(String key, Integer value) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as an empty string, never null, which getRegistrationId relies on when
     * it calls isEmpty on the result.
     */
    public static String readFromPref(String key) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        return pref.getString(key, "");
    }

    /***
     * Reads a boolean value from Preference, returning defaultValue if it is not present
     */
    public static Boolean readBooleanFromPref(String key, boolean defaultValue) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        return pref.getBoolean(key, defaultValue);
    }

    public static void writeBooleanToPref(String key, boolean value) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Missing long and int keys read as 0; getNextMsgId counts upward from that default and
     * getRegistrationId compares against it.
     */
    public static long readLongFromPref(String key) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        return pref.getLong(key, 0);
    }

    public static int readIntFromPref(String key) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        return pref.getInt(key, 0);
    }

    /**
     * Stores the login user code under USER_ID, the key that setDefaultReqParamsFromSP,
     * clearOldDataIfNewLogin, the identity strings and upstream messages read back.
     */
    public static void saveCommonObjectToSharedPreferences(String userCode) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("USER_ID", userCode);
        editor.commit();
    }

    /**
     * Adds USER_ID to a request parameter map, using an empty string when no user has been saved;
     * an existing USER_ID entry in the map is overwritten.
     */
    public static void setDefaultReqParamsFromSP(Map<String, String> nwParms) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", 0);
        nwParms.put("USER_ID", pref.getString("USER_ID", ""));
    }

    /**
     * The three helper calls each open and commit their own editor, so their keys are stored
     * before this editor commits userCode, profileImg and primaryOrgId. The same map goes to all
     * three, so personal, contact and config fields must sit at its top level.
     */
    public static void saveUserObjectToSharedPreferences(LinkedTreeMap userMap) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("userCode", (String) userMap.get("userCode"));
        editor.putString("profileImg", (String) userMap.get("profileImg"));
        editor.putString("primaryOrgId", (String) userMap.get("primaryOrgId"));
        saveUserPersonalDtlToSharedPreferences(userMap);
        saveUserContactDtlToSharedPreferences(userMap);
        saveUserConfigDtlToSharedPreferences(userMap);

        editor.commit();
    }

    /**
     * Every value is cast to String, so a value that Gson parsed as a number or boolean throws
     * ClassCastException, while a missing key passes null, which removes that preference.
     */
    public static void saveUserPersonalDtlToSharedPreferences(LinkedTreeMap userMap) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("firstName", (String) userMap.get("firstName"));
        editor.putString("middleName", (String) userMap.get("middleName"));
        editor.putString("lastName", (String) userMap.get("lastName"));
        editor.putString("fullName", (String) userMap.get("fullName"));
        editor.putString("dob", (String) userMap.get("dob"));
        editor.putString("age", (String) userMap.get("age"));
        editor.putString("gender", (String) userMap.get("gender"));
        editor.putString("religion", (String) userMap.get("religion"));
        editor.putString("profession", (String) userMap.get("profession"));
        editor.putString("orgName", (String) userMap.get("orgName"));
        editor.putString("maritalStatus", (String) userMap.get("maritalStatus"));
        editor.putString("loginId", (String) userMap.get("loginId"));

        editor.commit();
    }

    /**
     * The Boolean casts are unboxed by putBoolean, so each of the four flags must be present as a
     * boolean; a missing one throws NullPointerException before anything is committed.
     */
    public static void saveUserConfigDtlToSharedPreferences(LinkedTreeMap userConfigMap) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("mobileNotif", (Boolean) userConfigMap.get("mobileNotif"));
        editor.putBoolean("smsNotif", (Boolean) userConfigMap.get("smsNotif"));
        editor.putBoolean("emailNotif", (Boolean) userConfigMap.get("emailNotif"));
        editor.putString("languageCode", (String) userConfigMap.get("languageCode"));
        editor.putBoolean("advertisement", (Boolean) userConfigMap.get("advertisement"));

        editor.commit();
    }

    /**
     * Contact fields are stored flat, sharing the key space with every other preference; mobile1
     * stored here is read later by getLoggedInUserIdentityDesc.
     */
    public static void saveUserContactDtlToSharedPreferences(LinkedTreeMap userContactDtlMap) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("address1stLine", (String) userContactDtlMap.get("address1stLine"));
        editor.putString("address2ndLine", (String) userContactDtlMap.get("address2ndLine"));
        editor.putString("landline", (String) userContactDtlMap.get("landline"));
        editor.putString("mobile1", (String) userContactDtlMap.get("mobile1"));
        editor.putString("mobile2", (String) userContactDtlMap.get("mobile2"));
        editor.putString("email1", (String) userContactDtlMap.get("email1"));
        editor.putString("email2", (String) userContactDtlMap.get("email2"));
        editor.putString("facebookId", (String) userContactDtlMap.get("facebookId"));
        editor.putString("tweeterId", (String) userContactDtlMap.get("tweeterId"));
        editor.putString("pincode", (String) userContactDtlMap.get("pincode"));

        editor.commit();
    }

    /**
     * A null map turns all five feature flags on and leaves PRIMARY_ORG_ID and the branding keys
     * as they were.
     */
    public static void saveOrgUserPrefToSharedPreferences(LinkedTreeMap orgUserPrefMap) {
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        if (orgUserPrefMap == null) {
            editor.putBoolean("offers", true);
            editor.putBoolean("surveys", true);
            editor.putBoolean("queries", true);
            editor.putBoolean("shopping", true);
            editor.putBoolean("organizations", true);
        } else {
            // With a map, the five flags must be present booleans for the same unboxing reason as
            // in the config helper; PRIMARY_ORG_ID is a separate key from the primaryOrgId saved
            // with the user.
            editor.putString("PRIMARY_ORG_ID", (String) orgUserPrefMap.get("orgId"));
            editor.putBoolean("offers", (Boolean) orgUserPrefMap.get("offers"));
            editor.putBoolean("surveys", (Boolean) orgUserPrefMap.get("surveys"));
            editor.putBoolean("queries", (Boolean) orgUserPrefMap.get("queries"));
            editor.putBoolean("shopping", (Boolean) orgUserPrefMap.get("shopping"));
            editor.putBoolean("organizations", (Boolean) orgUserPrefMap.get("organizations"));

            editor.putString("mobBg", (String) orgUserPrefMap.get("mobBg"));
            editor.putString("appHeaderTitle", (String) orgUserPrefMap.get("appHeaderTitle"));
            editor.putString("headerTagLine", (String) orgUserPrefMap.get("headerTagLine"));
            editor.putString("appLogo", (String) orgUserPrefMap.get("appLogo"));
        }
        editor.commit();
    }

    /**
     * Rebuilds the rules object from preferences instead of editing the one AppController holds.
     * Feature flags default to true when absent, matching the null-map branch of
     * saveOrgUserPrefToSharedPreferences.
     */
    public static void refreshAppBusinessRules() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", 0);
        AppBusinessRules appBusinessRules = new AppBusinessRules();

        appBusinessRules.offers = pref.getBoolean("offers", true);
        appBusinessRules.shopping = pref.getBoolean("shopping", true);
        appBusinessRules.organization = pref.getBoolean("organizations", true);

        // The birth date saved as dob is parsed by Utilities.getDateFromString; an absent value
        // passes an empty string.
        appBusinessRules.userDOB = Utilities.getDateFromString(pref.getString("dob", ""));

        // The default logo and background are shown only while APP_LOGO_PATH or APP_BG_PATH is
        // empty or missing; neither key is written by this class.
        String appLogoPath = pref.getString("APP_LOGO_PATH", "");
        if (AppValidate.isEmpty(appLogoPath)) {
            appBusinessRules.showDefaultLogo = true;
        } else
            appBusinessRules.showDefaultLogo = false;

        String appBGPath = pref.getString("APP_BG_PATH", "");
        if (AppValidate.isEmpty(appBGPath)) {
            appBusinessRules.showDefaultPageBG = true;
        } else
            appBusinessRules.showDefaultPageBG = false;

        // Gender is compared case-sensitively: only "Female" gives 2, while "female", "Male" or a
        // missing value give 1.
        String gender = pref.getString("gender", "");
        if ("Female".equals(gender)) {
            appBusinessRules.gender = 2;
        } else {
            appBusinessRules.gender = 1;
        }

        // Rules are rebuilt for the general, education, medical and shopping org types, and the
        // whole object replaces the one held by AppController.
        appBusinessRules.orgTypeRuleMap.put(ISysCodes.GENERAL_ORGANIZATION_TYPE, getOrgTypeBusinessRules(ISysCodes.GENERAL_ORGANIZATION_TYPE));
        appBusinessRules.orgTypeRuleMap.put(ISysCodes.EDUCATION_ORGANIZATION_TYPE, getOrgTypeBusinessRules(ISysCodes.EDUCATION_ORGANIZATION_TYPE));
        appBusinessRules.orgTypeRuleMap.put(ISysCodes.MEDICAL_ORGANIZATION_TYPE, getOrgTypeBusinessRules(ISysCodes.MEDICAL_ORGANIZATION_TYPE));
        appBusinessRules.orgTypeRuleMap.put(ISysCodes.SHOPPING_ORGANIZATION_TYPE, getOrgTypeBusinessRules(ISysCodes.SHOPPING_ORGANIZATION_TYPE));

        AppController.getInstance().setAppBusinessRules(appBusinessRules);
    }

    /**
     * Derives rules for one org type from the user's stored organizations. None gives anyOrgAdded
     * false; exactly one sets singleOrgAdded and loads that organization's full data by its id;
     * two or more set only anyOrgAdded. Three medical orgs, for example, produce (type, true,
     * false, null).
     */
    private static OrgTypeRules getOrgTypeBusinessRules(String orgType) {
        boolean anyOrgAdded = false;
        boolean singleOrgAdded = false;
        Map<String, Object> singleOrganizationData = null;
        ArrayList<SimpleListItem> orgList = AppDbUtilities.getUserOrgListByType(orgType);
        if (AppValidate.isEmpty(orgList))
            anyOrgAdded = false;
        else {
            anyOrgAdded = true;
            if (orgList.size() == 1) {
                singleOrgAdded = true;
                singleOrganizationData = AppDbUtilities.getCompleteUserOrgById(orgList.get(0).id);
            } else
                singleOrgAdded = false;
        }
        return new OrgTypeRules(orgType, anyOrgAdded, singleOrgAdded, singleOrganizationData);
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p/>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public static String getRegistrationId() {
        String registrationId;

        if ("PRODUCTION".equals("DEVELOPMENT")) {
            registrationId = "DUMMY";
        } else {
            // The stored id counts only if it was registered under the current version code.
            // Stored version 12 with current 13 returns "", forcing a new registration; a missing
            // version reads as 0 and also fails the match.
            registrationId = readFromPref("APP_REGISTRATION_ID");
            if (registrationId.isEmpty()) {
                registrationId = "";
            } else {
                // Check if app was updated; if so, it must clear the registration ID
                // since the existing regID is not guaranteed to work with the new
                // app version.
                int registeredVersion = readIntFromPref("REGISTRATION_APP_VERSION");
                int currentVersion = getAppVersion();
                if (registeredVersion != currentVersion) {
                    registrationId = "";
                }
            }
        }
        return registrationId;
    }

    /**
     * Registers with GCM off the main thread, trying up to five times. An IOException records an
     * error message and retries at once with no delay; a success stores the id and leaves the
     * loop. After five failures the last error text is returned. Other exception types are not
     * caught here.
     */
    public static void registerInBackground(final boolean silentMessage) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                //retry counter
                for (int i = 0; i < 5; i++) {
                    try {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(AppController.getInstance());
                        String regId = gcm.register("YOUR_GCM_SENDER_ID");
                        msg = AppUtilities.getMessage(R.string.gcm_reg_success_msg, null);

                        // Persist the regID - no need to register again.
                        AppUtilities.storeRegistrationId(regId);

                    } catch (IOException ex) {
                        Object[] param = new Object[1];
                        param[0] = ex.getMessage();
                        msg = AppUtilities.getMessage(R.string.gcm_reg_error_msg, param);

                        // try again until the retry limit is reached
                        continue;
                    }
                    break;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // onPostExecute runs on the main thread, where the toast may be shown;
                // silentMessage suppresses both the success and the error text.
                if (!silentMessage) {
                    AppUtilities.showUserMessage(msg);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion() {
        try {
            PackageInfo packageInfo = AppController.getInstance().getPackageManager()
                    .getPackageInfo(AppController.getInstance().getPackageName(), 0);
            // Returns versionCode, the integer that storeRegistrationId saves and
            // getRegistrationId compares.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Saves the id together with the current version code so that getRegistrationId can discard it
     * after an app update.
     */
    public static void storeRegistrationId(String regId) {
        writeToPref("APP_REGISTRATION_ID", regId);
        writeIntToPref("REGISTRATION_APP_VERSION", getAppVersion());
    }

    // Put the message into a notification and post it.
    public static void sendNotification(String title, String message, Intent resultIntent) {
        AppController appControllerInstance = AppController.getInstance();

        // Since the negated literal comparison is false, the notification is posted only when
        // IS_USER_LOGGED_IN is stored as true; otherwise the call does nothing.
        if (!"PRODUCTION".equals("PRODUCTION") || readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
            // Without a caller intent, a tap opens the home class with IS_NOTIF_CLICK true and
            // FORWARD_TO 0 as extras.
            if (resultIntent == null) {
                resultIntent = new Intent(appControllerInstance, Utilities.getHomeClass());
                resultIntent.putExtra("IS_NOTIF_CLICK", true);
                resultIntent.putExtra("FORWARD_TO", 0);
            }

            // TaskStackBuilder puts the home class's declared parent activities under the target
            // intent, so Back from the opened screen walks through them.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appControllerInstance);
            stackBuilder.addParentStack(Utilities.getHomeClass());//To avoid loop of activities when called from notification
            stackBuilder.addNextIntent(resultIntent);
            // Notifications are keyed by this id. A post that draws an id already on screen
            // replaces that notification instead of adding a second one. It is also the request
            // code, so each notification keeps its own PendingIntent and extras.
            int notificationId = Utilities.getRandomInteger(1000, 0);
            // FLAG_UPDATE_CURRENT lets an existing PendingIntent with the same request code take
            // this intent's extras.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) AppController.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

            // Sets vibration as alternating 500 ms waits and pulses, a red light blinking 3000 ms
            // on and off, maximum priority and the default notification sound; setAutoCancel
            // dismisses it when tapped.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getInstance())
                    .setSmallIcon(R.drawable.app_small_notif_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(AppController.getInstance().getResources(), R.drawable.app_large_notif_icon))
                    .setColor(appControllerInstance.getResources().getColor(R.color.app_dark_primary_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{500, 500, 500, 500, 500})
                    .setLights(Color.RED, 3000, 3000)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(resultPendingIntent);

            // An empty message skips the expanded style and leaves only the single-line content
            // text.
            if (AppValidate.isNotEmpty(message)) {
                // big text will be visible when notification is expanded
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                mBuilder.setStyle(bigTextStyle);
            }

            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Delegates unchanged to sendNotification, with the same login check and default intent.
     */
    public static void sendDefaultNotification(String title, String message, Intent resultIntent) {
        sendNotification(title, message, resultIntent);
    }

    /**
     * Attaches text under the USER_MESSAGE extra for the receiving activity to read.
     */
    public static void addUserMessageOnActivity(Intent intent, String userMsg) {
        intent.putExtra("USER_MESSAGE", userMsg);
    }

    /**
     * newUserCode must not be null. The same user keeps everything. A different user after an
     * earlier login triggers clearDatabase first, and only then is the new code saved, since
     * clearing would erase it. On a first login, with USER_ID empty, nothing is cleared and the
     * code is just stored.
     */
    public static void clearOldDataIfNewLogin(String newUserCode) {
        //if it is new user then its data will be deleted. If user is same then data will not be deleted
        String oldUserCode = AppUtilities.readFromPref("USER_ID");
        if (!newUserCode.equals(oldUserCode)) {
            //a different user was logged in before, so clear the old data
            if (AppValidate.isNotEmpty(oldUserCode))
                clearDatabase();
            saveCommonObjectToSharedPreferences(newUserCode);
        }
    }

    /**
     * Order matters: preferences are cleared, cached business rules dropped, the database helper
     * closed, and only then is kalal.db deleted. A failure to close is printed and ignored so the
     * delete still runs. CLEAR_DATABASE is written false after the clear, so it stays as a stored
     * key.
     */
    public static void clearDatabase() {
        // Clearing all data from shared preference
        SharedPreferences pref;
        pref = AppController.getInstance().getSharedPreferences(
                "appPrefFile", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();

        //clear old app business rules
        AppController.getInstance().setAppBusinessRules(null);

        //close the database connection if opened
        try {
            DbHelper.getInstance().closeDatabase();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        AppController.getInstance().deleteDatabase("kalal.db");

        //reset the clear database flag
        writeBooleanToPref("CLEAR_DATABASE", false);
    }

    /**
     * saveToInternalStorage returns the imageDir path, so USER_PROFILE_IMAGE_PATH becomes that
     * directory, a separator and profileImage.png; the path is saved even if the write failed.
     */
    public static void saveUserProfileImage(Bitmap profileImage) {
        String filePath = saveToInternalStorage(profileImage, "profileImage.png");
        //save the profile image path.
        writeToPref("USER_PROFILE_IMAGE_PATH", filePath + File.separator + "profileImage.png");

    }

    /**
     * Parses this org's STUDENT_LIST JSON into Gson maps, finds the student whose stuUserCode
     * matches, then the batch with batchCode. The item id joins the two codes with an underscore,
     * for example "U1_B7". All entries are scanned, so if codes repeat the last match wins.
     * stuUserCode and batchCode must not be null.
     */
    public static SimpleListItem getStuCourseListItem(String orgCode, String stuUserCode, String batchCode) {
        String stuListStr = AppUtilities.readFromPrefForOrg(orgCode, "STUDENT_LIST");
        ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(stuListStr, ArrayList.class);
        SimpleListItem simpleListItem = null;
        // An absent or empty list shows empty_stu_list_message and the method returns null.
        if (AppValidate.isEmpty(stuList)) {
            AppUtilities.showUserMessage(R.string.empty_stu_list_message);
        } else {
            for (LinkedTreeMap stuMap : stuList) {
                if (stuUserCode.equals(stuMap.get("stuUserCode"))) {
                    ArrayList<LinkedTreeMap> stuBatchList = (ArrayList) stuMap.get("studentBatchList");
                    if (AppValidate.isNotEmpty(stuBatchList)) {
                        for (LinkedTreeMap batchMap : stuBatchList) {
                            if (batchCode.equals(batchMap.get("batchCode"))) {
                                //student user code + batch code is the id of the item

                                simpleListItem = new SimpleListItem(
                                        stuMap.get("stuUserCode") + "_" + batchMap.get("batchCode"),
                                        (String) stuMap.get("stuName"),
                                        "Your relation : " + stuMap.get("relation"),
                                        Integer.toString(R.drawable.ic_student),
                                        batchMap.get("courseName") + " : " + batchMap.get("batchName"));
                            }
                        }
                    } else {
                        // A matched student with no batches shows no_stu_edu_batch_found and,
                        // unless a later student matches, null is returned.
                        AppUtilities.showUserMessage(R.string.no_stu_edu_batch_found);
                    }
                }
            }
        }
        return simpleListItem;
    }


    /**
     * Builds one row per student and batch pair with the same id and texts as
     * getStuCourseListItem: two students with two batches each give four rows. Each student
     * without batches shows its own toast and adds nothing.
     */
    public static ArrayList<SimpleListItem> getListItemForStuCourseList(String orgCode) {
        String stuListStr = AppUtilities.readFromPrefForOrg(orgCode, "STUDENT_LIST");
        ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(stuListStr, ArrayList.class);
        ArrayList<SimpleListItem> stuCourseListItemList = new ArrayList<>();
        if (AppValidate.isEmpty(stuList)) {
            AppUtilities.showUserMessage(R.string.empty_stu_list_message);
        } else {
            for (LinkedTreeMap stuMap : stuList) {
                ArrayList<LinkedTreeMap> stuBatchList = (ArrayList) stuMap.get("studentBatchList");
                if (AppValidate.isNotEmpty(stuBatchList)) {
                    for (LinkedTreeMap batchMap : stuBatchList) {
                        //student user code + batch code is the id of the item

                        SimpleListItem simpleListItem = new SimpleListItem(
                                stuMap.get("stuUserCode") + "_" + batchMap.get("batchCode"),
                                (String) stuMap.get("stuName"),
                                "Your relation : " + stuMap.get("relation"),
                                Integer.toString(R.drawable.ic_student),
                                batchMap.get("courseName") + " : " + batchMap.get("batchName"));
                        stuCourseListItemList.add(simpleListItem);
                    }
                } else {
                    AppUtilities.showUserMessage(R.string.no_stu_edu_batch_found);
                }
            }
        }
        return stuCourseListItemList;
    }

    /**
     * Only tests that the stored list parses to a non-empty list; unlike the other student helpers
     * it shows no message.
     */
    public static boolean isStuPresent(String orgCode) {
        String stuListStr = AppUtilities.readFromPrefForOrg(orgCode, "STUDENT_LIST");
        ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(stuListStr, ArrayList.class);
        if (AppValidate.isEmpty(stuList))
            return false;
        else
            return true;
    }

    /**
     * One row per student, keyed by stuUserCode alone and with an empty last text, so batches are
     * not listed.
     */
    public static ArrayList<SimpleListItem> getListItemForStuList(String orgCode) {
        String stuListStr = AppUtilities.readFromPrefForOrg(orgCode, "STUDENT_LIST");
        ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(stuListStr, ArrayList.class);
        ArrayList<SimpleListItem> stuListItemList = new ArrayList<>();
        if (AppValidate.isEmpty(stuList)) {
            AppUtilities.showUserMessage(R.string.empty_stu_list_message);
        } else {
            for (LinkedTreeMap stuMap : stuList) {
                SimpleListItem simpleListItem;
                //student user code is the id of the item

                simpleListItem = new SimpleListItem(
                        (String) stuMap.get("stuUserCode"),
                        (String) stuMap.get("stuName"),
                        "Your relation : " + stuMap.get("relation"),
                        Integer.toString(R.drawable.ic_student),
                        "");
                stuListItemList.add(simpleListItem);

            }
        }
        return stuListItemList;
    }

    /**
     * Returns the first student map whose stuUserCode equals userCode, or null. Every entry
     * checked before the match must carry stuUserCode, since equals is called on it.
     */
    public static LinkedTreeMap getStudentMapFromStuList(String orgCode, String userCode) {
        String stuListStr = AppUtilities.readFromPrefForOrg(orgCode, "STUDENT_LIST");
        ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(stuListStr, ArrayList.class);
        if (AppValidate.isEmpty(stuList)) {
            AppUtilities.showUserMessage(R.string.empty_stu_list_message);
        } else {
            for (LinkedTreeMap stuMap : stuList) {
                if (((String) stuMap.get("stuUserCode")).equals(userCode)) {
                    return stuMap;
                }
            }
        }
        return null;
    }

    /**
     * stuJsonStr must be a single student object as JSON. Each batch becomes a row keyed by
     * batchCode, titled with course and batch names and subtitled with the roll number.
     */
    public static ArrayList<SimpleListItem> getCourseListItemForStudent(String stuJsonStr) {
        SimpleListItem simpleListItem;
        ArrayList<SimpleListItem> courseListItemList = new ArrayList<>(2);
        LinkedTreeMap stuMap = AppController.gson.fromJson(stuJsonStr, LinkedTreeMap.class);
        ArrayList<LinkedTreeMap> stuBatchList = (ArrayList) stuMap.get("studentBatchList");
        if (AppValidate.isEmpty(stuBatchList)) {
            AppUtilities.showUserMessage(R.string.empty_batch_list_message);
        } else {
            for (LinkedTreeMap batchMap : stuBatchList) {
                simpleListItem = new SimpleListItem(
                        (String) batchMap.get("batchCode"),
                        batchMap.get("courseName") + " : " + batchMap.get("batchName"),
                        "Roll Number : " + batchMap.get("rollNumber"),
                        Integer.toString(R.drawable.ic_subject),
                        "");
                courseListItemList.add(simpleListItem);
            }
        }
        return courseListItemList;
    }

    /**
     * Returns the coursePerformance map of the first batch whose code equals batchCode; null when
     * no batch matches, when that batch has no such entry, or when the list is empty.
     */
    public static LinkedTreeMap getCoursePerformanceMap(String stuJsonStr, String batchCode) {
        LinkedTreeMap stuMap = AppController.gson.fromJson(stuJsonStr, LinkedTreeMap.class);
        ArrayList<LinkedTreeMap> stuBatchList = (ArrayList) stuMap.get("studentBatchList");
        if (AppValidate.isEmpty(stuBatchList)) {
            AppUtilities.showUserMessage(R.string.empty_batch_list_message);
        } else {
            for (LinkedTreeMap batchMap : stuBatchList) {
                if (batchCode.equals(batchMap.get("batchCode")))
                    return (LinkedTreeMap) batchMap.get("coursePerformance");
            }
        }
        return null;
    }

    /**
     * Each exam result becomes a row keyed by subResId, with a subtitle such as "%: 78.5, Rank: 3,
     * Result: PASS" built from those three fields.
     */
    public static ArrayList<SimpleListItem> getSubjectListItem(List<StuSubExamResult> stuSubExamResultList) {
        SimpleListItem simpleListItem;
        ArrayList<SimpleListItem> subListItemList = new ArrayList<>();
        for (StuSubExamResult stuSubExamResult : stuSubExamResultList) {
            simpleListItem = new SimpleListItem(
                    stuSubExamResult.subResId,
                    stuSubExamResult.subjectName,
                    "%: " + stuSubExamResult.percentage + ", Rank: " + stuSubExamResult.rank + ", Result: " + stuSubExamResult.result,
                    Integer.toString(R.drawable.ic_subject),
                    ""
            );
            subListItemList.add(simpleListItem);
        }
        return subListItemList;
    }

    /**
     * forIO true requires storage mounted read-write; false accepts read-only too. Failing either
     * shows a toast and returns null. Otherwise Kalal/albumName under the external root is created
     * and the full path returned: album Images and file a.jpg give <root>/Kalal/Images/a.jpg. The
     * file itself is never created.
     */
    public static String getPublicStorageDirectory(boolean forIO, String albumName, String fileName) {
        String targetPathWithImageName = null;
        if (forIO) {
            if (!isExternalStorageWritable()) {
                showUserMessage(R.string.storage_not_available_to_write);
                return targetPathWithImageName;
            }
        } else {
            if (!isExternalStorageReadable()) {
                showUserMessage(R.string.storage_not_available_to_read);
                return targetPathWithImageName;
            }
        }

        // Build the target directory under the external storage root.
        File externalDirRootFile = Environment.getExternalStorageDirectory();
        String targetPath = externalDirRootFile.getAbsolutePath() + File.separator + "Kalal" + File.separator + albumName;
        File targetDirectory = new File(targetPath);
        targetDirectory.mkdirs();

        targetPathWithImageName = targetPath + File.separator + fileName;
        return targetPathWithImageName;
    }

    /**
     * Returns the temp folder inside the storage folder of that name after passing it to
     * Utilities.checkForDirectory; the parent folder comes from getStorageDir.
     */
    public static File getTempSubDir(String parentDirName) {
        File tempFile = null;
        File file = getStorageDir(parentDirName);
        tempFile = new File(file, "temp");
        Utilities.checkForDirectory(tempFile);
        return tempFile;
    }

    /**
     * mkdirs returns false both when creation fails and when the folder already exists, so the
     * error log call also runs on every repeat use; the File is returned either way.
     */
    public static File getStorageDir(String parentDirName) {
        // The named subfolder of the app's folder on the external storage root.
        File file = new File(new File(Environment.getExternalStorageDirectory(), "KalalSamaj"), parentDirName);
        if (!file.mkdirs()) {
            logMsg(TAG, "Directory not Created", ISysCodes.LOG_MODE_ERROR, null);
        }
        return file;
    }

    /**
     * Environment.DIRECTORY_PICTURES is the name Pictures, giving KalalSamaj/Pictures under the
     * external root.
     */
    public static File getAlbumStorageDir() {
        return getStorageDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Unlike getTempSubDir, this passes the Pictures temp folder to
     * Utilities.deleteAndReCreateDirectory on every call, including each writeImageToTemp.
     */
    public static File getImageTempSubDir() {
        File tempFile = null;
        File file = getAlbumStorageDir();
        tempFile = new File(file, "temp");
        Utilities.deleteAndReCreateDirectory(tempFile);
        return tempFile;
    }

    /**
     * Writes JPEG at quality 100 to the given path. A false result from compress becomes an
     * IOException, so both failure kinds go through processException and return null; success
     * returns the same path. The stream is closed in finally and close errors are ignored.
     */
    public static String writeImageToPath(String filePath, Bitmap bitMap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            if (!bitMap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("Image could not be written");
            }
            out.flush();
        } catch (IOException e) {
            Utilities.processException(TAG, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return filePath;
    }

    /**
     * Joins folder and name with a literal slash; the folder is not created here.
     */
    public static String writeImageToDir(File parentDir, String fileName, Bitmap bitMap) {
        String filePath = parentDir.getAbsolutePath() + "/" + fileName;
        return writeImageToPath(filePath, bitMap);
    }

    /**
     * Writes into the Pictures folder from getAlbumStorageDir, which getStorageDir creates under
     * KalalSamaj if it is missing.
     */
    public static String writeImageToAlbum(String fileName, Bitmap bitMap) {
        return writeImageToDir(getAlbumStorageDir(), fileName, bitMap);
    }

    /**
     * Because getImageTempSubDir runs on each call, every temp image write goes through that
     * folder's handling before the file is written.
     */
    public static String writeImageToTemp(String fileName, Bitmap bitMap) {
        return writeImageToDir(getImageTempSubDir(), fileName, bitMap);
    }

    /**
     * Eight rows in fixed order; each field value becomes the title and its label the subtitle, so
     * a null field still yields a row.
     */
    public static ArrayList<SimpleListItem> getOrgDetailItemsList(Organization organization) {
        ArrayList<SimpleListItem> orgDetailList = new ArrayList<>();
        orgDetailList.add(getOrgDetailItem(organization.headerTitle, "Short Name"));
        orgDetailList.add(getOrgDetailItem(organization.orgName, "Full Name"));
        orgDetailList.add(getOrgDetailItem(organization.description, "Description"));
        orgDetailList.add(getOrgDetailItem(organization.mobile, "Contact Number"));
        orgDetailList.add(getOrgDetailItem(organization.website, "Website address"));
        orgDetailList.add(getOrgDetailItem(organization.email, "Email ID"));
        orgDetailList.add(getOrgDetailItem(organization.address, "Address"));
        orgDetailList.add(getOrgDetailItem(organization.pincode, "Pincode"));
        return orgDetailList;
    }

    /**
     * Every detail row shares the id "1", so ids cannot tell these rows apart.
     */
    private static SimpleListItem getOrgDetailItem(String value, String keyText) {
        return new SimpleListItem(
                "1",
                value,
                keyText,
                Integer.toString(R.drawable.ic_detail),
                "");
    }

    /**
     * Only hides the given ad view; no ad request is made.
     */
    public static void loadAd(AdView mAdView) {
        mAdView.setVisibility(View.GONE);
    }

    /**
     * Only EDUCATION_ORGANIZATION_TYPE, the educational type in getOrgTypeNameByType, carries a
     * student list. Response data must be a map. A missing or empty STUDENT_LIST keeps the
     * previously stored list rather than clearing it.
     */
    public static void processRefreshOrgResponse(NetworkResult response, Organization organization) {
        //if educational organization, then refresh the student list obtained as client response.
        if (ISysCodes.EDUCATION_ORGANIZATION_TYPE.equals(organization.type)) {
            // The list is re-serialized with Gson and stored under the organization's orgId, so
            // getListItemForStuList and the other student helpers see it when called with that
            // code.
            ArrayList stuList = (ArrayList) ((LinkedTreeMap) response.getResponseData()).get("STUDENT_LIST");
            if (AppValidate.isEmpty(stuList)) {
                AppUtilities.showUserMessage(R.string.empty_stu_list_message);
            } else {
                AppUtilities.writeToPrefForOrg(organization.orgId, "STUDENT_LIST", AppController.gson.toJson(stuList));
            }
        }
    }

    /**
     * MEDIUM maps to ic_info1, HIGH to ic_urgent2, and anything else, null included, to ic_info2.
     * The resource id is returned as a decimal string, the same form the list items in this class
     * use for icons.
     */
    public static String getNewsIconByType(String importanceType) {
        int resId;
        if ("MEDIUM".equals(importanceType))
            resId = R.drawable.ic_info1;
        else if ("HIGH".equals(importanceType))
            resId = R.drawable.ic_urgent2;
        else
            resId = R.drawable.ic_info2;

        return Integer.toString(resId);
    }

    /**
     * Returns four fixed subject rows, all with id "1" and empty subtitles.
     */
    public static ArrayList<SimpleListItem> getDummySimpleItemSubjectList(String courseCode) {
        ArrayList<SimpleListItem> subjectList = new ArrayList<>();
        subjectList.add(new SimpleListItem(
                "1",
                "Maths",
                "",
                Integer.toString(R.drawable.ic_subject),
                ""));
        subjectList.add(new SimpleListItem(
                "1",
                "Science",
                "",
                Integer.toString(R.drawable.ic_subject),
                ""));
        subjectList.add(new SimpleListItem(
                "1",
                "Hindi",
                "",
                Integer.toString(R.drawable.ic_subject),
                ""));
        subjectList.add(new SimpleListItem(
                "1",
                "English",
                "",
                Integer.toString(R.drawable.ic_subject),
                ""));
        return subjectList;
    }

    /**
     * Eleven colors resolved in a fixed order through the Resources.getColor overload that takes
     * no theme.
     */
    public static int[] getColorListForCharts() {
        Resources resources = AppController.getInstance().getResources();
        return new int[]{resources.getColor(R.color.light_blue_color), resources.getColor(R.color.red_color), resources.getColor(R.color.light_orange_color), resources.getColor(R.color.light_green_color),
                resources.getColor(R.color.light_yellow_color), resources.getColor(R.color.light_green_color), resources.getColor(R.color.light_pink_color), resources.getColor(R.color.yellow_color),
                resources.getColor(R.color.green_color), resources.getColor(R.color.blue_color), resources.getColor(R.color.light_red_color)};
    }

    /**
     * One row per exam subject, keyed by examSubjectId and titled with the subject name.
     */
    public static ArrayList<SimpleListItem> getSubjectListFromOnlineTest(List<ExamSubject> examSubjectList) {
        ArrayList<SimpleListItem> examSubjectSIList = new ArrayList<>();
        for (ExamSubject examSubject : examSubjectList) {
            SimpleListItem simpleListItem = new SimpleListItem(
                    examSubject.examSubjectId,
                    examSubject.name,
                    "",
                    Integer.toString(R.drawable.ic_subject),
                    ""
            );
            examSubjectSIList.add(simpleListItem);
        }
        return examSubjectSIList;
    }

    /**
     * The keys FEEDBACK_FOR, FEEDBACK_FOR_ID, FEEDBACK_FOR_SUB_TYPE and FEEDBACK_ARRAY must match
     * what the receiving screen reads; null arguments are stored as null entries.
     */
    public static Bundle getFeedbackBundle(String feedbackFor, String feedbackForId, String feedbackForSubType, String[] feedbackArray) {
        Bundle bundle = new Bundle();
        bundle.putString("FEEDBACK_FOR", feedbackFor);
        bundle.putString("FEEDBACK_FOR_ID", feedbackForId);
        bundle.putString("FEEDBACK_FOR_SUB_TYPE", feedbackForSubType);
        bundle.putStringArray("FEEDBACK_ARRAY", feedbackArray);
        return bundle;
    }

    /**
     * Wraps the object under the single key OBJECT for the receiver to unpack.
     */
    public static Bundle getBundleWithParcelable(Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("OBJECT", parcelable);
        return bundle;
    }

    /**
     * ShowPage receives the layout to show as an int extra named LAYOUT_NAME.
     */
    public static Intent getIntentForShowPage(Context context, int contentPage) {
        Intent showPageIntent = new Intent(context, ShowPage.class);
        showPageIntent.putExtra("LAYOUT_NAME", contentPage);
        return showPageIntent;
    }

    /**
     * getPackageInfo throws when the package is not installed; any exception, not only that one,
     * gives false.
     */
    public static boolean isWhatsAppInstalled() {
        boolean installed = false;
        try {
            AppController.getInstance().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Formats the first name, the user id in brackets, then optionally mobile1: F, U1 and M give
     * "F[ U1] : M", or "F[ U1]" when kept private. Missing keys appear as empty text.
     */
    public static String getLoggedInUserIdentityDesc(boolean keepContactDetailPrivate) {
        String detailName;
        detailName = readFromPref("firstName") + "[ " + AppUtilities.readFromPref("USER_ID") + "]";
        if (!keepContactDetailPrivate) {
            detailName += " : " + AppUtilities.readFromPref("mobile1");
        }
        return detailName;
    }

    /**
     * Returns a color resource id, not a color value: HIGH gives critical_button_color, MEDIUM
     * positive_color, anything else app_primary_color.
     */
    public static int getColorByImportance(String importanceType) {
        int resId;
        if ("HIGH".equals(importanceType))
            resId = R.color.critical_button_color;
        else if ("MEDIUM".equals(importanceType)) {
            resId = R.color.positive_color;
        } else
            resId = R.color.app_primary_color;

        return resId;
    }

    /**
     * Same mapping as getNewsIconByType with the tests in the other order, returned as a resource
     * id string.
     */
    public static String getIconByImportance(String importanceType) {
        int resId;
        if ("HIGH".equals(importanceType))
            resId = R.drawable.ic_urgent2;
        else if ("MEDIUM".equals(importanceType)) {
            resId = R.drawable.ic_info1;
        } else
            resId = R.drawable.ic_info2;

        return Integer.toString(resId);
    }

    /**
     * Moves the view from one own width right of its place to one own width left over 10 seconds
     * with no vertical motion, then restarts from the right without end.
     */
    public static Animation getMarqueeAnimation() {
        Animation trAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        trAnimation.setRepeatCount(Animation.INFINITE);
        trAnimation.setRepeatMode(Animation.RESTART);
        trAnimation.setDuration(10000);
        return trAnimation;
    }

    /**
     * Inflates the layout chosen by getAdResourceByAdType without a parent. Each of the three text
     * views is filled only when the layout has it and the field is non-null, otherwise the
     * layout's own text stays. The marquee animation starts only when marquee text was set.
     */
    public static View prepareAdViewByAppAdCO(LayoutInflater inflater, AppAdCO appAdCO) {
        int adRes = getAdResourceByAdType(appAdCO.adType);
        View layout = inflater.inflate(adRes, null, false);
        if (layout.findViewById(R.id.ad_title) != null) {
            if (appAdCO.title != null)
                ((TextView) layout.findViewById(R.id.ad_title)).setText(appAdCO.title);
        }
        if (layout.findViewById(R.id.ad_description) != null) {
            if (appAdCO.description != null)
                ((TextView) layout.findViewById(R.id.ad_description)).setText(appAdCO.description);
        }
        if (layout.findViewById(R.id.ad_marquee_text) != null) {
            if (appAdCO.marqueeText != null) {
                ((TextView) layout.findViewById(R.id.ad_marquee_text)).setText(appAdCO.marqueeText);
                layout.findViewById(R.id.ad_marquee_text).startAnimation(getMarqueeAnimation());
            }
        }
        return layout;
    }

    /**
     * adType must not be null, since equals is called on it; every type resolves to c_ad_1.
     */
    public static int getAdResourceByAdType(String adType) {
        if (adType.equals("T_T_T")) {

        }
        return R.layout.c_ad_1;
    }

    /**
     * Unlike prepareAdViewByAppAdCO, this animates the layout's own marquee text and requires
     * c_ad_1 to contain ad_marquee_text.
     */
    public static View getDefaultAd(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.c_ad_1, null, false);
        layout.findViewById(R.id.ad_marquee_text).startAnimation(getMarqueeAnimation());
        return layout;
    }

    /**
     * Maps a notification type code to its drawable; SURVEY_CREATED and SURVEY_ACTIVATED share
     * notif_survey1, and -1 marks an unmatched code until the fallback below replaces it.
     */
    public static int getNotifIconByType(String notifType) {
        // notifType must be a decimal integer string; null or non-numeric text throws
        // NumberFormatException. Codes not listed below, including ADHOC_EDU and APP_ERROR, fall
        // back to notif_announce1.
        int notifTypeInt = Integer.valueOf(notifType);
        int drawable = -1;
        switch (notifTypeInt) {
            case ISysCodes.ATTENDANCE_ABSENT:
                drawable = R.drawable.notif_attabsent1;
                break;
            case ISysCodes.USER_REGISTRATION:
            case ISysCodes.USER_BULK_REGISTRATION:
                drawable = R.drawable.notif_userreg4;
                break;
            case ISysCodes.EXAM_RESULTS:
                drawable = R.drawable.notif_result1;
                break;
            case ISysCodes.ATTENDANCE_PRESENT:
                drawable = R.drawable.notif_attpresent1;
                break;
            case ISysCodes.ANNOUNCEMENTS:
                drawable = R.drawable.notif_announce2;
                break;
            case ISysCodes.ACTIVITY:
                drawable = R.drawable.notif_activity1;
                break;
            case ISysCodes.QUERY_RAISED:
            case ISysCodes.QUERY_FORWARDED:
                drawable = R.drawable.notif_qryrcvd4;
                break;
            case ISysCodes.QUERY_RESOLVED:
                drawable = R.drawable.notif_qryanswrd5;
                break;
            case ISysCodes.QUERY_REJECTED:
                drawable = R.drawable.notif_qryrjctd3;
                break;
            case ISysCodes.QUERY_REOPENED:
                drawable = R.drawable.notif_qryreopen1;
                break;
            case ISysCodes.SURVEY_CREATED:
                drawable = R.drawable.notif_survey1;
                break;
            case ISysCodes.UNREG_OCCASION_WISHES:
            case ISysCodes.OCCASION_WISHES:
                drawable = R.drawable.notif_occasion7;
                break;
            case ISysCodes.UNREG_BIRTHDAY_WISHES:
            case ISysCodes.BIRTHDAY_WISHES:
                drawable = R.drawable.notif_birthday1;
                break;
            case ISysCodes.BATCH_FEES_REMINDER:
            case ISysCodes.ADHOC_FEES_REMINDER:
                drawable = R.drawable.notif_feesrem1;
                break;
            case ISysCodes.BOOK_REQ_ABORT:
                drawable = R.drawable.notif_bookreqexpired2;
                break;
            case ISysCodes.BOOK_SUBMISSION_REMINDER:
                drawable = R.drawable.notif_booksubrem1;
                break;
            case ISysCodes.SURVEY_ACTIVATED:
                drawable = R.drawable.notif_survey1;
                break;
            case ISysCodes.SURVEY_COMPLETED:
                drawable = R.drawable.notif_survey2;
                break;
            case ISysCodes.PASSWORD_CHANGE:
                drawable = R.drawable.notif_chngpasswd1;
                break;
            case ISysCodes.PASSWORD_RESET:
                drawable = R.drawable.notif_rstpswd3;
                break;
        }
        if (drawable == -1)
            drawable = R.drawable.notif_announce1;
        return drawable;
    }

    /**
     * Matches the extension case-insensitively: Report.PDF gives the pdf icon, docx the document
     * icon, png the image icon, and any other extension the unknown icon.
     */
    public static int getFileTypeIconByName(String fileName) {
        int fileTypeIcon = R.drawable.ic_custom_file_type_unknown;
        String extension = FileUtils.getExtension(fileName);
        if ("pdf".equals(extension.toLowerCase())) {
            fileTypeIcon = R.drawable.ic_custom_file_type_pdf;
        } else if (Arrays.asList("doc", "docx").contains(extension.toLowerCase())) {
            fileTypeIcon = R.drawable.ic_custom_file_type_msdoc;
        } else if (Arrays.asList("xls", "xlsx").contains(extension.toLowerCase())) {
            fileTypeIcon = R.drawable.ic_custom_file_type_excel;
        } else if ("txt".equals(extension.toLowerCase())) {
            fileTypeIcon = R.drawable.ic_custom_file_type_text;
        } else if (Arrays.asList("jpg", "jpeg", "png", "gif").contains(extension.toLowerCase())) {
            fileTypeIcon = R.drawable.ic_custom_file_type_image;
        }
        return fileTypeIcon;
    }

    /**
     * Builds an error record and saves it through ErrorCO.saveInDB. createdOn is the current time
     * in epoch milliseconds as text. Relevant content is kept as is when it is a String, as Gson
     * JSON otherwise, and empty when null. An exception while filling fields is swallowed and the
     * partly filled record is still saved.
     */
    public static void processException(Throwable t, String type, String orgID, Object relevantContent) {
        ErrorCO errorCO = new ErrorCO();
        if ("PRODUCTION".equals("DEVELOPMENT")) {
            t.printStackTrace();
        }
        try {
            errorCO.type = type;
            errorCO.orgId = orgID;
            errorCO.createdOn = Long.toString(new Date().getTime());
            errorCO.identifier = getAppCurrentStateIdentifier();
            errorCO.stackTrace = Utilities.getStackTrace(t);

            String stringRelevantData = "";
            if (relevantContent != null) {
                if (relevantContent instanceof String) {
                    stringRelevantData = relevantContent.toString();
                } else {
                    stringRelevantData = AppController.gson.toJson(relevantContent);
                }
            }

            errorCO.relevantContent = stringRelevantData;
        } catch (Exception e) {
        }

        errorCO.saveInDB();
    }

    /**
     * Builds one line describing app and user for error records, such as "AppType :
     * CUSTOMER_ANDROID_APP, AppVersion : 12, UserId : U1, FirstName : F, PersonalApp, AppName :
     * <app_name>, OrgID : 23"; the org id part is a fixed literal.
     */
    public static String getAppCurrentStateIdentifier() {
        String identifier = "AppType : CUSTOMER_ANDROID_APP" +
                ", AppVersion : " + Integer.toString(getAppVersion()) +
                ", UserId : " + AppUtilities.readFromPref("USER_ID") +
                ", FirstName : " + AppUtilities.readFromPref("firstName");
        identifier += ", PersonalApp";
        identifier += ", AppName : " + AppController.getInstance().getResources().getString(R.string.app_name);
        identifier += ", OrgID : 23";
        return identifier;
    }

    /**
     * A null intent and an intent without extras both give an empty string.
     */
    public static String dumpIntent(Intent i) {
        String returnStr = "";
        if (i != null) {
            Bundle bundle = i.getExtras();
            returnStr += dumpBundle(bundle);
        }
        return returnStr;
    }

    /**
     * Lists every extra as [key=value] in keySet order, for example
     * "[IS_NOTIF_CLICK=true][FORWARD_TO=0]", using each value's string form. An exception while
     * reading ends the scan and returns what was built so far.
     */
    public static String dumpBundle(Bundle bundle) {
        String returnStr = "";
        if (bundle != null) {
            try {
                Set<String> keys = bundle.keySet();
                if (keys != null) {
                    Iterator<String> it = keys.iterator();
                    if (it != null) {
                        while (it.hasNext()) {
                            String key = it.next();
                            returnStr += "["
                                    + key
                                    + "=" + bundle.get(key)
                                    + "]";
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return returnStr;
    }

    /**
     * Sends a GCM upstream message off the main thread. The bundle carries user_id, app_version
     * and action, plus data as Gson JSON when dataToSend is non-null, and each send takes the next
     * id from getNextMsgId. Any failure is recorded through processException with dataToSend;
     * nothing is shown to the user.
     */
    public static void sendUpstreamMsgInBackground(final String action, final Object dataToSend) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    GoogleCloudMessaging gcm;
                    gcm = GoogleCloudMessaging.getInstance(AppController.getInstance());
                    Bundle data = new Bundle();
                    data.putString("user_id", AppUtilities.readFromPref("USER_ID"));
                    data.putString("app_version", Integer.toString(AppUtilities.getAppVersion()));
                    data.putString("action", action);
                    if (dataToSend != null) {
                        data.putString("data", AppController.gson.toJson(dataToSend));
                    }
                    gcm.send("YOUR_GCM_SENDER_ID@gcm.googleapis.com", getNextMsgId(), data);
                } catch (Exception ex) {
                    AppUtilities.processException(ex, "sendUpstreamMsgInBackground", "", dataToSend);
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.execute(null, null, null);
    }

    /**
     * Reads the stored counter, which starts at 0, adds one and stores it before returning it, so
     * the first message id is "1" and later ids keep rising across restarts.
     */
    private static String getNextMsgId() {
        long currentMsgId = readLongFromPref("CURRENT_GCM_MESSAGE_ID");
        currentMsgId++;
        writeLongToPref("CURRENT_GCM_MESSAGE_ID", currentMsgId);
        return Long.toString(currentMsgId);
    }

    /**
     * Volley's ImageLoader listener shows defaultDrawable while loading and errorDrawable on
     * failure; the path first passes through Utilities.getNotNullValue.
     */
    public static void loadImageUsingVolley(ImageView imageView, String imagePath, int defaultDrawable, int errorDrawable) {
        AppController.getInstance().getImageLoader().get(
                Utilities.getNotNullValue(imagePath),
                ImageLoader.getImageListener(imageView, defaultDrawable, errorDrawable));
    }

    /**
     * Uses the local copy when fileInfoCO says it was downloaded and the file exists. If the file
     * has gone, the record is marked not downloaded and saved before the image is fetched from
     * remotePath.
     */
    public static void loadImageUsingVolley(final ImageView imageView, final FileInfoCO fileInfoCO, final String localFilePathToSave) {
        boolean isDownloadOnline = false;
        if (fileInfoCO.isDownloaded) {
            File file = new File(fileInfoCO.localPath);
            if (file.exists()) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            } else {
                isDownloadOnline = true;
                fileInfoCO.isDownloaded = false;
                fileInfoCO.saveInDB();
            }
        } else {
            isDownloadOnline = true;
        }
        if (isDownloadOnline) {
            AppController.getInstance().getImageLoader().get(
                    Utilities.getNotNullValue(fileInfoCO.remotePath),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // ImageLoader can call onResponse with no bitmap while the request is
                            // still running, so only a real bitmap is shown and saved.
                            if (response.getBitmap() != null) {
                                imageView.setImageBitmap(response.getBitmap());
                                // Without a given path the copy goes to external Images under a
                                // name from Utilities.getTempImageName(code); when external
                                // storage is unavailable that path is null and nothing is written.
                                if (AppValidate.isEmpty(localFilePathToSave))
                                    fileInfoCO.localPath = AppUtilities.getPublicStorageDirectory(true,
                                            "Images",
                                            Utilities.getTempImageName(fileInfoCO.code));
                                else
                                    fileInfoCO.localPath = localFilePathToSave;

                                if (AppValidate.isNotEmpty(fileInfoCO.localPath)) {
                                    // Only a successful write marks the record downloaded and
                                    // stores it, so the next call reads the local file instead of
                                    // the network.
                                    if (AppUtilities.writeImageToPath(fileInfoCO.localPath, response.getBitmap()) != null) {
                                        fileInfoCO.isDownloaded = true;
                                        fileInfoCO.saveInDB();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On an error the view shows default_image and the record is left
                            // unchanged.
                            imageView.setImageResource(R.drawable.default_image);
                        }
                    });
        }
    }

    /**
     * Loads the animation resource on the application context and starts it at once on the view.
     */
    public static void animateView(View v, int resource) {
        Animation animation = AnimationUtils.loadAnimation(AppController.getInstance(), resource);
        v.startAnimation(animation);
    }

    /**
     * Looks up a drawable named letter_ plus the lowercased first character in the app package, so
     * "Maths" gives letter_m. getIdentifier returns 0 when no such drawable exists, as for a name
     * starting with a character that has no letter drawable; an empty or null name gives letter_a.
     */
    public static int getLetterDrawable(String subjectName) {
        int drawable;
        if (AppValidate.isEmpty(subjectName)) {
            drawable = R.drawable.letter_a;
        } else {
            String smallLetter = subjectName.substring(0, 1).toLowerCase();

            drawable = AppController.getInstance().getResources().
                    getIdentifier("letter_" + smallLetter, "drawable",
                            "in.co.minedor.pa23.activity");
        }
        return drawable;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        boolean mExternalStorageWritable;
        // MEDIA_MOUNTED_READ_ONLY and every other state count as not writable;
        // getPublicStorageDirectory relies on this when forIO is true.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWritable = true;
        } else {
            mExternalStorageWritable = false;
        }
        return mExternalStorageWritable;
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable() {
        boolean mExternalStorageAvailable;
        // Read-only mounting also counts here, which is why getPublicStorageDirectory can return a
        // path it cannot write to when forIO is false.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can read the media
            mExternalStorageAvailable = true;
        } else {
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Empties a spinner by swapping in an adapter built from the empty_array resource, using the
     * platform's simple item and dropdown layouts.
     */
    public static void refreshSpinner(Context context, Spinner spinner) {
        ArrayAdapter<CharSequence> emptyAdapter = ArrayAdapter.createFromResource(context, R.array.empty_array, android.R.layout.simple_spinner_item);
        emptyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(emptyAdapter);
        emptyAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a validation rule code to its error message resource; codes with no case here, such as
     * 10, 11 and 12, fall back to invalid_value_label.
     */
    public static int getValidationFailMsg(int validationIdentifier) {
        int resid;
        switch (validationIdentifier) {
            case 1:
                resid = R.string.alphabetic_validation_error_msg;
                break;
            case 2:
                resid = R.string.date_validation_error_msg;
                break;
            case 3:
                resid = R.string.pincode_validation_error_msg;
                break;
            case 4:
                resid = R.string.landline_validation_error_msg;
                break;
            case 5:
                resid = R.string.mobile_number_validation_error_msg;
                break;
            case 6:
                resid = R.string.email_id_validation_error_msg;
                break;
            case 13:
                resid = R.string.alphabetic_with_spaces_validation_error_msg;
                break;
            case 14:
                resid = R.string.alphanumeric_with_spaces_validation_error_msg;
                break;
            case 9:
               resid = R.string.positive_integer_validation_error_msg;
                break;
            case 15:
                resid = R.string.decimal_validation_error_msg;
                break;
            case 19:
                resid = R.string.percentage_validation_error_msg;
                break;
            case 7:
                resid= R.string.alpha_numeric_validation_error_msg;
                break;
            case 16:
                resid= R.string.alphanumeric_comma_separated_validation_error_msg;
                break;
            case 18:
                resid= R.string.alphanumeric_allowed_special_chars_spaces_validation_error_msg;
                break;
            case 17:
                resid= R.string.alphanumeric_allowed_special_chars_validation_error_msg;
                break;
            case 8:
                resid= R.string.numeric_validation_error_msg;
                break;
            case 20:
                resid= R.string.boolean_validation_error_msg;
                break;
            case 21:
                resid= R.string.positive_long_validation_error_msg;
                break;
            case 22:
                resid= R.string.positive_decimal_validation_error_msg;
                break;
            default:
                resid = R.string.invalid_value_label;
                break;
        }
        return resid;
    }

    /**
     * P maps to pay_now_payment_type, C to cod_payment_type, anything else to undefined_status;
     * null throws NullPointerException since equals is called on it.
     */
    public static String getPaymentType(String paymentType) {
        Resources resources = AppController.getInstance().getResources();
        return (paymentType.equals("P") ? resources.getString(R.string.pay_now_payment_type) :
                (paymentType.equals("C") ? resources.getString(R.string.cod_payment_type) :
                        resources.getString(R.string.undefined_status)));
    }

    /**
     * Maps one-letter status codes to labels, for example S submitted, Y active, N inactive, C
     * completed and X expired; unknown codes give undefined_status and null throws
     * NullPointerException.
     */
    public static String getStatusName(String status) {
        Resources resources = AppController.getInstance().getResources();
        return (status.equals("S") ? resources.getString(R.string.submitted_status) :
                (status.equals("Y") ? resources.getString(R.string.active_status) :
                        (status.equals("N") ? resources.getString(R.string.inactive_status) :
                                (status.equals("P") ? resources.getString(R.string.partially_completed_status) :
                                        (status.equals("R") ? resources.getString(R.string.running_status) :
                                                (status.equals("C") ? resources.getString(R.string.completed_status) :
                                                        (status.equals("F") ? resources.getString(R.string.failed_status) :
                                                                (status.equals("A") ? resources.getString(R.string.aborted_status) :
                                                                        (status.equals("J") ? resources.getString(R.string.rejected_status) :
                                                                                (status.equals("X") ? resources.getString(R.string.expired_status) :
                                                                                        resources.getString(R.string.undefined_status
                                                                                        )))))))))));
    }

    /**
     * Orders read R as received and P as processing, taking precedence over running and partially
     * completed in getStatusName; other codes, such as C for completed, fall through to it.
     */
    public static String getStatusNameForOrder(String status) {
        Resources resources = AppController.getInstance().getResources();
        return (status.equals("R") ? resources.getString(R.string.received_status) :
                (status.equals("P") ? resources.getString(R.string.processing_status) :
                        getStatusName(status)));
    }

    /**
     * Compares against the four ISysCodes org types; an unknown type gives the selected string and
     * a null type throws NullPointerException.
     */
    public static String getOrgTypeNameByType(String orgType) {
        Resources resources = AppController.getInstance().getResources();
        return (orgType.equals(ISysCodes.EDUCATION_ORGANIZATION_TYPE) ?
                resources.getString(R.string.educational_org_type_string) :
                (orgType.equals(ISysCodes.MEDICAL_ORGANIZATION_TYPE) ?
                        resources.getString(R.string.medical_org_type_string) :
                        (orgType.equals(ISysCodes.SHOPPING_ORGANIZATION_TYPE) ?
                               resources.getString(R.string.shopping_org_type_string) :
                                (orgType.equals(ISysCodes.GENERAL_ORGANIZATION_TYPE) ?
                                        resources.getString(R.string.general_org_type_string) :
                                        resources.getString(R.string.selected)))));
    }

    /**
     * Monday is 1 and Sunday 7, unlike Calendar.DAY_OF_WEEK where Sunday is 1; 0, 8 and any other
     * value give invalid_value_label.
     */
    public static String getWeekByNumber(int dayNumber) {
        String day;
        Resources resources = AppController.getInstance().getResources();
        switch (dayNumber) {
            case 1:
                day = resources.getString(R.string.monday);
                break;
            case 2:
                day = resources.getString(R.string.tuesday);
                break;
            case 3:
                day = resources.getString(R.string.wednesday);
                break;
            case 4:
                day = resources.getString(R.string.thursday);
                break;
            case 5:
                day = resources.getString(R.string.friday);
                break;
            case 6:
                day = resources.getString(R.string.saturday);
                break;
            case 7:
                day = resources.getString(R.string.sunday);
                break;
            default:
                day = resources.getString(R.string.invalid_value_label);
                break;
        }
        return day;
    }

    /**
     * Only S gives the son label; every other value, null included, gives daughter.
     */
    public static String getChildTypeString(String childType) {
        Resources resources = AppController.getInstance().getResources();
        return "S".equals(childType) ? resources.getString(R.string.son_string) : resources.getString(R.string.daughter_string);
    }

    /**
     * Only M gives the married label; every other value, null included, gives single.
     */
    public static String getMaritalStatusString(String maritalStatus) {
        Resources resources = AppController.getInstance().getResources();
        return "M".equals(maritalStatus) ? resources.getString(R.string.married_string) : resources.getString(R.string.single_string);
    }
}
