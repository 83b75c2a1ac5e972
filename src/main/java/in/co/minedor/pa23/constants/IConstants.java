/*
 * Shared constant values used across the app: string keys for bundles and stored data, status and
 * flag letters, separators, display labels, and int codes for tabs, menus, sort options and list
 * clicks. Every field of an interface is implicitly public, static and final, so a class can read
 * them as IConstants.X or by implementing the interface. All of them except SYSTEM_LINE_SEPARATOR
 * are literals. Several strings and ints share a value across different groups, so a value alone
 * does not tell which constant produced it.
 */
package in.co.minedor.pa23.constants;

public interface IConstants {

    /**
     * YES/NO, ACTIVE/INACTIVE, MRC_AD_ACTIVE/INACTIVE, USER_REQUEST_STATUS_SUCCESS/FAIL and
     * MANDATORY/NON_MANDATORY all hold "Y" and "N". A stored flag therefore compares equal under
     * any of them. YES_STRING and NO_STRING are the spelled-out forms.
     */
    String YES                                      = "Y";
    String NO                                       = "N";
    /**
     * Most keys such as these hold their own constant name as text, so the key seen in passed or
     * stored data reads the same as the field. Where the text differs, as with NTF_USER_MSG
     * ("USER_MSG"), matching goes by the value, not the name.
     */
    String OBJECT                                   = "OBJECT";
    String OBJECT2                                  = "OBJECT2";
    String ANSWER                                   = "ANSWER";
    String IS_USER_LOGGED_IN                        = "IS_USER_LOGGED_IN";
    String IS_REFRESHEABLE                          = "IS_REFRESHEABLE";
    String PERFORM_LOGIN                            = "PERFORM_LOGIN";
    String ACTION                                   = "ACTION";
    String MAIN                                     = "MAIN";
    /**
     * The search scopes are words, not letters. MY_INBOX is stored as "MYINBOX" with no
     * underscore, while SENT_ITEMS keeps its underscore.
     */
    String QUERY_SEARCH_SCOPE_INBOX                 = "INBOX";
    String QUERY_SEARCH_SCOPE_MY_INBOX              = "MYINBOX";
    String QUERY_SEARCH_SCOPE_SENT_ITEMS            = "SENT_ITEMS";
    /**
     * Query statuses are full words. QUERY_STATUS_REJECTED ("REJECTED") and the single-letter
     * REJECTED ("J") below are different strings and never compare equal.
     */
    String QUERY_STATUS_OPEN                        = "OPEN";
    String QUERY_STATUS_REJECTED                    = "REJECTED";
    String QUERY_STATUS_RESOLVED                    = "RESOLVED";
    String ONLINE_TEST                              = "ONLINE_TEST";
    String WEIGHT                                   = "WEIGHT";
    String HEIGHT                                   = "HEIGHT";
    /**
     * The int literal 0 widens to the float 0.0f.
     */
    float DEFAULT_FLOAT_VALUE                       = 0;
    String EMPTY_STRING                             = "";
    String PDF_EXTENSION                            = ".pdf";
    String BOOLEAN                                  = "BOOLEAN";
    String BUNDLE_OBJECT                            = "BUNDLE_OBJECT";
    String QUERY_SUBJECT                            = "QUERY_SUBJECT";
    /**
     * This is a comma followed by two spaces, while DAYS_SEPARATOR, COMMA_SEPARATOR, CSV_SEPARATOR
     * and MESSAGE_PARAMS_SEPARATOR are a bare comma. Splitting text joined with this one on ","
     * keeps the spaces: "a,  b" gives "a" and "  b".
     */
    String WORD_SEPARATOR                           = ",  ";
    String DAYS_SEPARATOR                           = ",";
    /**
     * These single-letter status codes, together with INITIATED, PAUSED, PARTIALLY_COMPLETED,
     * EXPIRED and FAILED, make twelve different letters. No status in this set can be mistaken for
     * another.
     */
    String APPROVED                                 = "V";
    String UPLOADED                                 = "U";
    String SUBMITTED                                = "S";
    String RUNNING                                  = "R";
    String COMPLETED                                = "C";
    String ABORTED                                  = "A";
    String REJECTED                                 = "J";

    /**
     * PAY_NOW_PAYMENT_OPTION is 0, so an int left at Java's default of 0 matches it and not
     * COD_PAYMENT_OPTION.
     */
    int COD_PAYMENT_OPTION                          = 1;
    int PAY_NOW_PAYMENT_OPTION                      = 0;
    String FEEDBACK_FOR_EXAM                        = "EXAM";
    String FEEDBACK_FOR_ORDER                       = "ORDER";

    int ORG_DASHBOARD                               = 1;
    String QUERY_SUB_TYPE_DAILY_ACTIVITY            = "DAILY_ACTIVITY";
    String IS_SECTION_LIST                          = "IS_SECTION_LIST";
    String ACTIVE                                   = "Y";
    String INACTIVE                                 = "N";
    String YES_STRING                               = "YES";
    String NO_STRING                                = "NO";
    /**
     * These are lowercase, unlike YES_STRING and NO_STRING. String.equals is case-sensitive, so
     * "ON" matches neither ON nor OFF.
     */
    String ON                                       = "on";
    String OFF                                      = "off";
    String DISPLAY_LIST_ITEMS                       = "DISPLAY_LIST_ITEMS";
    String MAP                                      = "MAP";
    String LIST                                     = "LIST";
    String IMAGE_HEIGHT                             = "IMAGE_HEIGHT";
    String IMAGE_WIDTH                              = "IMAGE_WIDTH";
    String QUERY_INTENDED_FOR                       = "QUERY_INTENDED_FOR";
    String MOB_ROLE                                 = "MOB_ROLE";
    String ORGANIZATION_ID                          = "ORGANIZATION_ID";
    String NTF_USER_MSG                             = "USER_MSG";
    String WHATSAPP_PACKAGE_NAME                    = "com.whatsapp";
    String LIST_ITEM_BG_RECT_COLOR_RES_ID           = "LIST_ITEM_BG_RECT_COLOR_RES_ID";
    String NONE_ITEM                                = "NONE";
    String USER_THUMBNAIL_IMG_NAME                  = "thumbnail";
    String USER_PROFILE_IMG_NAME                    = "profile";
    /**
     * Concatenating USER_PROFILE_IMG_NAME, this indicator and DEFAULT_IMG_EXTENSION gives
     * "profile_t.jpg". DEFAULT_IMAGE_NAME is "profile.jpg", the same name without the indicator.
     */
    String THUMBNAIL_IMAGE_INDICATOR                = "_t";
    String SEMI_COLON_SEPARATOR                     = ";";
    String DEFAULT_IMAGE_NAME                       = "profile.jpg";
    String DEFAULT_IMG_EXTENSION                    = ".jpg";
    String COMMA_SEPARATOR                          = ",";
    String BATCH_CODE                               = "BATCH_CODE";
    String CSV_ERROR_FIELS                          = "CSV_ERROR_FIELS";
    String PERFORMANCE_ANALYSIS_MENU_FRAGMENT       = "PERFORMANCE_ANALYSIS_MENU";
    String ORG_EXAM_BUTTON                          = "ORG_EXAM_BUTTON";
    /**
     * The request codes 1 and 2 are distinct, so a permission result can be matched to the request
     * that asked for it.
     */
    int WRITE_EXTERNAL_STORAGE_PERMISSION_CODE      = 1;
    int CAMERA_PERMISSION_CODE                      = 2;

    String SESSION_USER_NAME                        = "username";
    /**
     * The key text ("RESPONSE_VALUES", "REQ_STATUS", "ERRORS") differs from these constants'
     * names, so readers must match on the values.
     */
    String SERVER_RESPONSE_VALUES_MAP               = "RESPONSE_VALUES";
    String USER_REQUEST_STATUS                      = "REQ_STATUS";
    String USER_REQUEST_STATUS_SUCCESS              = "Y";
    String USER_REQUEST_STATUS_FAIL                 = "N";
    String USER_ERROR_LIST                          = "ERRORS";
    String CSV_SEPARATOR                            = ",";

    /**
     * SERVER_ERROR_RESPONSE, CONNECT_ERROR and BATCH_ERROR all equal "ERROR", so a comparison
     * against one of them also matches the others.
     */
    String SERVER_SUCCESS_RESPONSE                  = "SUCCESS";
    String SERVER_ERROR_RESPONSE                    = "ERROR";
    String CONNECT_ERROR                            = "ERROR";
    String FAILED                                   = "F";
    String LIST_LAYOUT                              = "LIST_LAYOUT";
    String LIST_ITEM_LAYOUT                         = "LIST_ITEM_LAYOUT";
    String MESSAGE_PARAMS_SEPARATOR                 = ",";
    String PRIMARY_ORG_ID                           = "PRIMARY_ORG_ID";
    String APP_LIST_FRAGMENT_BUNDLE                 = "APP_LIST_FRAGMENT_BUNDLE";
    String APP_LIST_TITLE                           = "APP_LIST_TITLE";
    String VALIDATE_ROLE                            = "VALIDATE_ROLE";
    String LOCAL_DIALOG                             = "LOCAL_DIALOG";
    String DIALOG_TITLE                             = "DIALOG_TITLE";
    String FILE_DOWNLOAD_PATH                       = "FILE_DOWNLOAD_PATH";
    String CODE                                     = "CODE";
    String FORWARD_TO                               = "FORWARD_TO";
    String EXAM_SUBJECT_RESULT_SUMMARY              = "EXAM_SUBJECT_RESULT_SUMMARY";

    String COLON_SEPARATOR                          = ":";
    String OPENING_BRACES                           = "{";
    String CLOSING_BRACES                           = "}";
    String UNDER_SCORE                              = "_";

    /**
     * Unlike the other fields this is not a literal. It is read from the line.separator system
     * property when the interface is first initialized, which on Android gives "\n".
     */
    String SYSTEM_LINE_SEPARATOR                    = System.getProperty("line.separator");
    String REFRESH_USER_ORG_CONFIG                  = "REFRESH_USER_ORG_CONFIG";
    /**
     * The five option menu ids 999995 to 999999 are distinct from each other and far above the
     * small int codes elsewhere in this interface.
     */
    int ORGANIZATION_OPTION_MENU_ID                 = 999998;
    String USER_MESSAGE                             = "USER_MESSAGE";
    String RESET_APP                                = "RESET_APP";
    String MESSAGE_TYPE_NOTIF                       = "NOTIF";
    String MESSAGE_TYPE_SMS                         = "SMS";
    String MESSAGE_TYPE_EMAIL                       = "EMAIL";
    String MESSAGE_TYPE_REPORT                      = "REPORT";
    String NOT_APPLICABLE                           = "NA";
    String PREF_USER_LEARNED_DRAWER                 = "PREF_USER_LEARNED_DRAWER";
    String NOW_SMS_COUNT                            = "NOW_SMS_COUNT";
    String IMAGE_FOR_OS                             = "IMAGE_FOR_OS";
    String IMAGE_FOR_HTML                           = "IMAGE_FOR_HTML";
    /**
     * The severity codes are "F" and "E", and "F" is also the value of FAILED.
     */
    String VALIDATIONS_SEVERITY_FATAL               = "F";
    String VALIDATIONS_SEVERITY_ERROR               = "E";
    /**
     * "/" has no special meaning in a regex, so String.split splits on it literally. For example,
     * "Y/N" becomes "Y" and "N".
     */
    String VALIDATIONS_VALID_VALUES_SEPARATOR       = "/";
    String USER_ORGANIZATION                        = "USER_ORGANIZATION";
    String ORGANIZATION                             = "ORGANIZATION";
    String USER_PROFILE_IMAGE                       = "USER_PROFILE_IMAGE";
    String USER_THUMBNAIL_IMAGE                     = "USER_THUMBNAIL_IMAGE";
    int REFRESH_OPTION_MENU_ID                      = 999999;
    String FILE_STORAGE_DESTINATION_PATH            = "FILE_STORAGE_DESTINATION_PATH";
    /**
     * Ad positions share words across groups. BOTTOM_REPORT_AD equals BOTTOM_EMAIL_AD ("BOTTOM")
     * and TOP_REPORT_AD equals TOP_EMAIL_AD ("TOP"). Only the email group has MIDDLE.
     */
    String BOTTOM_REPORT_AD                         = "BOTTOM";
    String MIDDLE_EMAIL_AD                          = "MIDDLE";
    String BOTTOM_EMAIL_AD                          = "BOTTOM";
    String TOP_EMAIL_AD                             = "TOP";
    String TOP_REPORT_AD                            = "TOP";
    int ORDERS_OPTION_MENU_ID                       = 999997;
    int SHARE_OPTION_MENU_ID                        = 999996;
    int SEARCH_OPTION_MENU_ID                       = 999995;
    /**
     * These tags drop the _FRAGMENT suffix of their constant names.
     */
    String ALL_ORG_LIST_FRAGMENT                    = "ALL_ORG_LIST";
    String ADDED_ORG_LIST_FRAGMENT                  = "ADDED_ORG_LIST";
    String CLASS_NAME                               = "CLASS_NAME";
    String LIST_EMPTY_TEXT                          = "LIST_EMPTY_TEXT";
    String NAME                                     = "NAME";
    String TYPE                                     = "TYPE";
    String TYPE_ID                                  = "TYPE_ID";
    String STATUS                                   = "STATUS";
    String CART                                     = "CART";
    String ADD                                      = "ADD";
    /**
     * Its text is "DASHBOARD", not the constant's name.
     */
    String ADD_FOR_DASHBOARD                        = "DASHBOARD";
    String APP_REGISTRATION_ID                      = "APP_REGISTRATION_ID";
    String INITIATED                                = "I";
    String SPACE                                    = " ";
    String COMMENT                                  = "COMMENT";
    /**
     * PAUSED uses the same letter as TRIGGER_TYPE_DELAYED, and INITIATED shares "I" with
     * TRIGGER_TYPE_INSTANT. Which set a letter belongs to has to come from where it is read.
     */
    String PAUSED                                   = "D";
    String PARTIALLY_COMPLETED                      = "P";
    String EXPIRED                                  = "X";
    String NON_MANDATORY                            = "N";
    String MANDATORY                                = "Y";

    String LETTER_ICON                              = "LETTER_ICON";
    String ORDER_FROM_MOBILE_NUMBER                 = "MN";
    String ORDER_FROM_REGISTERED_USER_ID            = "USER_ID";
    String EDIT                                     = "EDIT";
    /**
     * These tab codes start at 1, while PROFILE_VIEW_TAB and most other tab constants start at 0.
     */
    int TAB_FOR_PROFILE                             = 1;
    int TAB_FOR_STU_EXAMS                           = 2;
    String CODE2                                    = "CODE2";
    String MRC_AD_ACTIVE                            = "Y";
    String MRC_AD_INACTIVE                          = "N";
    String BATCH_TEMPLATE_ERROR_FIELD               = "BATCH_TEMPLATE_ERROR_FIELD";
    String BATCH_TEMPLATE_ERROR_SEQ                 = "BATCH_TEMPLATE_ERROR_SEQ";
    String BATCH_TEMPLATE_VALIDATION_RESULT         = "BATCH_TEMPLATE_VALIDATION_RESULT";
    /**
     * This is the same ";" as SEMI_COLON_SEPARATOR and differs from CSV_SEPARATOR. Text such as
     * "a;b" contains no comma, so a split on "," leaves it whole.
     */
    String CSV_SEPARATOR_REPLACEMENT                = ";";
    String STU_SIMPLE_LIST_ITEMS                    = "STU_SIMPLE_LIST_ITEMS";
    String FILE_EXTENSION_SEPARATOR                 = ".";
    String HAS_FIXED_SIZE                           = "HAS_FIXED_SIZE";
    String CLICKED_FOR                              = "CLICKED_FOR";
    /**
     * The values run 0 to 7 and 9 to 18 with no duplicates, so a switch on the CLICKED_FOR value
     * can tell each list apart. The daily-activities entry is declared last but takes 9.
     */
    int CLICKED_FOR_LOCAL_LIST                      = 0;
    int CLICKED_FOR_STUDENT_COURSE_LIST_FOR_PERFORMANCE = 1;
    int CLICKED_FOR_REGISTERED_ORGANIZATION_LIST    = 2;
    int CLICKED_FOR_STUDENT_LIST                    = 3;
    int CLICKED_FOR_EXAM_SUBJECT_LIST               = 4;
    int CLICKED_FOR_EXAM_LIST                       = 5;
    int CLICKED_FOR_ORG_DETAIL_LIST                 = 6;
    int CLICKED_FOR_ALL_ORG_LIST                    = 7;
    int CLICKED_FOR_ALL_NOTIFICATIONS_LIST          = 10;
    int CLICKED_FOR_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST = 11;
    int CLICKED_FOR_SUBJECT_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST = 12;
    int CLICKED_FOR_COMPLETE_SCHEDULE_LIST          = 13;
    int CLICKED_FOR_DIARY_STUDENT_COURSE_TOGETHER_LIST = 14;
    int CLICKED_FOR_FEES_STUDENT_COURSE_TOGETHER_LIST = 15;
    int CLICKED_FOR_TEACHERS_LIST                   = 16;
    int CLICKED_FOR_ATTENDANCE_STUDENT_COURSE_TOGETHER_LIST = 17;
    int CLICKED_FOR_ONLINE_TEST_RULE_LIST           = 18;
    int CLICKED_FOR_DAILY_ACTIVITIES_STUDENT_COURSE_TOGETHER_LIST = 9;
    String REGISTRATION_APP_VERSION                 = "REGISTRATION_APP_VERSION";
    /**
     * ORG_MODULE_CONFIG_CODE_SEPARATOR, REPORT_NAME_SEPARATOR and UNDER_SCORE all hold "_".
     * Changing one of them changes only the text built with that constant.
     */
    String ORG_MODULE_CONFIG_CODE_SEPARATOR         = "_";
    String BATCH_ERROR                              = "ERROR";
    String BATCH_INFO                               = "INFO";
    String REPORT_NAME_SEPARATOR                    = "_";
    String REPORT_EXPORT_TYPE_PDF                   = "PDF";
    String TEXT_TEXT_TEXT_ADD_TYPE                  = "T_T_T";
    String IS_DUMMY_IMPLEMENTATION                  = "IS_DUMMY_IMPLEMENTATION";
    /**
     * These three-letter platform codes are distinct from each other.
     */
    String MOBILE_PLATFORM                          = "MOB";
    String WORKER_PLATFORM                          = "WRK";
    String WEB_PLATFORM                             = "WEB";
    String IS_PROCESS_SMS                           = "IS_PROCESS_SMS";
    String IS_TXN_SMS                               = "IS_TXN_SMS";
    String IS_NEW_USER                              = "IS_NEW_USER";
    String IS_CACHE_APPLICABLE                      = "IS_CACHE_APPLICABLE";
    String DUMMY                                    = "DUMMY";
    String IS_GCM_REG_ID_COMMUNICATED               = "IS_GCM_REG_ID_COMMUNICATED";
    String STU_JSON_STRING                          = "STU_JSON_STRING";
    String STU_FINAL_RESULT                         = "STU_FINAL_RESULT";
    String STU_SUBJECT_RESULT                       = "STU_SUBJECT_RESULT";
    String STU_COURSE_SIMPLE_LIST_ITEMS             = "STU_COURSE_SIMPLE_LIST_ITEMS";
    String SUBJECT_SIMPLE_LIST_ITEMS                = "SUBJECT_SIMPLE_LIST_ITEMS";
    String COURSE_SIMPLE_LIST_ITEMS                 = "COURSE_SIMPLE_LIST_ITEMS";
    /**
     * Each tab and option group below numbers from 0 within itself. Equal ints across groups mean
     * different things: STU_EXAM_RESULTS_TAB, BATCH_FEE_DETAIL_TAB, ALL_OPTION and NOTIFICATIONS
     * are all 0.
     */
    int STU_EXAM_RESULTS_TAB                        = 0;
    int STU_PERFORMANCE_TAB                         = 1;
    String STU_COURSE_ID                            = "STU_COURSE_ID";
    int    BATCH_FEE_DETAIL_TAB                     = 0;
    int    BATCH_FEES_LIST_TAB                      = 1;
    int    ADHOC_FEE_DETAIL_TAB                     = 2;
    int    ADHOC_FEE_LIST_TAB                       = 3;
    int    ALL_OPTION                               = 0;
    int    IMPORTANCE_OPTION                        = 1;
    int    TYPE_OPTION                              = 2;
    int    NOTIFICATIONS                            = 0;
    int    DAILY_ACTIVITY_LIST_TAB                  = 0;
    int    SCHEDULE_LIST_TAB                        = 1;
    /**
     * VIEW_SURVEY through VIEW_FAMILY_MEMBER take the distinct values 2 to 9, declared out of
     * order. TO_GET_ORG_LOGO (5) equals VIEW_ORG_CSV_INFO.
     */
    int    VIEW_SURVEY                              = 2;
    int    SEARCH_FAMILY_FAMILY_LIST_OPTIONS        = 0;
    int    SORT_FAMILY_FAMILY_LIST_OPTIONS          = 1;
    String TAB_VIEW_FOR                             = "TAB_VIEW_FOR";
    int    VIEW_DAILY_ACTIVITY                      = 3;
    int    VIEW_FAMILY                              = 8;
    int    VIEW_FAMILY_MEMBER                       = 9;
    int    VIEW_ORDER                               = 4;
    int    VIEW_SCHEDULED_ORDER                     = 7;
    /**
     * These are English display labels, not keys, so they appear to the user exactly as written.
     */
    String REPORT_EXAM_AVG_SCORE_LABEL              = "Average score";
    String REPORT_EXAM_AVG_RESULT_LABEL             = "Average result";
    int    VIEW_ORG_CSV_INFO                        = 5;
    int    VIEW_ORG_FILE                            = 6;
    /**
     * This is the text shown for a true or false flag, not a parseable boolean, so
     * Boolean.parseBoolean would read both as false.
     */
    String BOOLEAN_TRUE_STRING                      = "Enabled";
    String BOOLEAN_FALSE_STRING                     = "Disabled";
    String CLEAR_DATABASE                           = "CLEAR_DATABASE";
    String IS_NOTIF_CLICK                           = "IS_NOTIF_CLICK";
    String IS_NOTIF_REFRESHED                       = "IS_NOTIF_REFRESHED";
    /**
     * 1 disables and 2 enables, so 0 matches neither.
     */
    int    CLICKED_TO_DISABLE_DEVICE_BACK_BUTTON    = 1;
    int    CLICKED_TO_ENABLE_DEVICE_BACK_BUTTON     = 2;
    int PROFILE_VIEW_TAB = 0;
    int PROFILE_EDIT_TAB = 1;
    int TO_GET_ORG_LOGO = 5;
    String TRIGGER_TYPE_INSTANT = "I";
    String TRIGGER_TYPE_DELAYED = "D";

    /**
     * Both click codes are 1, so they can only be told apart by the context they are used in.
     */
    int CLICKED_FOR_PROFILE_IMAGE = 1;
    int CLICKED_FOR_EDIT_PERSONAL_DETAILS_DOB = 1;
    String LAYOUT_NAME = "LAYOUT_NAME";
    String USER_MESSAGES = "USER_MESSAGES";
    /**
     * Long runs of = and * that set blocks of error text apart visually.
     */
    String ERROR_MESSAGE_SEPARATOR = "======================================================================================================================";
    String ERROR_SEPARATOR = "**************************************************************************************************************";
    String ERROR_LIST = "ERROR_LIST";
    String DESCRIPTION = "DESCRIPTION";
    /**
     * The priority words are upper case and compared as exact strings.
     */
    String PRIORITY_TYPE_HIGH = "HIGH";
    String PRIORITY_TYPE_MEDIUM = "MEDIUM";
    String PRIORITY_TYPE_LOW="LOW";
    /**
     * Each sort option set starts with its all-items option at 0.
     */
    int SURVEY_ALL_SORT_OPTION = 0;
    int SURVEY_OPEN_RESPONDED_SORT_OPTION = 1;
    int SURVEY_OPEN_NOT_RESPONDED_SORT_OPTION = 2;
    int SURVEY_CLOSED_SORT_OPTION = 3;
    int PRICE_ALL_SORT_OPTION = 0;
    int PRICE_ALPHABETICALLY_SORT_OPTION = 1;
    int PRICE_LOW_TO_HIGH_SORT_OPTION = 2;
    int PRICE_HIGH_TO_LOW_SORT_OPTION = 3;
    int QUERY_INBOX_ALL_SORT_OPTION = 0;
    int QUERY_INBOX_HIGH_PRIORITY_SORT_OPTION = 1;
    String TABLE_PRIMARY_KEY = "_ID";
}
