/*
 * Builds one shared NetworkActivity object for each kind of request the program names, once, when
 * the class is first initialized. Each constant pairs a fixed key string, passed to the
 * constructor, with two boolean flags, validateOrgParameter and validateRole. The static block
 * constructs each object and sets both flags right after, so any code that reads these fields
 * after initialization sees the settled values. validateRole is false for every entry.
 * validateOrgParameter is false for the 21 entries up to fetchPanchayatVillageList and true for
 * the 38 from editOrgSettings onward.
 */
package in.co.minedor.pa23.constants;

import in.co.minedor.pa23.co.NetworkActivity;

/**
 * Being abstract and holding only static fields, the class is never instantiated itself. Callers
 * reach each object through the class name, as in NetworkInteractionActivities.login, and all of
 * them share that single instance.
 */
public abstract class NetworkInteractionActivities {

    /**
     * Each field is static final but is not a compile-time constant, so Java requires it to be
     * assigned exactly once in the static block below. A field declared here without an assignment
     * there, or assigned twice, fails to compile. final fixes only the reference: the flags inside
     * each object are ordinary assignable fields.
     */
    public static final NetworkActivity login;
    public static final NetworkActivity notifications;
    public static final NetworkActivity editPersonalDetails;
    public static final NetworkActivity editContactDetails;
    public static final NetworkActivity editSettings;
    public static final NetworkActivity changePassword;
    public static final NetworkActivity editProfileImage;
    public static final NetworkActivity addNewUser;
    public static final NetworkActivity checkUniqueLoginId;
    public static final NetworkActivity forgotPassword;
    public static final NetworkActivity logout;
    public static final NetworkActivity joinOrg;
    public static final NetworkActivity removeOrg;
    public static final NetworkActivity refreshOrgList;
    public static final NetworkActivity fetchAllUserOrgList;
    public static final NetworkActivity fetchCityList;
    public static final NetworkActivity emptyRequest;
    public static final NetworkActivity fetchWardNoList;
    public static final NetworkActivity fetchBlockTehsilList;
    public static final NetworkActivity fetchGramPanchayatList;
    public static final NetworkActivity fetchPanchayatVillageList;
    public static final NetworkActivity editOrgSettings;
    public static final NetworkActivity refreshOrg;
    public static final NetworkActivity fetchExamResults;
    public static final NetworkActivity fetchDailyActivitiesInBatch;
    public static final NetworkActivity fetchOrgNews;

    /**
     * The blank-line groups of declarations follow the same order as the headed sections in the
     * static block, which keeps each declaration easy to match with its initialization.
     */
    public static final NetworkActivity fetchCompleteScheduleList;

    public static final NetworkActivity reopenQuery;
    public static final NetworkActivity voteSurvey;
    public static final NetworkActivity fetchTodayActivatedSurveyList;
    public static final NetworkActivity askQuery;
    public static final NetworkActivity fetchSentQueryList;

    public static final NetworkActivity fetchOrgProductList;
    public static final NetworkActivity refreshOrgProducts;
    public static final NetworkActivity fetchOrgProductDetails;
    public static final NetworkActivity placeOrderUnregistered;
    public static final NetworkActivity placeOrderRegistered;
    public static final NetworkActivity custCancelOrder;

    public static final NetworkActivity submitFeedback;
    public static final NetworkActivity fetchOrgInfoList;
    public static final NetworkActivity fetchOrgFileList;
    public static final NetworkActivity createScheduledOrder;
    public static final NetworkActivity fetchUserScheduledOrderList;
    public static final NetworkActivity fetchUserOrderList;
    public static final NetworkActivity stopScheduledOrder;
    public static final NetworkActivity createScheduledOrderSkipOn;
    public static final NetworkActivity removeScheduledOrderSkipOn;

    public static final NetworkActivity fetchOrgFamilyList;
    public static final NetworkActivity createOrgFamily;
    public static final NetworkActivity refreshOrgFamily;
    public static final NetworkActivity editOrgFamily;

    public static final NetworkActivity refreshOrgFamilyMember;
    public static final NetworkActivity addFamilyChild;
    public static final NetworkActivity editFamilyMember;
    public static final NetworkActivity removeFamilyChild;
    public static final NetworkActivity fetchFamilyMember;
    public static final NetworkActivity fetchParentFamily;
    public static final NetworkActivity fetchSelfFamily;
    public static final NetworkActivity fetchFamilyByCode;



    static {

        ///// COMMON ///////
        login = new NetworkActivity("cmn_login");
        // Every entry follows the same three steps: construct with a key, set
        // validateOrgParameter, then set validateRole. Until both flags are assigned, the object
        // holds whatever defaults NetworkActivity gives them. Other threads wait for class
        // initialization to finish, so they never see that in-between state.
        login.validateOrgParameter = false;
        login.validateRole = false;

        notifications = new NetworkActivity("cmn_viewNotif");
        // The key is the string given to the constructor, and it need not match the field name.
        // Here the field notifications carries the key cmn_viewNotif.
        notifications.validateOrgParameter = false;
        notifications.validateRole = false;

        /// PROFILE ///////
        editPersonalDetails = new NetworkActivity("pfl_personalDtlEdit");
        // Profile entries use the pfl_ key prefix. Like the common entries above, they switch off
        // both org-parameter and role validation.
        editPersonalDetails.validateOrgParameter = false;
        editPersonalDetails.validateRole = false;

        editContactDetails = new NetworkActivity("pfl_contactDtlEdit");
        // The key text after the prefix also differs from the field name here (contactDtlEdit);
        // the constant name is only the Java-side handle.
        editContactDetails.validateOrgParameter = false;
        editContactDetails.validateRole = false;

        editSettings = new NetworkActivity("pfl_configDtlEdit");
        // editSettings maps to the key pfl_configDtlEdit, another case where field name and key
        // wording differ.
        editSettings.validateOrgParameter = false;
        editSettings.validateRole = false;

        changePassword = new NetworkActivity("pfl_chngPaswdSubmit");
        changePassword.validateOrgParameter = false;
        changePassword.validateRole = false;

        editProfileImage = new NetworkActivity("pfl_profileImageEdit");
        editProfileImage.validateOrgParameter = false;
        editProfileImage.validateRole = false;





        ///// COMMON ///////
        addNewUser = new NetworkActivity("cmn_addNewUser");
        // addNewUser and checkUniqueLoginId both have both flags off, the same as login.
        addNewUser.validateOrgParameter = false;
        addNewUser.validateRole = false;

        checkUniqueLoginId = new NetworkActivity("cmn_checkUniqueLoginId");
        checkUniqueLoginId.validateOrgParameter = false;
        checkUniqueLoginId.validateRole = false;





        ///// COMMON ///////
        forgotPassword = new NetworkActivity("cmn_forgotPassword");
        forgotPassword.validateOrgParameter = false;
        forgotPassword.validateRole = false;

        // logout sits under a COMMON header but its key has the pfl_ prefix. The section headers
        // are only comments; the key string and the two flags are what define the entry.
        logout = new NetworkActivity("pfl_logout");
        logout.validateOrgParameter = false;
        logout.validateRole = false;

        joinOrg = new NetworkActivity("cmn_joinOrg");
        joinOrg.validateOrgParameter = false;
        joinOrg.validateRole = false;

        removeOrg = new NetworkActivity("cmn_removeOrg");
        removeOrg.validateOrgParameter = false;
        removeOrg.validateRole = false;

        refreshOrgList = new NetworkActivity("cmn_refreshOrgList");
        refreshOrgList.validateOrgParameter = false;
        refreshOrgList.validateRole = false;

        fetchAllUserOrgList = new NetworkActivity("cmn_fetchAllUserOrgList");
        fetchAllUserOrgList.validateOrgParameter = false;
        fetchAllUserOrgList.validateRole = false;

        fetchCityList = new NetworkActivity("cmn_fetchCityList");
        fetchCityList.validateOrgParameter = false;
        fetchCityList.validateRole = false;

        emptyRequest = new NetworkActivity("cmn_emptyRequest");
        // emptyRequest follows the same pattern as the other entries in this group: a cmn_ key
        // with both flags false.
        emptyRequest.validateOrgParameter = false;
        emptyRequest.validateRole = false;



        ///// POLITICAL /////////
        fetchWardNoList = new NetworkActivity("pol_fetchWardNoList");
        // The four political list entries use the pol_ prefix and are the last ones with
        // validateOrgParameter false.
        fetchWardNoList.validateOrgParameter = false;
        fetchWardNoList.validateRole = false;

        fetchBlockTehsilList = new NetworkActivity("pol_fetchBlockTehsilList");
        fetchBlockTehsilList.validateOrgParameter = false;
        fetchBlockTehsilList.validateRole = false;

        fetchGramPanchayatList = new NetworkActivity("pol_fetchGramPanchayatList");
        fetchGramPanchayatList.validateOrgParameter = false;
        fetchGramPanchayatList.validateRole = false;

        fetchPanchayatVillageList = new NetworkActivity("pol_fetchPanchayatVillageList");
        fetchPanchayatVillageList.validateOrgParameter = false;
        fetchPanchayatVillageList.validateRole = false;





        ///// ORG SETTINGS ///////
        editOrgSettings = new NetworkActivity("pfl_editOrgSettings");
        // This is the point where the flags change: from this entry to the end, every constant
        // sets validateOrgParameter to true and leaves validateRole false. Its key carries the
        // pfl_ prefix even though it sits in its own org-settings section.
        editOrgSettings.validateOrgParameter = true;
        editOrgSettings.validateRole = false;





        ///// COMMON ///////
        refreshOrg = new NetworkActivity("cmn_refreshOrg");
        // refreshOrg shares the cmn_ prefix with login, yet its org flag is true. The prefix never
        // decides a flag value; each entry assigns both flags explicitly.
        refreshOrg.validateOrgParameter = true;
        refreshOrg.validateRole = false;

        fetchExamResults = new NetworkActivity("cmn_fetchExamResults");
        fetchExamResults.validateOrgParameter = true;
        fetchExamResults.validateRole = false;

        fetchDailyActivitiesInBatch = new NetworkActivity("educmn_fetchDailyActivitiesInBatch");
        // fetchDailyActivitiesInBatch sits in a common section but uses the educmn_ prefix, the
        // same prefix as the timetable entry below.
        fetchDailyActivitiesInBatch.validateOrgParameter = true;
        fetchDailyActivitiesInBatch.validateRole = false;

        fetchOrgNews = new NetworkActivity("cmn_fetchOrgNews");
        fetchOrgNews.validateOrgParameter = true;
        fetchOrgNews.validateRole = false;




        ///// TIMETABLE - EDUCATION
        fetchCompleteScheduleList = new NetworkActivity("educmn_fetchCompleteScheduleList");
        // The timetable section has this single entry. Its flags match the org-scoped entries
        // around it.
        fetchCompleteScheduleList.validateOrgParameter = true;
        fetchCompleteScheduleList.validateRole = false;





        ///// QUERY SURVEY
        reopenQuery = new NetworkActivity("qrySrvy_reopenQuery");
        // All five query and survey entries use the qrySrvy_ prefix with org validation on and
        // role validation off, so their flags do not tell them apart; only their keys do.
        reopenQuery.validateOrgParameter = true;
        reopenQuery.validateRole = false;

        voteSurvey = new NetworkActivity("qrySrvy_voteSurvey");
        voteSurvey.validateOrgParameter = true;
        voteSurvey.validateRole = false;

        fetchTodayActivatedSurveyList = new NetworkActivity("qrySrvy_fetchTodayActivatedSurveyList");
        fetchTodayActivatedSurveyList.validateOrgParameter = true;
        fetchTodayActivatedSurveyList.validateRole = false;

        askQuery = new NetworkActivity("qrySrvy_askQuery");
        askQuery.validateOrgParameter = true;
        askQuery.validateRole = false;

        fetchSentQueryList = new NetworkActivity("qrySrvy_fetchSentQueryList");
        fetchSentQueryList.validateOrgParameter = true;
        fetchSentQueryList.validateRole = false;




        ///////// SHOP /////////////
        fetchOrgProductList = new NetworkActivity("shp_fetchOrgProductList");
        fetchOrgProductList.validateOrgParameter = true;
        fetchOrgProductList.validateRole = false;

        refreshOrgProducts = new NetworkActivity("shp_refreshOrgProducts");
        refreshOrgProducts.validateOrgParameter = true;
        refreshOrgProducts.validateRole = false;

        fetchOrgProductDetails = new NetworkActivity("shp_fetchOrgProductDetails");
        fetchOrgProductDetails.validateOrgParameter = true;
        fetchOrgProductDetails.validateRole = false;

        placeOrderUnregistered = new NetworkActivity("shp_placeOrderUnregistered");
        // The unregistered and registered order entries have identical flags and differ only in
        // their keys.
        placeOrderUnregistered.validateOrgParameter = true;
        placeOrderUnregistered.validateRole = false;

        placeOrderRegistered = new NetworkActivity("shp_placeOrderRegistered");
        placeOrderRegistered.validateOrgParameter = true;
        placeOrderRegistered.validateRole = false;

        custCancelOrder = new NetworkActivity("shp_custCancelOrder");
        custCancelOrder.validateOrgParameter = true;
        custCancelOrder.validateRole = false;

        submitFeedback = new NetworkActivity("cmn_submitFeedback");
        // submitFeedback, fetchOrgInfoList and fetchOrgFileList appear under the SHOP header but
        // use cmn_ keys. The scheduled-order entries that follow go back to the shp_ prefix.
        submitFeedback.validateOrgParameter = true;
        submitFeedback.validateRole = false;

        fetchOrgInfoList = new NetworkActivity("cmn_fetchOrgInfoList");
        fetchOrgInfoList.validateOrgParameter = true;
        fetchOrgInfoList.validateRole = false;

        fetchOrgFileList = new NetworkActivity("cmn_fetchOrgFileList");
        fetchOrgFileList.validateOrgParameter = true;
        fetchOrgFileList.validateRole = false;

        createScheduledOrder = new NetworkActivity("shp_createScheduledOrder");
        createScheduledOrder.validateOrgParameter = true;
        createScheduledOrder.validateRole = false;

        fetchUserScheduledOrderList = new NetworkActivity("shp_fetchUserScheduledOrderList");
        fetchUserScheduledOrderList.validateOrgParameter = true;
        fetchUserScheduledOrderList.validateRole = false;

        fetchUserOrderList = new NetworkActivity("shp_fetchUserOrderList");
        fetchUserOrderList.validateOrgParameter = true;
        fetchUserOrderList.validateRole = false;

        stopScheduledOrder = new NetworkActivity("shp_stopScheduledOrder");
        stopScheduledOrder.validateOrgParameter = true;
        stopScheduledOrder.validateRole = false;

        createScheduledOrderSkipOn = new NetworkActivity("shp_createScheduledOrderSkipOn");
        // Creating and removing a skip-on entry are two separate constants with separate keys,
        // createScheduledOrderSkipOn and removeScheduledOrderSkipOn, both org-scoped.
        createScheduledOrderSkipOn.validateOrgParameter = true;
        createScheduledOrderSkipOn.validateRole = false;

        removeScheduledOrderSkipOn = new NetworkActivity("shp_removeScheduledOrderSkipOn");
        removeScheduledOrderSkipOn.validateOrgParameter = true;
        removeScheduledOrderSkipOn.validateRole = false;




        ///// FAMILY LIST /////
        fetchOrgFamilyList = new NetworkActivity("cmnt_fetchOrgFamilyList");
        // The family entries use the cmnt_ prefix, which differs from the cmn_ prefix used for
        // common entries.
        fetchOrgFamilyList.validateOrgParameter = true;
        fetchOrgFamilyList.validateRole = false;

        createOrgFamily = new NetworkActivity("cmnt_createOrgFamily");
        createOrgFamily.validateOrgParameter = true;
        createOrgFamily.validateRole = false;

        refreshOrgFamily = new NetworkActivity("cmnt_refreshOrgFamily");
        refreshOrgFamily.validateOrgParameter = true;
        refreshOrgFamily.validateRole = false;

        editOrgFamily = new NetworkActivity("cmnt_editOrgFamily");
        editOrgFamily.validateOrgParameter = true;
        editOrgFamily.validateRole = false;


        ///// FAMILY MEMBER /////
        refreshOrgFamilyMember = new NetworkActivity("cmnt_refreshOrgFamilyMember");
        // The family-member section holds only this refresh entry. The edit operation for members
        // is declared under the family-child section below.
        refreshOrgFamilyMember.validateOrgParameter = true;
        refreshOrgFamilyMember.validateRole = false;



        ///// FAMILY CHILD /////
        addFamilyChild = new NetworkActivity("cmnt_addFamilyChild");
        // addFamilyChild, editFamilyMember and removeFamilyChild sit together under the
        // family-child header even though the middle key names a member rather than a child.
        addFamilyChild.validateOrgParameter = true;
        addFamilyChild.validateRole = false;

        editFamilyMember = new NetworkActivity("cmnt_editFamilyMember");
        editFamilyMember.validateOrgParameter = true;
        editFamilyMember.validateRole = false;

        removeFamilyChild = new NetworkActivity("cmnt_removeFamilyChild");
        removeFamilyChild.validateOrgParameter = true;
        removeFamilyChild.validateRole = false;




        ///// FAMILY LOOKUP /////
        fetchFamilyMember = new NetworkActivity("cmnt_fetchFamilyMember");
        // The four lookup entries all use org validation without role validation, the same as the
        // rest of the org-scoped group.
        fetchFamilyMember.validateOrgParameter = true;
        fetchFamilyMember.validateRole = false;

        fetchParentFamily = new NetworkActivity("cmnt_fetchParentFamily");
        fetchParentFamily.validateOrgParameter = true;
        fetchParentFamily.validateRole = false;

        fetchSelfFamily = new NetworkActivity("cmnt_fetchSelfFamily");
        fetchSelfFamily.validateOrgParameter = true;
        fetchSelfFamily.validateRole = false;

        fetchFamilyByCode = new NetworkActivity("cmnt_fetchFamilyByCode");
        // fetchFamilyByCode is the last assignment. To add a request kind, declare a static final
        // field above and assign it here with its key and both flags, so the new entry is not left
        // with its default flag values.
        fetchFamilyByCode.validateOrgParameter = true;
        fetchFamilyByCode.validateRole = false;
    }
}
