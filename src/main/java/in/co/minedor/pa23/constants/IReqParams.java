/*
 * Holds the fixed string keys the application uses to name request parameters and the fields of
 * the data it passes around, gathered in one interface so every class reads the same spelling.
 * Each member is implicitly public, static and final. Each is also a compile-time constant, so its
 * value is copied into any class that uses it, and a changed value only takes effect once those
 * classes are recompiled. Several members share a value, and keys differ by case as well as
 * spelling; since string comparison is case-sensitive, "ORG_ID" and "orgId" are different keys.
 */
package in.co.minedor.pa23.constants;

/*
 * List of all request parameters being used in the application.
 */
public interface IReqParams{
	/**
	 * The first keys use upper snake case values while the profile fields below switch to camel
	 * case; only the value, not the constant name, has to match whatever reads the key, so keep
	 * each value spelled exactly as it is.
	 */
	public static final String USER_OBJECT_REQUEST_PARAMETER = "USER_OBJECT";
	public static final String USER_ID_REQUEST_PARAMETER = "USER_ID";
	public static final String USER_ROLE_ID_REQUEST_PARAMETER = "USER_ROLE_ID";
	public static final String ACTION_REQUEST_PARAMETER = "ACTION";
	public static final String INITIAL_AUTH_REQUEST_PARAMETER = "INITIAL_AUTH";
	public static final String USER_PERSONAL_DETAIL_REQUEST_PARAMETER = "PERSONAL_DETAILS";
	public static final String USER_CONTACT_DETAIL_REQUEST_PARAMETER = "CONTACT_DETAILS";
	/**
	 * ORGANIZATIONS_REQUEST_PARAMETER is the lowercase "organizations", unlike the upper-case keys
	 * above it, so a lookup with "ORGANIZATIONS" would not find it.
	 */
	public static final String ORGANIZATIONS_REQUEST_PARAMETER = "organizations";
	public static final String USER_SETTINGS_REQUEST_PARAMETER = "CONFIG_DETAILS";
	public static final String PROFESSION_REQUEST_PARAMETER = "profession";
	public static final String LOGIN_ID_REQUEST_PARAMETER = "loginId";
	public static final String APP_HEADER_TITLE_REQUEST_PARAMETER = "appHeaderTitle";
	public static final String APP_HEADER_TAG_LINE_REQUEST_PARAMETER = "headerTagLine";
	public static final String APP_LOGO_REQUEST_PARAMETER = "appLogo";
	public static final String LOGO_REQUEST_PARAMETER = "logo";
	public static final String PRIMARY_ORG_ID_REQUEST_PARAMETER = "primaryOrgId";
	public static final String ADVERTISEMENT_REQUEST_PARAMETER = "advertisement";
	public static final String BACKGROUND_REQUEST_PARAMETER = "background";
	public static final String MOB_BG_REQUEST_PARAMETER = "mobBg";
	/**
	 * SURVEYS, QUERIES and OFFERS have the same values as USER_ORG_SURVEYS, USER_ORG_QUERIES and
	 * USER_ORG_OFFERS further down, so a map keyed through both sets of constants holds only one
	 * entry for each pair.
	 */
	public static final String SURVEYS_REQUEST_PARAMETER = "surveys";
	public static final String QUERIES_REQUEST_PARAMETER = "queries";
	public static final String OFFERS_REQUEST_PARAMETER = "offers";
	public static final String SHOPPING_REQUEST_PARAMETER = "shopping";
	public static final String FULL_NAME_REQUEST_PARAMETER = "fullName";
	public static final String FIRST_NAME_REQUEST_PARAMETER = "firstName";
	public static final String MIDDLE_NAME_REQUEST_PARAMETER = "middleName";
	public static final String LAST_NAME_REQUEST_PARAMETER = "lastName";
	public static final String AGE_REQUEST_PARAMETER = "age";
	public static final String DOB_REQUEST_PARAMETER = "dob";
	public static final String GENDER_REQUEST_PARAMETER = "gender";
	public static final String MARITAL_STATUS_REQUEST_PARAMETER = "maritalStatus";
	public static final String PROFILE_IMAGE_REQUEST_PARAMETER = "profileImg";
	public static final String MOBILE1_REQUEST_PARAMETER = "mobile1";
	public static final String MOBILE2_REQUEST_PARAMETER = "mobile2";
	public static final String LAND_LINE_REQUEST_PARAMETER = "landline";
	public static final String FACEBOOK_ID_REQUEST_PARAMETER = "facebookId";
	public static final String CONSTITUENCY_REPRESENT_TEXT_REQUEST_PARAMETER = "constituencyRepresentText";
	public static final String TWEETER_ID_REQUEST_PARAMETER = "tweeterId";
	public static final String RELIGION_REQUEST_PARAMETER = "religion";
	public static final String ADDRESS_LINE_1ST_REQUEST_PARAMETER = "address1stLine";
	public static final String ADDRESS_LINE_2ND_REQUEST_PARAMETER = "address2ndLine";
	/**
	 * Same value "pincode" as ORGANIZATION_PINCODE, so either constant reaches the same entry.
	 */
	public static final String PINCODE_REQUEST_PARAMETER = "pincode";
	/**
	 * The password key is upper case "PASSWORD" while its confirmation key is camel case
	 * "confirmPassword"; the two follow no shared pattern and each must be matched exactly.
	 */
	public static final String PASSWORD_REQUEST_PARAMETER = "PASSWORD";
	public static final String CONFIRM_PASSWORD_REQUEST_PARAMETER = "confirmPassword";
	
	/**
	 * Many names from here on drop the REQUEST_PARAMETER suffix, but the suffix means nothing to
	 * the code; only the string value is ever compared.
	 */
	public static final String FEEDBACK_ARRAY = "FEEDBACK_ARRAY";
	public static final String USER_ORG_PREFERENCES = "USER_ORG_PREFERENCES";
	public static final String USER_ORG_LIST = "USER_ORG_LIST";
	/**
	 * OBJECT, LIST and MAP are generic keys; OBJECT2 and LIST2 further down have different values,
	 * so one map can hold a second object or list next to the first without overwriting it.
	 */
	public static final String OBJECT = "OBJECT";
	public static final String LIST = "LIST";
	public static final String MAP = "MAP";
	public static final String MODIFIED_ON = "MODIFIED_ON";
	public static final String LAST_NOTIF_ID = "LAST_NOTIF_ID";
	public static final String SERVER_SUCCESS_MESSAGE = "SUCCESS_MSG";
	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
	public static final String CURRENT_GCM_MESSAGE_ID = "CURRENT_GCM_MESSAGE_ID";
	public static final String DEVICE_GCM_REG_ID = "DEVICE_GCM_REG_ID";
	public static final String PERSONAL_APP_ORG_ID = "PERSONAL_APP_ORG_ID";
	public static final String PERSONAL_APP_ORG_CODE = "PERSONAL_APP_ORG_CODE";
	public static final String PERSONAL_APP_ORG_TYPE = "PERSONAL_APP_ORG_TYPE";
	public static final String IS_PERSONAL_APP = "IS_PERSONAL_APP";
	public static final String IS_LOGIN_REQUIRED = "IS_LOGIN_REQUIRED";
	public static final String IS_MODIFIED_ON_CHECK = "IS_MODIFIED_ON_CHECK";
	/**
	 * CONFIG_ORG_ID_REQUEST_PARAMETER, USER_ORG_ORG_ID, NOTIFICATION_ORG_ID, ORGANIZATION_ORG_ID
	 * and NEWS_ORG_ID all equal "orgId", while ORG_ID_REQUEST_PARAMETER is "ORG_ID"; the five are
	 * interchangeable as keys, but none of them matches the last.
	 */
	public static final String CONFIG_ORG_ID_REQUEST_PARAMETER = "orgId";
	public static final String EMAIL1_REQUEST_PARAMETER = "email1";
	public static final String EMAIL2_REQUEST_PARAMETER = "email2";
	public static final String EMAIL_NOTIF_REQUEST_PARAMETER = "emailNotif";
	public static final String SMS_NOTIF_REQUEST_PARAMETER = "smsNotif";
	public static final String MOBILE_NOTIF_REQUEST_PARAMETER = "mobileNotif";
	/**
	 * NOTIFICATION_DESCRIPTION shares "description" with ORGANIZATION_DESCRIPTION, and
	 * NOTIFICATION_TITLE and NOTIFICATION_ICON share "title" and "icon" with NEWS_TITLE and
	 * ORGANIZATION_ICON.
	 */
	public static final String NOTIFICATION_DESCRIPTION = "description";
	public static final String NOTIFICATION_TITLE = "title";
	public static final String NOTIFICATION_ICON = "icon";
	public static final String APPLICATION_TYPE_REQUEST_PARAMETER = "REQ_SOURCE";
	public static final String NOTIFICATIONS = "NOTIFICATIONS";
	public static final String NOTIFICATION_TYPE_REQUEST_PARAMETER = "NOTIF_TYPE";
	public static final String USER_ORG_ORG_ID = "orgId";
	public static final String USER_ORG_PRIMARY = "primary";
	/**
	 * USER_ORG_EMAILS and ORGANIZATION_EMAIL both equal "emails"; changing one value without the
	 * other would split two keys that currently match.
	 */
	public static final String USER_ORG_EMAILS = "emails";
	public static final String USER_ORG_SMS = "sms";
	public static final String USER_ORG_APP_NOTIFS = "appNotifs";
	public static final String USER_ORG_NEWS = "news";
	public static final String USER_ORG_OFFERS = "offers";
	public static final String USER_ORG_SURVEYS = "surveys";
	public static final String USER_ORG_QUERIES = "queries";
	public static final String USER_ORG_FEST_NOTIFS = "festNotifs";
	public static final String USER_ORG_BIRTH_NOTIFS = "birthNotifs";
	/**
	 * NOTIFICATION_ORG_NAME, ORG_NAME_REQUEST_PARAMETER and ORGANIZATION_ORG_NAME all equal
	 * "orgName", and NOTIFICATION_CREATED_ON and NEWS_CREATED_ON both equal "createdOn".
	 */
	public static final String NOTIFICATION_ORG_NAME = "orgName";
	public static final String NOTIFICATION_ORG_ID = "orgId";
	public static final String NOTIFICATION_CREATED_ON = "createdOn";
	public static final String CODE = "CODE";
	/**
	 * CODE2 differs from CODE only by its suffix, so both can sit in one map as separate entries.
	 */
	public static final String CODE2 = "CODE2";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String JOIN_ORGANIZATION_CODE_REQUEST_PARAMETER = "joinOrgCode";
	/**
	 * ORGANIZATION_CODE_REQUEST_PARAMETER and ORGANIZATION_ORG_CODE are both "orgCode", while
	 * JOIN_ORGANIZATION_CODE_REQUEST_PARAMETER uses the separate key "joinOrgCode".
	 */
	public static final String ORGANIZATION_CODE_REQUEST_PARAMETER = "orgCode";
	public static final String ERROR_LIST = "ERROR_LIST";
	public static final String FOREIGN_LIST = "FOREIGN_LIST";
	public static final String FOREIGN_CODE = "FOREIGN_CODE";
	public static final String ORG_NAME_REQUEST_PARAMETER = "orgName";
	public static final String USER_CODE_REQUEST_PARAMETER = "userCode";
	public static final String GCM_REGISTRATION_ID_REQUEST_PARAMETER = "gcmRegId";
	public static final String OLD_PASSWORD_REQUEST_PARAMETER = "oldPassword";
	public static final String NEW_PASSWORD_REQUEST_PARAMETER = "newPassword";
	public static final String PRIMARY_ORG_APP_PREFERENCES_REQUEST_PARAMETER = "PRIMARY_ORG_APP_PREFERENCES";
	public static final String ORGANIZATION_ORG_ID = "orgId";
	public static final String ORGANIZATION_ORG_CODE = "orgCode";
	public static final String ORGANIZATION_ORG_NAME = "orgName";
	public static final String ORGANIZATION_ICON = "icon"; 
	/**
	 * ORGANIZATION_TYPE and NEWS_TYPE both equal "type".
	 */
	public static final String ORGANIZATION_TYPE = "type";
	public static final String ORGANIZATION_DESCRIPTION = "description";
	public static final String ORGANIZATION_ADDRESS = "address";
	public static final String ORGANIZATION_HEADER_TITLE = "headerTitle";
	public static final String ORGANIZATION_EMAIL = "emails";
	public static final String ORGANIZATION_MOBILE = "mobile";
	public static final String ORGANIZATION_WEBSITE = "website";
	public static final String ORGANIZATION_PINCODE = "pincode";
	public static final String ORGANIZATION_DETAILS = "ORGANIZATION_DETAILS";
	public static final String LANGUAGE_CODE_REQUEST_PARAMETER = "languageCode";
	public static final String APP_VERSION_TAG_REQUEST_PARAMETER = "APP_VERSION_TAG";
	public static final String UPLOADED_FILE_REQUEST_PARAMETER = "uploadedfile";
	public static final String CATEGORY_ID_REQUEST_PARAMETER = "CATEGORY_ID";
	public static final String ORG_ID_REQUEST_PARAMETER = "ORG_ID";
	public static final String FEEDBACK_FOR = "FEEDBACK_FOR";
	public static final String FEEDBACK_FOR_SUB_TYPE = "FEEDBACK_FOR_SUB_TYPE";
	public static final String FEEDBACK_FOR_ID = "FEEDBACK_FOR_ID";
	public static final String COMMENT = "COMMENT";
	/**
	 * The value of EXAM_INSTANCE_CODE is "examInstId", and STU_SUB_RESULT_CODE is "stuSubResId":
	 * the constant names say code while the keys say id, so search by value when tracing these
	 * keys.
	 */
	public static final String EXAM_INSTANCE_CODE = "examInstId";
	public static final String BATCH_CODE = "batchCode";
	public static final String EXAM_NAME = "examName";
	public static final String EXAM_START_DATE = "startDate";
	public static final String BATCH_NAME = "batchName";
	public static final String EXAM_VENUE = "venue";
	public static final String EXAM_TIME = "examTime";
	public static final String STU_CODE = "stuCode";
	public static final String EXAM_COUNT = "examCount";
	public static final String STUDENT_LIST = "STUDENT_LIST";
	public static final String STU_GRADE = "stuGrade";
	public static final String TOTAL_STUDENTS = "totalStudents";
	public static final String RESULT = "result";
	public static final String STUDENT_NAME = "stuName";
	public static final String RANK = "rank";
	public static final String ROLL_NUMBER = "rollNumber";
	public static final String STUDENT_BATCH_LIST = "studentBatchList";
	/**
	 * NAME is the upper-case "NAME", distinct from camel-case keys such as "stuName", "courseName"
	 * or "subjectName".
	 */
	public static final String NAME = "NAME";
	public static final String COURSE_CODE = "courseCode";
	public static final String EXAM_RESULT_INSTANCE = "examResultInstance";
	public static final String SUBJECT_CODE = "subjectCode";
	public static final String EXAM_RESULT = "examResult";
	public static final String OBTAINED_MARKS = "obtainedMarks";
	public static final String TOTAL_MARKS = "totalMarks";
	public static final String PASSING_MARKS = "passingMarks";
	public static final String AVERAGE_SCORE = "avgScore";
	public static final String AVERAGE_RESULT = "avgResult";
	public static final String SUBJECT_NAME = "subjectName";
	public static final String EXAM_SUB_RESULT_LIST = "examSubResList";
	public static final String COURSE_NAME = "courseName";
	public static final String SUBJECT_PERFORMANCE_LIST = "subjectPerformanceList";
	public static final String COURSE_PERFORMANCE = "coursePerformance";
	/**
	 * Ten keys whose names step by ten from 00 to 100, each value shortening BETWEEN to "bet"; the
	 * names alone do not say whether a bound is inclusive.
	 */
	public static final String BETWEEN_00_10 = "bet00_10";
	public static final String BETWEEN_10_20 = "bet10_20";
	public static final String BETWEEN_20_30 = "bet20_30";
	public static final String BETWEEN_30_40 = "bet30_40";
	public static final String BETWEEN_40_50 = "bet40_50";
	public static final String BETWEEN_50_60 = "bet50_60";
	public static final String BETWEEN_60_70 = "bet60_70";
	public static final String BETWEEN_70_80 = "bet70_80";
	public static final String BETWEEN_80_90 = "bet80_90";
	public static final String BETWEEN_90_100 = "bet90_100";
	public static final String STUDENT_FINAL_RESULT_LIST = "STUDENT_FINAL_RESULT_LIST";
	public static final String EXAM_CODE = "examCode";
	/**
	 * LIST2 is "LIST2", distinct from LIST, so the two can be stored together without one
	 * replacing the other.
	 */
	public static final String LIST2 = "LIST2";
	public static final String STU_PRESENCE = "stuPresence";
	public static final String STU_USER_CODE = "stuUserCode";
	public static final String STU_SUB_RESULT_CODE = "stuSubResId";
	/**
	 * OBJECT2 is "OBJECT2", distinct from OBJECT, so the two can be stored together without one
	 * replacing the other.
	 */
	public static final String OBJECT2 = "OBJECT2";
	public static final String TOTAL_PRESENT_STUDENTS = "totalPresentStu";
	public static final String STU_RANK = "stuRank";
	public static final String PERCENTAGE = "percentage";
	public static final String RELATION = "relation";
	public static final String STU_SUB_RESULT_LIST = "stuSubResultList";
	/**
	 * The NEWS keys reuse values from other groups, as "title", "createdOn", "orgId" and "type"
	 * each appear under another constant as well, while NEWS_DESC is "desc" rather than
	 * "description".
	 */
	public static final String NEWS_TITLE = "title";
	public static final String NEWS_CREATED_ON = "createdOn";
	public static final String NEWS_ORG_ID = "orgId";
	public static final String NEWS_DESC = "desc";
	public static final String NEWS_TYPE = "type";
}
