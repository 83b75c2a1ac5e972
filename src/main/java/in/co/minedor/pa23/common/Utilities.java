package in.co.minedor.pa23.common;

import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.activity.ShopHome;
import in.co.minedor.pa23.co.ErrorCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.IErrorCodes;
import in.co.minedor.pa23.constants.IReqParams;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.fragment.OrgDashboard;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers used by every layer: request defaults and reply decoding for both HTTP stacks,
 * logging, the shared date formats, null-safe text helpers, code to label mappings, file names and
 * the choice of home screen.
 */
public final class Utilities {

    private static final String TAG = Utilities.class.getSimpleName();

    /**
     * The one date format of the app: getDateString writes it, getDateFromString, AppValidate.isDate
     * and validation type 2 read it back. Dates of birth travel to the server in it.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static final String DATE_TIME_FORMAT = "dd-MM-yyyy hh:mm a";
    private static final String TIME_FORMAT = "hh:mm a";

    private static final String ALLOWED_SPECIAL_CHARS = "._,\\-/#&()'\":;!?@+%*=$~";

    private static final Random random = new Random();

    //******************************************************************************************************************
    // NETWORK
    //******************************************************************************************************************

    /**
     * Adds the fields every request carries: ACTION (the action key), USER_ID (logged-in user, ""
     * when none), REQ_SOURCE ("MOB"), APP_VERSION_TAG (versionCode) and, only while error reports
     * are stored, ERROR_LIST (Gson JSON array of co.ErrorCO). Fields the caller set are kept.
     */
    public static void putDefaultReqParameters(Map<String, String> params, String mobRole) {
        params.put(IReqParams.ACTION_REQUEST_PARAMETER, mobRole);
        if (!params.containsKey(IReqParams.USER_ID_REQUEST_PARAMETER)) {
            AppUtilities.setDefaultReqParamsFromSP(params);
        }
        if (!params.containsKey(IReqParams.APPLICATION_TYPE_REQUEST_PARAMETER)) {
            params.put(IReqParams.APPLICATION_TYPE_REQUEST_PARAMETER, IConstants.MOBILE_PLATFORM);
        }
        if (!params.containsKey(IReqParams.APP_VERSION_TAG_REQUEST_PARAMETER)) {
            params.put(IReqParams.APP_VERSION_TAG_REQUEST_PARAMETER, Integer.toString(AppUtilities.getAppVersion()));
        }
        if (!params.containsKey(IReqParams.ERROR_LIST)) {
            ArrayList<ErrorCO> errorCOList = ErrorCO.getAll();
            if (AppValidate.isNotEmpty(errorCOList)) {
                params.put(IReqParams.ERROR_LIST, AppController.gson.toJson(errorCOList));
            }
        }
    }

    /*
     * THE REPLY ENVELOPE (the stub server writes exactly this). Every reply is one JSON object:
     *
     *   success: {"REQ_STATUS":"Y", "RESPONSE_VALUES":{...data keys...}, "USER_MESSAGES":"optional modal text", "ERRORS":[]}
     *   failure: {"REQ_STATUS":"N", "ERRORS":[{"CODE":"...","DESCRIPTION":"readable message"}], "RESPONSE_VALUES":{}}
     *
     * Key names are IConstants.USER_REQUEST_STATUS, SERVER_RESPONSE_VALUES_MAP, USER_MESSAGES,
     * USER_ERROR_LIST, CODE and DESCRIPTION. The caller has already stored the parsed body
     * (gson.fromJson(body, Object.class)) as the response data. This method sets:
     *   responseType    "SUCCESS" when REQ_STATUS is "Y", otherwise "ERROR";
     *   responseData    the RESPONSE_VALUES object (an empty map when absent), so handlers read
     *                   their keys (LIST, OBJECT, CODE, SUCCESS_MSG, ...) straight from it;
     *   responseMessage the DESCRIPTIONs of ERRORS joined by line separators ("" when none);
     *   userMessage     USER_MESSAGES ("" when absent).
     * An empty body throws AppException(EMPTY_RESPONSE_FROM_SERVER "100014"); a body that is not
     * such an object (no REQ_STATUS, or RESPONSE_VALUES not an object) throws
     * AppException(INVALID_RESPONSE_FROM_SERVER "100009").
     */
    public static void processCloudResult(NetworkResult networkResult) throws AppException {
        Object reply = networkResult.getResponseData();
        if (reply == null || (reply instanceof String && AppValidate.isEmpty((String) reply))) {
            throw new AppException(IErrorCodes.EMPTY_RESPONSE_FROM_SERVER);
        }
        if (!(reply instanceof Map) || ((Map<?, ?>) reply).get(IConstants.USER_REQUEST_STATUS) == null) {
            throw new AppException(IErrorCodes.INVALID_RESPONSE_FROM_SERVER);
        }
        Map<?, ?> replyMap = (Map<?, ?>) reply;

        Object responseValues = replyMap.get(IConstants.SERVER_RESPONSE_VALUES_MAP);
        if (responseValues == null) {
            responseValues = new LinkedTreeMap<String, Object>();
        } else if (!(responseValues instanceof Map)) {
            throw new AppException(IErrorCodes.INVALID_RESPONSE_FROM_SERVER);
        }

        StringBuilder errorMessages = new StringBuilder();
        Object errors = replyMap.get(IConstants.USER_ERROR_LIST);
        if (errors instanceof List) {
            for (Object error : (List<?>) errors) {
                String description = error instanceof Map ? getNotNullValue(((Map<?, ?>) error).get(IConstants.DESCRIPTION))
                        : getNotNullValue(error);
                if (AppValidate.isNotEmpty(description)) {
                    if (errorMessages.length() > 0) {
                        errorMessages.append(IConstants.SYSTEM_LINE_SEPARATOR);
                    }
                    errorMessages.append(description);
                }
            }
        }

        if (IConstants.USER_REQUEST_STATUS_SUCCESS.equals(replyMap.get(IConstants.USER_REQUEST_STATUS))) {
            networkResult.setResponseType(IConstants.SERVER_SUCCESS_RESPONSE);
        } else {
            networkResult.setResponseType(IConstants.SERVER_ERROR_RESPONSE);
        }
        networkResult.setResponseData(responseValues);
        networkResult.setResponseMessage(errorMessages.toString());
        networkResult.setUserMessage(getNotNullValue(replyMap.get(IConstants.USER_MESSAGES)));
    }

    /**
     * Logs the exception and stores it as an error report (sent with the next request).
     */
    public static void processException(String tag, Throwable throwable) {
        AppUtilities.logException(tag, "processException", throwable);
        AppUtilities.processException(throwable, tag, null, null);
    }

    /**
     * severity 0 is info (ISysCodes.LOG_MODE_INFO), 1 is error.
     */
    public static void logMessage(String tag, String message, int severity) {
        AppUtilities.logMessage(tag, message, severity);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    //******************************************************************************************************************
    // VALIDATION
    //******************************************************************************************************************

    /**
     * Checks data against a validation type (codes of AppUtilities.getValidationFailMsg). Returns
     * null or Boolean.FALSE when invalid, Boolean.TRUE when valid; type 2 returns the parsed Date
     * and type 20 the parsed Boolean (FALSE being a legal value there). Types without a rule of
     * their own (10, 11, 12, ...) pass.
     */
    public static Object runValidationOnData(String data, int validationType) {
        if (data == null) {
            return null;
        }
        String alphanumeric = "\\p{L}\\p{M}\\p{N}";
        switch (validationType) {
            case 1:
                return AppValidate.isAlphabetic(data);
            case 2:
                return getDateFromString(data);
            case 3:
                return data.matches("[0-9]{6}");
            case 4:
                return data.matches("[0-9]{6,}");
            case 5:
                return data.matches("[0-9]{10}");
            case 6:
                return data.matches("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");
            case 7:
                return data.matches("[" + alphanumeric + "]+");
            case 8:
                return AppValidate.isNumericOnly(data);
            case 9:
                return AppValidate.isNumericOnly(data) && isPositive(data);
            case 13:
                return data.matches("[\\p{L}\\p{M}\\s]+");
            case 14:
                return data.matches("[" + alphanumeric + "\\s]+");
            case 15:
                return AppValidate.isSignedDouble(data);
            case 16:
                return data.matches("\\s*[" + alphanumeric + "]+\\s*(,\\s*[" + alphanumeric + "]+\\s*)*");
            case 17:
                return data.matches("[" + alphanumeric + ALLOWED_SPECIAL_CHARS + "]+");
            case 18:
                return data.matches("[" + alphanumeric + ALLOWED_SPECIAL_CHARS + "\\s]+");
            case 19:
                return data.matches("[0-9]+(\\.[0-9]+)?") && Double.parseDouble(data) <= 100;
            case 20:
                if ("true".equalsIgnoreCase(data.trim())) {
                    return Boolean.TRUE;
                } else if ("false".equalsIgnoreCase(data.trim())) {
                    return Boolean.FALSE;
                }
                return null;
            case 21:
                return data.matches("[0-9]{1,18}") && Long.parseLong(data) > 0;
            case 22:
                return data.matches("\\+?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)") && Double.parseDouble(data) > 0;
            default:
                return Boolean.TRUE;
        }
    }

    private static boolean isPositive(String digits) {
        try {
            return Integer.parseInt(digits) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //******************************************************************************************************************
    // DATES AND TIMES
    //******************************************************************************************************************

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * Compares the calendar days only (time of day ignored): negative when date1 is an earlier day,
     * 0 on the same day, positive when later.
     */
    public static int compareTillDay(Date date1, Date date2) {
        return Integer.valueOf(getDayNumber(date1)).compareTo(getDayNumber(date2));
    }

    private static int getDayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Comparator order for created/raised/activated times: newest first.
     */
    public static int compareLongTime(Long time1, Long time2) {
        return time2.compareTo(time1);
    }

    /**
     * Comparator order for start times: earliest first.
     */
    public static int compareTime(Long time1, Long time2) {
        return time1.compareTo(time2);
    }

    /**
     * Comparator order for priorities: HIGH, then MEDIUM, then LOW, then anything else.
     */
    public static int compareImportance(String priority1, String priority2) {
        return getImportanceRank(priority2) - getImportanceRank(priority1);
    }

    private static int getImportanceRank(String priority) {
        if (ISysCodes.IMPORTANCE_HIGH.equals(priority)) {
            return 3;
        } else if (ISysCodes.IMPORTANCE_MEDIUM.equals(priority)) {
            return 2;
        } else if (ISysCodes.IMPORTANCE_LOW.equals(priority)) {
            return 1;
        }
        return 0;
    }

    /**
     * Completed years from dob until today.
     */
    public static int getAge(Date dob) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(dob);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * The date as "dd-MM-yyyy", e.g. "01-01-1990".
     */
    public static String getDateString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    public static String getDateString(long epochMillis) {
        return getDateString(new Date(epochMillis));
    }

    /**
     * Parses "dd-MM-yyyy"; null for null, empty or any other text.
     */
    public static Date getDateFromString(String dateString) {
        if (AppValidate.isEmpty(dateString) || !dateString.trim().matches("[0-9]{1,2}-[0-9]{1,2}-[0-9]{4}")) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        dateFormat.setLenient(false);
        return dateFormat.parse(dateString.trim(), new ParsePosition(0));
    }

    /**
     * Date and time of day, e.g. "05-03-2024 10:30 AM".
     */
    public static String getTimeString(long epochMillis) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(new Date(epochMillis));
    }

    /**
     * A time range, e.g. "09:00 AM - 10:00 AM".
     */
    public static String getTiming(Date from, Date to) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        return timeFormat.format(from) + " - " + timeFormat.format(to);
    }

    /**
     * A duration as "HH:mm:ss", e.g. 3723000 gives "01:02:03".
     */
    public static String getTimeFromMilliSeconds(long milliSeconds) {
        long seconds = Math.max(milliSeconds, 0) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * A duration as "mm:ss" (minutes are not capped at 59), e.g. 83000 gives "01:23".
     */
    public static String getMinutesSecondsFromMilliSeconds(long milliSeconds) {
        long seconds = Math.max(milliSeconds, 0) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Day numbers "1,3" (1 = Monday .. 7 = Sunday) to day names joined with IConstants.WORD_SEPARATOR.
     */
    public static String convertNumberToWeeks(String daysOn) {
        if (AppValidate.isEmpty(daysOn)) {
            return "";
        }
        StringBuilder weeks = new StringBuilder();
        for (String day : daysOn.split(IConstants.DAYS_SEPARATOR)) {
            if (AppValidate.isEmpty(day)) {
                continue;
            }
            int dayNumber;
            try {
                dayNumber = Integer.parseInt(day.trim());
            } catch (NumberFormatException e) {
                dayNumber = 0;
            }
            if (weeks.length() > 0) {
                weeks.append(IConstants.WORD_SEPARATOR);
            }
            weeks.append(AppUtilities.getWeekByNumber(dayNumber));
        }
        return weeks.toString();
    }

    /**
     * True when lastRefreshEpochMillis (app-side time of the last refresh) is missing or more than
     * thresholdMinutes minutes ago.
     */
    public static boolean isRefreshRequired(String lastRefreshEpochMillis, int thresholdMinutes) {
        if (AppValidate.isEmpty(lastRefreshEpochMillis)) {
            return true;
        }
        try {
            long lastRefresh = Long.parseLong(lastRefreshEpochMillis.trim());
            return System.currentTimeMillis() - lastRefresh > thresholdMinutes * 60L * 1000L;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * The delivery date afterDays from today followed by the time frame, e.g.
     * "06-03-2024, 08:00 AM - 07:00 PM".
     */
    public static String getExpectedDeliveryTime(int afterDays, String timeFrame) {
        return getDateString(addDays(new Date(), afterDays)) + ", " + timeFrame;
    }

    //******************************************************************************************************************
    // TEXT AND VALUES
    //******************************************************************************************************************

    public static String getNotNullValue(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The text of the view, "" when there is none.
     */
    public static String getNotNullValue(TextView view) {
        return (view == null || view.getText() == null) ? "" : view.getText().toString();
    }

    /**
     * The text followed by a space, so pieces concatenate into one search text; "" for null.
     */
    public static String getNotNullSearchText(String text) {
        return text == null ? "" : text + IConstants.SPACE;
    }

    /**
     * True for "1", "true", "Y" and "yes" (any case), as booleans come back from SQLite and the
     * server; false for anything else, null included.
     */
    public static Boolean getBooleanFromString(String value) {
        if (value == null) {
            return Boolean.FALSE;
        }
        String trimmed = value.trim();
        return "1".equals(trimmed) || "true".equalsIgnoreCase(trimmed) || IConstants.YES.equalsIgnoreCase(trimmed)
                || IConstants.YES_STRING.equalsIgnoreCase(trimmed);
    }

    /**
     * 0 for null or empty text, otherwise the parsed float.
     */
    public static float getNotEmptyFloatValue(String value) {
        if (AppValidate.isEmpty(value)) {
            return IConstants.DEFAULT_FLOAT_VALUE;
        }
        return Float.parseFloat(value.trim());
    }

    /**
     * Rounded half up to two decimals (paise).
     */
    public static double roundedAmount(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Removes all white space, e.g. " ab c 12 " gives "abc12".
     */
    public static String trimAllInternalSpaces(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "");
    }

    /**
     * Splits a unit name at its inner capitals, e.g. "MilliLitre" gives "Milli Litre".
     */
    public static String getReadableName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    /**
     * e.g. 512 gives "512 B", 12595 gives "12.3 KB", 1258291 gives "1.2 MB".
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int unitIndex = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * The body of a shared text, led by a line naming the app.
     */
    public static String addDefaultShareBodyStart(String body) {
        return "Shared via " + AppController.getInstance().getString(R.string.app_name) + " app"
                + IConstants.SYSTEM_LINE_SEPARATOR + getNotNullValue(body);
    }

    /**
     * The organization name as appended to notification texts, e.g. " - Sample Society"; "" when
     * there is no name.
     */
    public static String getOrgNameString(String orgName) {
        return AppValidate.isEmpty(orgName) ? "" : " - " + orgName;
    }

    /**
     * A random int between the two bounds (inclusive), given in either order.
     */
    public static int getRandomInteger(int bound1, int bound2) {
        int min = Math.min(bound1, bound2);
        int max = Math.max(bound1, bound2);
        return min + random.nextInt(max - min + 1);
    }

    //******************************************************************************************************************
    // CODE AND LABEL MAPPINGS
    //******************************************************************************************************************

    /**
     * A checked gender switch means "Female", unchecked "Male".
     */
    public static String getGender(boolean checked) {
        return checked ? ISysCodes.FEMALE_CODE : ISysCodes.MALE_CODE;
    }

    /**
     * A checked marital status switch means "Single", unchecked "Married".
     */
    public static String getMaritalStatus(boolean checked) {
        return checked ? ISysCodes.MARITAL_STATUS_SINGLE : ISysCodes.MARITAL_STATUS_MARRIED;
    }

    /**
     * A checked marital status switch means "S", unchecked "M".
     */
    public static String getMaritalStatusCharacter(boolean checked) {
        return checked ? ISysCodes.SINGLE_MARITAL_STATUS_CHARACTER_CODE : ISysCodes.MARRIED_MARITAL_STATUS_CHARACTER_CODE;
    }

    /**
     * A checked language switch means English "1", unchecked Hindi "0".
     */
    public static String getLangCodeByBoolean(boolean checked) {
        return checked ? ISysCodes.ENGLISH_LANGUAGE_CODE : ISysCodes.HINDI_LANGUAGE_CODE;
    }

    public static String getLanguageStringByCode(String languageCode) {
        if (ISysCodes.ENGLISH_LANGUAGE_CODE.equals(languageCode)) {
            return "English";
        } else if (ISysCodes.HINDI_LANGUAGE_CODE.equals(languageCode)) {
            return "Hindi";
        }
        return "";
    }

    /**
     * "on" or "off".
     */
    public static String getOnOffByBoolean(boolean value) {
        return value ? IConstants.ON : IConstants.OFF;
    }

    /**
     * "YES" for true, "NO" for false or null.
     */
    public static String getYesOrNo(Boolean value) {
        return Boolean.TRUE.equals(value) ? IConstants.YES_STRING : IConstants.NO_STRING;
    }

    /**
     * "Enabled" for true, "Disabled" for false or null.
     */
    public static String getBooleanStringRepresentation(Boolean value) {
        return Boolean.TRUE.equals(value) ? IConstants.BOOLEAN_TRUE_STRING : IConstants.BOOLEAN_FALSE_STRING;
    }

    /**
     * The blood group of a stored blood_group_options position (ISysCodes *_BLOOD_GROUP).
     */
    public static String getBloodGroupString(Integer bloodGroup) {
        String[] bloodGroups = AppController.getInstance().getResources().getStringArray(R.array.blood_group_options);
        if (bloodGroup == null || bloodGroup < ISysCodes.A_POSITIVE_BLOOD_GROUP || bloodGroup >= bloodGroups.length) {
            return bloodGroups[ISysCodes.NONE_BLOOD_GROUP];
        }
        return bloodGroups[bloodGroup];
    }

    //******************************************************************************************************************
    // FILES AND IMAGES
    //******************************************************************************************************************

    /**
     * A fresh JPEG file name, e.g. "IMG_1709630000000.jpg".
     */
    public static String getTempImageName() {
        return "IMG_" + System.currentTimeMillis() + IConstants.DEFAULT_IMG_EXTENSION;
    }

    /**
     * The JPEG file name of a code, e.g. "12_family" gives "12_family.jpg".
     */
    public static String getTempImageName(String baseName) {
        return baseName + IConstants.DEFAULT_IMG_EXTENSION;
    }

    /**
     * The thumbnail of an image URL: "_t" before the extension, e.g. ".../abc.jpg" gives
     * ".../abc_t.jpg". Null stays null.
     */
    public static String getThumbNailImageFilePath(String imageUrl) {
        if (AppValidate.isEmpty(imageUrl)) {
            return imageUrl;
        }
        String extensionWithDot = FileUtils.getExtensionWithDot(imageUrl);
        if (extensionWithDot.length() == 0) {
            return imageUrl + IConstants.THUMBNAIL_IMAGE_INDICATOR;
        }
        int extensionIndex = imageUrl.lastIndexOf(extensionWithDot);
        return imageUrl.substring(0, extensionIndex) + IConstants.THUMBNAIL_IMAGE_INDICATOR + imageUrl.substring(extensionIndex);
    }

    /**
     * The last segment of a path or URL.
     */
    public static String getFileNameFromFilePath(String filePath) {
        if (filePath == null) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Moves a file, by renaming or else by copying and deleting. True on success.
     */
    public static boolean moveFile(String fromPath, String toPath) {
        if (AppValidate.isEmpty(fromPath) || AppValidate.isEmpty(toPath)) {
            return false;
        }
        File fromFile = new File(fromPath);
        File toFile = new File(toPath);
        if (!fromFile.exists()) {
            return false;
        }
        if (toFile.getParentFile() != null) {
            checkForDirectory(toFile.getParentFile());
        }
        if (fromFile.renameTo(toFile)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } catch (IOException e) {
            processException(TAG, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        fromFile.delete();
        return true;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Creates the directory (and its parents) when it does not exist.
     */
    public static void checkForDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Deletes the directory with all its content, then creates it empty.
     */
    public static void deleteAndReCreateDirectory(File directory) {
        deleteRecursively(directory);
        directory.mkdirs();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void deleteFileByFileName(String filePath) {
        new File(filePath).delete();
    }

    //******************************************************************************************************************
    // NAVIGATION
    //******************************************************************************************************************

    /**
     * ShopHome when the primary organization "23" stored at login is a shop (type "4"), Home
     * otherwise (also before the first login).
     */
    public static Class<?> getHomeClass() {
        Organization organization = AppDbUtilities.getOrganizationById("23");
        if (organization != null && ISysCodes.SHOPPING_ORGANIZATION_TYPE.equals(organization.type)) {
            return ShopHome.class;
        }
        return Home.class;
    }

    /**
     * The organization dashboard: a new fragment instance for true, its fragment tag for false.
     */
    public static Object getDashboardClassInfo(boolean wantInstance) {
        if (wantInstance) {
            return new OrgDashboard();
        }
        return OrgDashboard.class.getName();
    }
}
