/*
 * Holds shared literal values that the rest of the program compares against or sends. These
 * include parameter codes, status and type strings, numbered notification events, dashboard grid
 * ids, file-extension lists and single-letter codes. Nothing here computes or holds state, so any
 * class can read the values through the interface name or by implementing it. Several strings
 * repeat across unrelated groups, such as "All", "Category" and "Batch", or "M" and "D", so a
 * value alone does not tell which group it belongs to.
 */
package in.co.minedor.pa23.constants;

/**
 * Interface fields are implicitly public, static and final, so the written modifiers change
 * nothing. The int and String fields are compile-time constants and are copied into the classes
 * that use them, so changing a value needs those classes recompiled; the Character fields further
 * down are not compile-time constants.
 */
public interface ISysCodes {
/**
 * Zero here is also the value of NONE_BLOOD_GROUP, LOG_MODE_INFO and NAVIGATION_FOR_FAMILY, so a
 * zero int cannot be told apart by value alone.
 */
public static final int DEFAULT_INT_VALUE = 0;
/**
 * "M" is also the value of MONTHLY_FREQUENCY and MARRIED_MARITAL_STATUS_CHARACTER_CODE, and "F" is
 * also FAILED_PAYMENT_FINAL_STATUS.
 */
public static final String MALE_GENDER_CHARACTER_CODE = "M";
public static final String FEMALE_GENDER_CHARACTER_CODE = "F";
/**
 * The three values below are the same strings as the ANNOUNCEMENT_FOR_TYPE, NTF_TO_TYPE,
 * SURVEY_FOR_TYPE and TYPE_ groups, so they compare equal across groups.
 */
public static final String ACTIVITY_FOR_TYPE_PARAM_CODE = "ACTIVITY_FOR_TYPE";
public static final String ACTIVITY_FOR_TYPE_ALL = "All";
public static final String ACTIVITY_FOR_TYPE_CATEGORY = "Category";
public static final String ACTIVITY_FOR_TYPE_BATCH = "Batch";
/**
 * Param codes are matched as exact strings, so this value must be kept character for character as
 * written.
 */
public static final String ANNOUNCEMENT_FOR_TYPE_PARAM_CODE = "ANNNCEMNT_FOR_TYPE";
public static final String ANNOUNCEMENT_FOR_TYPE_ALL = "All";
public static final String ANNOUNCEMENT_FOR_TYPE_CATEGORY = "Category";
public static final String ANNOUNCEMENT_FOR_TYPE_BATCH = "Batch";
/**
 * Event numbers in this file run from 2 to 32 with 11 the only gap above 2. The values 1 and 11
 * are held by ATTENDANCE_ABSENT and ATTENDANCE_PRESENT, so a new event number should be checked
 * against every int here before use.
 */
public static final int PASSWORD_RESET = 9;
public static final int PASSWORD_CHANGE = 8;
public static final int USER_REGISTRATION = 4;
public static final int USER_BULK_REGISTRATION = 10;
public static final int USER_ENQUIRY_NOTIF = 25;
public static final int APP_ERROR = 3;

public static final String RESULT_PASS = "PASS";
public static final String RESULT_FAIL = "FAIL";
public static final String GENDER_PARAM_CODE = "GENDER";
public static final String MALE_CODE = "Male";
public static final String FEMALE_CODE = "Female";
public static final String STUDENT_PRESENT = "P";
public static final String STUDENT_ABSENT = "A";
/**
 * These ints are separate from the "P" and "A" strings above, so code that compares one form will
 * not match the other.
 */
public static final int ATTENDANCE_PRESENT = 11;
public static final int ATTENDANCE_ABSENT = 1;
public static final String STU_PRESENCE_PARAM_CODE = "STU_PRESENCE";
/**
 * "D" is also DAUGHTER_CHILD_TYPE and TRIGGER_TYPE_DELAYED, and "M" is also the male and married
 * codes.
 */
public static final String DAILY_FREQUENCY = "D";
public static final String WEEKLY_FREQUENCY = "W";
public static final String MONTHLY_FREQUENCY = "M";
public static final String FEE_PAYMENT_FREQUENCY_PARAM_CODE = "FEE_PAYMENT_FREQ";
public static final String STU_RESULT_PARAM_CODE = "STU_RESULT";
public static final String STU_GRADE_PARAM_CODE = "STU_GRADE";
public static final int ACTIVITY = 13;
public static final int ANNOUNCEMENTS = 12;
public static final int ADHOC_EDU = 2;
public static final int BIRTHDAY_WISHES = 6;
public static final int OCCASION_WISHES = 7;
public static final int EXAM_RESULTS = 5;
/**
 * Blood groups run without gaps from 0 to 8, with 0 meaning none; for example, the value 5 maps to
 * O_POSITIVE_BLOOD_GROUP.
 */
public static final int NONE_BLOOD_GROUP = 0;
public static final int A_POSITIVE_BLOOD_GROUP = 1;
public static final int A_NEGATIVE_BLOOD_GROUP = 2;
public static final int B_POSITIVE_BLOOD_GROUP = 3;
public static final int B_NEGATIVE_BLOOD_GROUP = 4;
public static final int O_POSITIVE_BLOOD_GROUP = 5;
public static final int O_NEGATIVE_BLOOD_GROUP = 6;
public static final int AB_POSITIVE_BLOOD_GROUP = 7;
public static final int AB_NEGATIVE_BLOOD_GROUP = 8;

/**
 * The numbering continues the event sequence at 14 through 24; 25 is USER_ENQUIRY_NOTIF, declared
 * near the top of the interface.
 */
public static final int QUERY_RAISED = 14;
public static final int QUERY_RESOLVED = 15;
public static final int QUERY_REJECTED = 16;
public static final int QUERY_REOPENED = 17;
public static final int SURVEY_CREATED = 18;
public static final int UNREG_OCCASION_WISHES = 19;
public static final int UNREG_BIRTHDAY_WISHES = 20;
public static final int BATCH_FEES_REMINDER = 21;
public static final int BOOK_REQ_ABORT = 22;
public static final int BOOK_SUBMISSION_REMINDER = 23;
public static final int ADHOC_FEES_REMINDER = 24;

/**
 * The numbering continues at 26 through 32.
 */
public static final int STU_ATTENDANCE_NOTIF = 26;
public static final int ORG_AUDIT_NOTIF = 27;
public static final int FORGOT_PASSWORD = 28;
public static final int ADHOC_USER_CRITERIA = 29;
public static final int QUERY_FORWARDED = 30;
public static final int SURVEY_ACTIVATED = 31;
public static final int SURVEY_COMPLETED = 32;

public static final String BATCH_STATUS_PARAM_CODE = "BATCH_STATUS";
public static final int NAVIGATION_FOR_FAMILY = 0;
public static final int NAVIGATION_FOR_MEMBER = 1;

/**
 * These are bare folder names with no path separator, so a caller has to join them onto a base
 * path.
 */
public static final String IMAGES_PUBLIC_DIRECTORY = "Images";
public static final String AUDIO_PUBLIC_DIRECTORY = "Audio";
public static final String DOCS_PUBLIC_DIRECTORY = "Docs";
public static final String QUERIES_PUBLIC_DIRECTORY = "Queries";
public static final String FAMILIES_PUBLIC_DIRECTORY = "Families";

public static final String SYS_STATUS_PARAM_CODE = "SYS_STATUS";
/**
 * "NOTIF" is also the value of NTF_MSG_DTL_TYPE_NOTIF, so the two names compare equal.
 */
public static final String NOTIFICATION_TYPE_NOTIF = "NOTIF";
public static final String UPDATE_NOTIF_TYPE = "UPDATE_TYPE";
public static final String UPDATE_NOTIF_DATA = "UPDATE_DATA";
public static final String MESSAGE_TYPE_INFO = "INFO";

public static final String NTF_FOR_CREATOR = "CREATOR";
public static final String NTF_MSG_DTL_TYPE_MOBAPP = "MOBAPP";
/**
 * Each list is one comma-separated string with no spaces and lowercase entries. For example,
 * "jpg,jpeg,png,gif" splits on "," into four extensions.
 */
public static final String IMAGE_FILE_TYPE_EXTENSIONS = "jpg,jpeg,png,gif";
public static final String PDF_FILE_TYPE_EXTENSIONS = "pdf";
public static final String TEXT_FILE_TYPE_EXTENSIONS = "txt";

public static final String NTF_TO_TYPE_PARAM_CODE = "NTF_TO_TYPE";
public static final String NTF_TO_TYPE_ALL = "All";
public static final String NTF_TO_TYPE_CATEGORY = "Category";
public static final String NTF_TO_TYPE_BATCH = "Batch";
/**
 * Language codes are the strings "1" and "0", not ints, so comparing them with an int value will
 * not match.
 */
public static final String ENGLISH_LANGUAGE_CODE = "1";
public static final String HINDI_LANGUAGE_CODE = "0";
public static final String QUERY_STATUS_PARAM_CODE = "QRY_STATUS";
/**
 * These status strings are separate from the int event numbers QUERY_RAISED to QUERY_REOPENED.
 */
public static final String QUERY_STATUS_RESOLVED = "RESOLVED";
public static final String QUERY_STATUS_OPEN = "OPEN";
public static final String QUERY_STATUS_REOPEN = "REOPEN";
public static final String QUERY_STATUS_REJECTED = "REJECTED";
public static final String QUERY_TYPE_PARAM_CODE = "QRY_TYPE";

public static final String QUERY_DETAIL_PARAM_ESCALATED_AND_FORWARDED_TO = "ESC_FRWD_TO";
public static final String QUERY_DETAIL_PARAM_COMMENT_FORWARD = "COMMENT_FORWARD";
public static final String QUERY_DETAIL_PARAM_COMMENT_REJECT = "COMMENT_REJECT";
public static final String QUERY_DETAIL_PARAM_COMMENT_REOPEN = "COMMENT_REOPEN";

public static final String NTF_MSG_DTL_TYPE_NOTIF = "NOTIF";
public static final String NTF_MSG_DTL_TYPE_EMAIL = "EMAIL";
public static final String NTF_MSG_DTL_TYPE_SMS = "SMS";
public static final String TYPE_ALL = "All";
public static final String TYPE_CATEGORY = "Category";
public static final String TYPE_BATCH = "Batch";
public static final String TYPE_COURSE = "Course";
public static final String DOC_FILE_TYPE_EXTENSIONS = "doc,docx";
public static final String EXCEL_FILE_TYPE_EXTENSIONS = "xls,xlsx";
/**
 * The indicators are lowercase words, and the integer one is spelled "integer", not "int".
 */
public static final String STRING_TYPE_INDICATOR = "string";
public static final String LONG_TYPE_INDICATOR = "long";
public static final String DOUBLE_TYPE_INDICATOR = "double";
public static final String FLOAT_TYPE_INDICATOR = "float";
public static final String INTEGER_TYPE_INDICATOR = "integer";
public static final String CHARACTER_TYPE_INDICATOR = "character";

public static final String LIBRARY_BOOK_STATUS_PARAM_CODE = "LIBRARY_BOOK_STATUS";
public static final String BOOK_REQUEST_STATUS_PARAM_CODE = "BOOK_REQUEST_STATUS";
public static final String NOTIFICATION_TYPE_NOTIF_KEY = "NOTIFICATION";
public static final String NOTIFICATION_TYPE_UPDATE = "UPDATE";
public static final String INLINE_MESSAGE_TYPE = "inline";
public static final String ATTACHMENT_MESSAGE_TYPE = "attachment";
public static final String NORMAL_MESSAGE_TYPE = "normal";

public static final String BOOLEAN_TYPE_INDICATOR = "boolean";
public static final String GCM_NOTIFICATION_TYPE = "NOTIF_TYPE";
public static final String NOTIF_ORG_ID_KEY = "ORG_ID";
public static final String MESSAGE_TYPE_PARAM_CODE = "MESSAGE_TYPE";
public static final String MESSAGE_TYPE_ERROR = "ERROR";
public static final String MESSAGE_TYPE_FATAL = "FATAL";
public static final String NTF_FOR_ADMINISTRATOR = "ADMINISTRATOR";
public static final String NTF_FOR_ACTUAL = "ACTUAL";


/**
 * "Users" differs from "User" only by the trailing s, so an exact string comparison is needed to
 * tell them apart.
 */
public static final String NTF_TO_TYPE_GROUP = "Group";
public static final String NTF_TO_TYPE_USER = "User";
public static final String NTF_TO_TYPE_MULTIPLE_USERS = "Users";

public static final String TYPE = "TYPE";

/**
 * The values are the plain strings "from" and "message", not derived from the constant names.
 */
public static final String LCS_MOBILE_NO = "from";
public static final String LCS_MESSAGE = "message";
public static final String LCS_RESPONSE_MESSAGE_TO_SELF = "SELF";

/**
 * These are boxed Character objects. Comparing one with a char unboxes it, while comparing two
 * Character objects should go through equals.
 */
public static final Character ORG_OFFER_APPLIED = 'Y';
public static final Character ORG_OFFER_PARTIALLY_APPLIED = 'P';
public static final Character ORG_OFFER_NOT_APPLIED = 'N';
public static final Character ORG_OFFER_EXPIRED = 'X';

public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

/**
 * The log modes are 0 for info and 1 for error; 0 also matches DEFAULT_INT_VALUE.
 */
public static final int LOG_MODE_INFO = 0;
public static final int LOG_MODE_ERROR = 1;

/**
 * "P" is also STUDENT_PRESENT, and "S" and "F" below are also used for single marital status and
 * female gender.
 */
public static final String PAY_NOW_PAYMENT_TYPE = "P";
public static final String COD_PAYMENT_TYPE = "C";
public static final String SHOPPING_ORDER_PAYMENT_TYPE = "SHOPPING_ORDER";
public static final String SUCCESS_PAYMENT_FINAL_STATUS = "S";
public static final String FAILED_PAYMENT_FINAL_STATUS = "F";

public static final String USER_TYPE_REGISTERED = "REG";
public static final String USER_TYPE_UN_REGISTERED = "UNREG";
public static final String USER_TYPE_NONE = "NONE";
public static final String FEES_STATUS_PARAM_CODE = "FEES_STATUS";
/**
 * The separator goes between key=value pairs; for example, joining "a=1" and "b=2" gives
 * "a=1&b=2".
 */
public static final String HTTP_REQ_PARAM_SEPARATOR = "&";

public static final String MARITAL_STATUS_PARAM_CODE = "MARITAL_STATUS";
/**
 * These one-letter codes differ from the full words "Married" and "Single" declared a few lines
 * below.
 */
public static final String MARRIED_MARITAL_STATUS_CHARACTER_CODE = "M";
public static final String SINGLE_MARITAL_STATUS_CHARACTER_CODE = "S";

public static final String MARITAL_STATUS_MARRIED = "Married";
public static final String MARITAL_STATUS_SINGLE = "Single";

public static final String USER_OTHER_DETAILS_PARAM_CODE = "USER_OTR_DETAILS";
public static final String NAME_PREFIX_PARAM_CODE = "NAME_PREFIX";
public static final String NAME_PREFIX_MR = "Mr";
public static final String NAME_PREFIX_MRS = "Mrs";
public static final String NAME_PREFIX_MISS = "Miss";
public static final String NAME_PREFIX_MASTER = "Master";
public static final String RELATION_SELF = "SELF";
/**
 * These ids span 101 to 113 with no gaps, but 103 and 108 are declared last. The range does not
 * overlap the 1 to 11 ids that follow.
 */
public static final int ORG_DASHBOARD_GRID_ITEM_EXAM = 101;
public static final int ORG_DASHBOARD_GRID_ITEM_SETTINGS = 102;
public static final int ORG_DASHBOARD_GRID_ITEM_ATTENDANCE = 104;
public static final int ORG_DASHBOARD_GRID_ITEM_FEES = 105;
public static final int ORG_DASHBOARD_GRID_ITEM_SYLLABUS = 106;
public static final int ORG_DASHBOARD_GRID_ITEM_ONLINE_TEST = 107;
public static final int ORG_DASHBOARD_GRID_ITEM_TEACHERS = 109;
public static final int ORG_DASHBOARD_GRID_ITEM_INFORMATION = 110;
public static final int ORG_DASHBOARD_GRID_ITEM_DOCUMENTS = 111;
public static final int ORG_DASHBOARD_GRID_ITEM_MATRIMONIAL = 112;
public static final int ORG_DASHBOARD_GRID_ITEM_FAMILIES = 113;
public static final int ORG_DASHBOARD_GRID_ITEM_DAILLY_ACTIVITIES = 103;
public static final int ORG_DASHBOARD_GRID_ITEM_DIARY = 108;

/**
 * General dashboard ids run without gaps from 1 to 11.
 */
public static final int DASHBOARD_GRID_ITEM_EDUCATION = 1;
public static final int DASHBOARD_GRID_ITEM_MEDICAL = 2;
public static final int DASHBOARD_GRID_ITEM_SHOPPING = 3;
public static final int DASHBOARD_GRID_ITEM_GROCERY = 4;
public static final int DASHBOARD_GRID_ITEM_SURVEY = 5;
public static final int DASHBOARD_GRID_ITEM_QUERY = 6;
public static final int DASHBOARD_GRID_ITEM_ANNOUNCEMENTS = 7;
public static final int DASHBOARD_GRID_ITEM_SPONSORED = 8;
public static final int DASHBOARD_GRID_ITEM_OTHER = 9;
public static final int DASHBOARD_GRID_ITEM_OFFERS = 10;
public static final int DASHBOARD_GRID_ITEM_GENERAL = 11;
public static final String SURVEY_FOR_TYPE_PARAM_CODE = "SURVEY_FOR_TYPE";
public static final String SURVEY_FOR_TYPE_ALL = "All";
public static final String SURVEY_FOR_TYPE_CATEGORY = "Category";
public static final String SURVEY_FOR_TYPE_BATCH = "Batch";
public static final String ADHOC_FEES_FOR_TYPE_PARAM_CODE = "ADHOC_FEES_FOR_TYPE";
public static final String ADHOC_FEES_FOR_TYPE_COURSE = "Course";
public static final String ADHOC_FEES_FOR_TYPE_CATEGORY = "Category";
public static final String ADHOC_FEES_FOR_TYPE_BATCH = "Batch";
public static final String PRIORITY_PARAM_CODE = "PRIORITY";
public static final String SURVEY_PRIORITY_PARAM_CODE = "SURVEY_PRIORITY";
public static final String SURVEY_TYPE_PARAM_CODE = "SURVEY_TYPE";

/**
 * "S" also stands for single status, and "D" also stands for daily frequency and delayed trigger.
 */
public static final String SON_CHILD_TYPE = "S";
public static final String DAUGHTER_CHILD_TYPE = "D";

/**
 * Organization types are the strings "1" to "6", not ints.
 */
public static final String GENERAL_ORGANIZATION_TYPE = "1";
public static final String EDUCATION_ORGANIZATION_TYPE = "2";
public static final String MEDICAL_ORGANIZATION_TYPE = "3";
public static final String SHOPPING_ORGANIZATION_TYPE = "4";
public static final String COMMUNITY_ORGANIZATION_TYPE = "5";
public static final String POLITICIAN_ORGANIZATION_TYPE = "6";
public static final String COMPLAIN = "COMPLAIN";
public static final String SUGGESTION = "SUGGESTION";
public static final String FEEDBACK = "FEEDBACK";
public static final String ENQUIRY = "ENQUIRY";
public static final String IMPORTANCE = "IMPORTANCE";
public static final String IMPORTANCE_HIGH = "HIGH";
public static final String IMPORTANCE_MEDIUM = "MEDIUM";
public static final String IMPORTANCE_LOW = "LOW";
public static final String TYPE_USER = "User";
public static final String TYPE_GROUP = "Group";
public static final String TYPE_MULTIPLE_USERS = "Users";
public static final String LOGIN_ACTIVITY_NAME = "Login";
public static final String PLATFORM_PARAM_CODE = "PLATFORM";
public static final String REGISTRATION_TYPE = "REGISTRATION_TYPE";
public static final String REGISTRATION_TYPE_BULK_UPLOAD = "REGISTRATION_TYPE_BULK_UPLOAD";
/**
 * The value is lowercase "cmn_login", which differs from LOGIN_ACTIVITY_NAME "Login".
 */
public static final String LOGIN_NETWORK_ACTIVITY = "cmn_login";
public static final String TRIGGER_TYPE_PARAM_CODE = "TRIGGER_TYPE";
/**
 * Trigger types are single letters, and "D" here collides with DAILY_FREQUENCY.
 */
public static final String TRIGGER_TYPE_INSTANT = "I";
public static final String TRIGGER_TYPE_DELAYED = "D";
}
