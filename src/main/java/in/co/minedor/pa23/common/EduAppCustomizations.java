/*
 * Holds public static feature switches for the education screens and the list of pincodes accepted
 * for delivery, all readable and the flags writable from any class.
 */
package in.co.minedor.pa23.common;

public final class EduAppCustomizations {

    private static final String TAG = EduAppCustomizations.class.getSimpleName();
    public static boolean enableTeacherProfile = true;
    public static boolean enableDiary = true;
    public static boolean enableExamResults = true;
    public static boolean enableDailyActivities = true;
    public static boolean enableAttendance = true;
    public static boolean enableFees = true;
    public static boolean enableSyllabus = true;
    public static boolean enableOnlineTest = true;
    /**
     * Codes are six-digit strings, so checks compare text; the array reference is final but its
     * elements can still be changed.
     */
    public static final String[] allowedPinCodesForDelivery = {"324001", "324002", "324003", "324004", "324005","324006", "324007", "324008", "324009", "324010"};
}
