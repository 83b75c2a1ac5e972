/*
 * Stand-in for the app's backend server, written for local runs and tests (not the real backend).
 * Actions: the dispatcher from ACTION keys to small handler methods, answering in the wire envelope.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Store.toArray;

final class Actions {

    private static final String[] PERSONAL_KEYS = {"firstName", "middleName", "lastName", "fullName", "dob", "age",
            "gender", "religion", "profession", "orgName", "maritalStatus", "loginId"};
    private static final String[] CONTACT_KEYS = {"email1", "email2", "mobile1", "mobile2", "landline",
            "address1stLine", "address2ndLine", "pincode", "facebookId", "tweeterId"};
    private static final String[] ORG_PREF_KEYS = {"emails", "sms", "appNotifs", "birthNotifs", "festNotifs",
            "queries", "surveys", "news"};
    private static final String[] FAMILY_KEYS = {"name", "description", "address", "gotra", "anniversary", "sons",
            "daughters"};
    private static final String[] MEMBER_KEYS = {"name", "dob", "age", "qualification", "gender", "maritalStatus",
            "bloodGroup", "occupation", "mobileNo", "emailID"};
    private static final String[] CONFIG_FLAG_KEYS = {"mobileNotif", "smsNotif", "emailNotif", "advertisement"};
    private static final int PRODUCT_PAGE_SIZE = 10;

    /** A failed request: REQ_STATUS N with this readable message. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this("VALIDATION_ERROR", message);
        }
    }

    /** One request: its form fields, the uploaded file (multipart only) and the known user (or null). */
    static final class Req {
        final Map<String, String> params;
        final byte[] file;
        JsonObject user;
        String userMessage;

        Req(Map<String, String> params, byte[] file) {
            this.params = params;
            this.file = file;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        String userCode() {
            return str(user, "userCode");
        }

        String orgId() {
            return get("ORG_ID").isEmpty() ? "23" : get("ORG_ID");
        }

        JsonObject object() throws Fail {
            try {
                return JsonParser.parseString(get("OBJECT")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("The request carries no valid OBJECT.");
            }
        }
    }

    private final Store store;
    private final Random random = new Random();

    Actions(Store store) {
        this.store = store;
    }

    /** Handles one request and returns the reply envelope. */
    synchronized JsonObject handle(Req req) {
        String action = req.get("ACTION");
        JsonObject reply = new JsonObject();
        try {
            storeErrorReports(req.get("ERROR_LIST"));
            req.user = store.first("users", "userCode", req.get("USER_ID"));
            boolean loginFree = "N".equals(req.get("IS_LOGIN_REQUIRED")) || "cmn_login".equals(action)
                    || "pfl_logout".equals(action);
            if (req.user == null && !loginFree) {
                throw new Fail("100010", "You are not logged in or your user is unknown. Please log in again.");
            }
            JsonObject values = dispatch(action, req);
            reply.addProperty("REQ_STATUS", "Y");
            reply.add("RESPONSE_VALUES", values);
            if (req.userMessage != null) {
                reply.addProperty("USER_MESSAGES", req.userMessage);
            }
            reply.add("ERRORS", new JsonArray());
        } catch (Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("CODE", f.code);
            error.addProperty("DESCRIPTION", f.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(error);
            reply.addProperty("REQ_STATUS", "N");
            reply.add("ERRORS", errors);
            reply.add("RESPONSE_VALUES", new JsonObject());
        }
        return reply;
    }

    private JsonObject dispatch(String action, Req r) throws Fail {
        switch (action) {
            case "cmn_login": return login(r);
            case "cmn_refreshOrg": return refreshOrg(r);
            case "cmn_viewNotif": return notifications(r);
            case "pfl_personalDtlEdit": return editPersonal(r);
            case "pfl_contactDtlEdit": return editContact(r);
            case "pfl_configDtlEdit": return editConfig(r);
            case "pfl_chngPaswdSubmit": return changePassword(r);
            case "pfl_profileImageEdit": return editProfileImage(r);
            case "cmn_addNewUser": return addNewUser(r);
            case "cmn_checkUniqueLoginId": return checkUniqueLoginId(r);
            case "cmn_forgotPassword": return forgotPassword(r);
            case "pfl_logout":
            case "cmn_emptyRequest":
            case "cmn_refreshOrgList": return new JsonObject();
            case "cmn_joinOrg": return joinOrg(r);
            case "cmn_removeOrg": return removeOrg(r);
            case "cmn_fetchAllUserOrgList": return userOrgList(r);
            case "pfl_editOrgSettings": return editOrgSettings(r);
            case "cmn_fetchCityList": return values("LIST", store.list("political.cities"));
            case "pol_fetchWardNoList": return listWhere("political.wards", "cityCode", r.get("CODE"));
            case "pol_fetchBlockTehsilList": return listWhere("political.blocks", "cityCode", r.get("CODE"));
            case "pol_fetchGramPanchayatList": return listWhere("political.gramPanchayats", "blockCode", r.get("CODE"));
            case "pol_fetchPanchayatVillageList": return listWhere("political.villages", "panchayatCode", r.get("CODE"));
            case "cmn_fetchOrgNews": return listWhere("news", "orgId", r.orgId());
            case "cmn_fetchOrgInfoList": return listWhere("csvInfos", "orgCode", r.orgId());
            case "cmn_fetchOrgFileList": return listWhere("documents", "orgCode", r.orgId());
            case "cmn_fetchExamResults": return values("STUDENT_FINAL_RESULT_LIST",
                    toArray(store.where("education.examResults", "stuCode", r.get("stuCode"))));
            case "educmn_fetchDailyActivitiesInBatch": return dailyActivities(r);
            case "educmn_fetchCompleteScheduleList": return listWhere("education.schedules", "batchCode", r.get("CODE"));
            case "qrySrvy_fetchTodayActivatedSurveyList": return surveys(r);
            case "qrySrvy_voteSurvey": return vote(r);
            case "qrySrvy_askQuery": return askQuery(r);
            case "qrySrvy_fetchSentQueryList": return listWhere("queries", "raisedBy", r.userCode(), "orgId", r.orgId());
            case "qrySrvy_reopenQuery": return reopenQuery(r);
            case "shp_fetchOrgProductList":
            case "shp_refreshOrgProducts": return products(r, "shp_refreshOrgProducts".equals(action));
            case "shp_fetchOrgProductDetails": return productDetails(r);
            case "shp_placeOrderRegistered": return placeOrder(r, true);
            case "shp_placeOrderUnregistered": return placeOrder(r, false);
            case "shp_custCancelOrder": return cancelOrder(r);
            case "shp_fetchUserOrderList": return orders(r);
            case "cmn_submitFeedback": return feedback(r);
            case "shp_createScheduledOrder": return createScheduledOrder(r);
            case "shp_fetchUserScheduledOrderList":
                return listWhere("scheduledOrders", "userCode", r.userCode(), "orgCode", r.orgId());
            case "shp_stopScheduledOrder": return stopScheduledOrder(r);
            case "shp_createScheduledOrderSkipOn": return createSkipOn(r);
            case "shp_removeScheduledOrderSkipOn": return removeSkipOn(r);
            case "cmnt_fetchOrgFamilyList": return families(r);
            case "cmnt_refreshOrgFamily": return refreshFamily(r);
            case "cmnt_editOrgFamily": return editFamily(r);
            case "cmnt_refreshOrgFamilyMember": return refreshMember(r);
            case "cmnt_addFamilyChild": return addFamilyChild(r);
            case "cmnt_editFamilyMember": return editMember(r);
            case "cmnt_removeFamilyChild": return removeFamilyChild(r);
            case "cmnt_fetchFamilyMember": return values("OBJECT", member(r.get("CODE")));
            case "cmnt_fetchParentFamily": return parentFamily(r);
            case "cmnt_fetchSelfFamily": return selfFamily(r);
            case "cmnt_fetchFamilyByCode": return values("OBJECT", fullFamily(family(r.get("CODE"))));
            default: throw new Fail("This server does not support the action '" + action + "'.");
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject values(String key, JsonElement value) {
        JsonObject values = new JsonObject();
        values.add(key, value);
        return values;
    }

    private JsonObject listWhere(String list, String key, String value) {
        return values("LIST", toArray(store.where(list, key, value)));
    }

    /** As listWhere, keeping only the rows whose key2 equals value2. */
    private JsonObject listWhere(String list, String key, String value, String key2, String value2) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : store.where(list, key, value)) {
            if (value2.equals(str(row, key2))) {
                rows.add(row);
            }
        }
        return values("LIST", rows);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static boolean flag(String value) {
        return value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("Y")
                || value.equals("1") || value.equalsIgnoreCase("yes");
    }

    private static void copy(JsonObject from, JsonObject to, String[] keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.addProperty(key, str(from, key));
            }
        }
    }

    private static JsonObject pick(JsonObject from, String[] keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            result.addProperty(key, str(from, key));
        }
        return result;
    }

    private static void require(boolean condition, String message) throws Fail {
        if (!condition) {
            throw new Fail(message);
        }
    }

    private void storeErrorReports(String errorList) {
        if (!errorList.isEmpty()) {
            JsonObject report = new JsonObject();
            report.addProperty("receivedOn", now());
            try {
                report.add("ERROR_LIST", JsonParser.parseString(errorList));
            } catch (RuntimeException e) {
                report.addProperty("ERROR_LIST", errorList);
            }
            store.list("errorReports").add(report);
        }
    }

    // ---------------------------------------------------------------- account and profile

    private JsonObject userObject(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("orgPrefs");
        copy.remove("gcmRegId");
        return copy;
    }

    private JsonObject orgPrefs(JsonObject user) {
        return user.getAsJsonObject("orgPrefs");
    }

    private static JsonObject defaultOrgPrefs(String orgId) {
        JsonObject prefs = new JsonObject();
        prefs.addProperty("orgId", orgId);
        for (String key : new String[] {"emails", "sms", "appNotifs", "birthNotifs", "festNotifs", "offers",
                "queries", "surveys", "news", "dailyActivityNotif"}) {
            prefs.addProperty(key, true);
        }
        return prefs;
    }

    private JsonObject login(Req r) throws Fail {
        JsonObject user = store.userByLoginId(r.get("loginId"));
        if (user == null || !str(user, "password").equals(r.get("PASSWORD"))) {
            throw new Fail("Invalid login id or password.");
        }
        user.addProperty("gcmRegId", r.get("gcmRegId"));
        JsonObject v = orgResult(user, str(user, "primaryOrgId"));
        v.addProperty("USER_ID", str(user, "userCode"));
        v.add("USER_OBJECT", userObject(user));
        v.add("PRIMARY_ORG_APP_PREFERENCES", store.data.get("appPreferences"));
        return v;
    }

    private JsonObject refreshOrg(Req r) {
        JsonObject org = store.first("orgs", "orgId", r.orgId());
        if (org == null || !"2".equals(str(org, "type"))) {
            return new JsonObject();
        }
        return values("STUDENT_LIST", toArray(store.where("education.students", "parentUserCode", r.userCode())));
    }

    /** The org-wide notifications (no userCode) and the requesting user's own; LAST_NOTIF_ID is the newest of them. */
    private JsonObject notifications(Req r) {
        JsonArray list = new JsonArray();
        long last = 0;
        for (JsonElement e : store.list("notifications")) {
            String userCode = str(e.getAsJsonObject(), "userCode");
            if (userCode.isEmpty() || userCode.equals(r.userCode())) {
                list.add(withoutUser(e.getAsJsonObject()));
                last = Math.max(last, num(str(e.getAsJsonObject(), "code")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("LAST_NOTIF_ID", String.valueOf(last));
        data.add("LIST", list);
        return values("NOTIFICATION_DATA", data);
    }

    private JsonObject editPersonal(Req r) {
        JsonObject user = r.user;
        for (String key : new String[] {"firstName", "middleName", "lastName", "dob", "profession", "orgName",
                "gender", "maritalStatus"}) {
            if (r.params.containsKey(key)) {
                user.addProperty(key, r.get(key));
            }
        }
        setNameAndAge(user);
        return values("PERSONAL_DETAILS", pick(user, PERSONAL_KEYS));
    }

    private static void setNameAndAge(JsonObject user) {
        StringBuilder fullName = new StringBuilder();
        for (String key : new String[] {"firstName", "middleName", "lastName"}) {
            if (!str(user, key).isEmpty()) {
                fullName.append(fullName.length() > 0 ? " " : "").append(str(user, key));
            }
        }
        user.addProperty("fullName", fullName.toString());
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            format.setLenient(false);
            Calendar dob = Calendar.getInstance();
            dob.setTime(format.parse(str(user, "dob")));
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
                    - (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
            user.addProperty("age", String.valueOf(age));
        } catch (ParseException e) {
            // dob in another display format: the stored age stays
        }
    }

    private JsonObject editContact(Req r) {
        for (String key : CONTACT_KEYS) {
            if (r.params.containsKey(key)) {
                r.user.addProperty(key, r.get(key));
            }
        }
        return values("CONTACT_DETAILS", pick(r.user, CONTACT_KEYS));
    }

    private JsonObject editConfig(Req r) {
        JsonObject user = r.user;
        for (String key : CONFIG_FLAG_KEYS) {
            if (r.params.containsKey(key)) {
                user.addProperty(key, flag(r.get(key)));
            }
        }
        if (r.params.containsKey("languageCode")) {
            user.addProperty("languageCode", r.get("languageCode"));
        }
        JsonObject config = new JsonObject();
        for (String key : CONFIG_FLAG_KEYS) {
            config.addProperty(key, user.has(key) && user.get(key).getAsBoolean());
        }
        config.addProperty("languageCode", str(user, "languageCode"));
        return values("CONFIG_DETAILS", config);
    }

    private JsonObject changePassword(Req r) throws Fail {
        require(str(r.user, "password").equals(r.get("oldPassword")), "The old password is not correct.");
        require(!r.get("newPassword").isEmpty(), "Enter a new password.");
        require(r.get("newPassword").equals(r.get("confirmPassword")), "The new passwords do not match.");
        r.user.addProperty("password", r.get("newPassword"));
        return new JsonObject();
    }

    private JsonObject editProfileImage(Req r) throws Fail {
        require(r.file != null, "No image was uploaded.");
        String url = store.saveUpload("users", r.file);
        r.user.addProperty("profileImg", url);
        JsonObject v = new JsonObject();
        v.addProperty("profileImg", url);
        return v;
    }

    private void requireFreeLoginId(String loginId) throws Fail {
        require(loginId.matches("[A-Za-z0-9]{1,20}"), "Enter a login id of letters and digits.");
        require(store.userByLoginId(loginId) == null, "The login id '" + loginId + "' is already taken.");
    }

    private JsonObject addNewUser(Req r) throws Fail {
        String loginId = r.get("loginId");
        requireFreeLoginId(loginId);
        require(!r.get("PASSWORD").isEmpty(), "Enter a password.");
        require(!r.params.containsKey("confirmPassword") || r.get("PASSWORD").equals(r.get("confirmPassword")),
                "The passwords do not match.");
        JsonObject user = new JsonObject();
        user.addProperty("loginId", loginId);
        user.addProperty("password", r.get("PASSWORD"));
        user.addProperty("userCode", store.newCode());
        user.addProperty("profileImg", "");
        user.addProperty("primaryOrgId", "23");
        for (String key : PERSONAL_KEYS) {
            user.addProperty(key, r.get(key));
        }
        for (String key : CONTACT_KEYS) {
            user.addProperty(key, r.get(key));
        }
        for (String key : new String[] {"mobileNotif", "smsNotif", "emailNotif"}) {
            user.addProperty(key, true);
        }
        user.addProperty("advertisement", false);
        user.addProperty("languageCode", r.get("languageCode").isEmpty() ? "1" : r.get("languageCode"));
        user.addProperty("constituencyRepresentText", "");
        if (!r.get("OBJECT").isEmpty()) {
            user.addProperty("constituencyRepresentText", str(r.object(), "representText"));
        }
        setNameAndAge(user);
        JsonObject prefs = new JsonObject();
        prefs.add("23", defaultOrgPrefs("23"));
        user.add("orgPrefs", prefs);
        store.list("users").add(user);
        return new JsonObject();
    }

    private JsonObject checkUniqueLoginId(Req r) throws Fail {
        String loginId = r.get("loginId");
        requireFreeLoginId(loginId);
        JsonObject v = new JsonObject();
        v.addProperty("SUCCESS_MSG", "The login id '" + loginId + "' is available.");
        return v;
    }

    private JsonObject forgotPassword(Req r) throws Fail {
        boolean given = false;
        JsonObject found = null;
        for (String key : new String[] {"loginId", "userCode", "mobile1", "email1"}) {
            String value = r.get(key);
            if (value.isEmpty()) {
                continue;
            }
            given = true;
            if (found == null) {
                found = store.firstIgnoreCase("users", key, value);
            }
        }
        require(given, "Enter your login id, user code, mobile number or email.");
        require(found != null, "No user matches the details given.");
        String password = "tmp" + (100000 + random.nextInt(900000));
        found.addProperty("password", password);
        r.userMessage = "Your password has been reset. Login id: " + str(found, "loginId")
                + ", temporary password: " + password + ". Please change it after logging in.";
        return new JsonObject();
    }

    // ---------------------------------------------------------------- organisations

    /** Adds the default org prefs when the user lacks this org, then answers the org and the user's prefs for it. */
    private JsonObject orgResult(JsonObject user, String orgId) {
        if (!orgPrefs(user).has(orgId)) {
            orgPrefs(user).add(orgId, defaultOrgPrefs(orgId));
        }
        JsonObject v = new JsonObject();
        v.add("ORGANIZATION_DETAILS", store.first("orgs", "orgId", orgId));
        v.add("USER_ORG_PREFERENCES", orgPrefs(user).get(orgId));
        return v;
    }

    private JsonObject joinOrg(Req r) throws Fail {
        JsonObject org = store.firstIgnoreCase("orgs", "orgCode", r.get("CODE"));
        require(org != null, "No organization has the code '" + r.get("CODE") + "'.");
        return orgResult(r.user, str(org, "orgId"));
    }

    private JsonObject removeOrg(Req r) throws Fail {
        String orgId = r.get("CODE");
        require(!orgId.equals(str(r.user, "primaryOrgId")), "Your primary organization cannot be removed.");
        require(orgPrefs(r.user).has(orgId), "You are not a member of this organization.");
        orgPrefs(r.user).remove(orgId);
        JsonObject v = new JsonObject();
        v.addProperty("CODE", orgId);
        return v;
    }

    private JsonObject userOrgList(Req r) {
        JsonArray orgs = new JsonArray();
        JsonArray prefs = new JsonArray();
        for (Map.Entry<String, JsonElement> e : orgPrefs(r.user).entrySet()) {
            JsonObject org = store.first("orgs", "orgId", e.getKey());
            if (org != null) {
                orgs.add(org);
                prefs.add(e.getValue());
            }
        }
        JsonObject v = values("LIST", orgs);
        v.add("LIST2", prefs);
        return v;
    }

    private JsonObject editOrgSettings(Req r) throws Fail {
        JsonObject prefs = orgPrefs(r.user).getAsJsonObject(r.orgId());
        require(prefs != null, "You are not a member of this organization.");
        for (String key : ORG_PREF_KEYS) {
            if (r.params.containsKey(key)) {
                prefs.addProperty(key, flag(r.get(key)));
            }
        }
        return values("USER_ORG_PREFERENCES", prefs);
    }

    // ---------------------------------------------------------------- education

    private JsonObject dailyActivities(Req r) {
        String student = r.get("FOREIGN_CODE");
        JsonArray activities = new JsonArray();
        for (JsonObject a : store.where("education.activities", "batchCode", r.get("CODE"))) {
            if (student.isEmpty() || student.equals(str(a, "stuUserCode"))) {
                activities.add(a);
            }
        }
        JsonArray absences = new JsonArray();
        for (JsonObject a : store.where("education.absences", "stuUserCode", student)) {
            JsonObject absence = new JsonObject();
            absence.addProperty("CODE", str(a, "CODE"));
            absence.addProperty("COMMENT", str(a, "COMMENT"));
            absences.add(absence);
        }
        JsonObject v = values("LIST", activities);
        v.add("LIST2", absences);
        return v;
    }

    // ---------------------------------------------------------------- surveys and queries

    private JsonObject surveyResponse(String userCode, String surveyCode) {
        for (JsonObject response : store.where("surveyResponses", "surveyCode", surveyCode)) {
            if (userCode.equals(str(response, "userCode"))) {
                return response;
            }
        }
        return null;
    }

    private static JsonObject withoutUser(JsonObject response) {
        JsonObject copy = response.deepCopy();
        copy.remove("userCode");
        return copy;
    }

    private JsonObject surveys(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject survey : store.where("surveys", "orgId", r.orgId())) {
            JsonObject copy = survey.deepCopy();
            JsonObject response = surveyResponse(r.userCode(), str(survey, "code"));
            copy.addProperty("voted", response != null);
            if (response != null) {
                copy.add("surveyResponse", withoutUser(response));
            }
            list.add(copy);
        }
        return values("LIST", list);
    }

    private JsonObject vote(Req r) throws Fail {
        JsonObject request = r.object();
        String surveyCode = str(request, "surveyCode");
        JsonObject survey = store.first("surveys", "code", surveyCode);
        require(survey != null, "This survey does not exist.");
        require("R".equals(str(survey, "status")) && num(str(survey, "openTill")) > System.currentTimeMillis(),
                "This survey is closed for voting.");
        require(surveyResponse(r.userCode(), surveyCode) == null, "You have already voted in this survey.");
        String optionCode = str(request, "responseOptionCode");
        if (optionCode.isEmpty() && request.has("surveyOptionCO")) {
            optionCode = str(request.getAsJsonObject("surveyOptionCO"), "code");
        }
        JsonObject option = null;
        for (JsonElement e : survey.getAsJsonArray("surveyOptionList")) {
            if (optionCode.equals(str(e.getAsJsonObject(), "code"))) {
                option = e.getAsJsonObject();
            }
        }
        require(option != null, "Choose one of the survey's options.");
        option.addProperty("votes", String.valueOf(num(str(option, "votes")) + 1));
        survey.addProperty("votes", String.valueOf(num(str(survey, "votes")) + 1));
        JsonObject response = new JsonObject();
        response.addProperty("userCode", r.userCode());
        response.addProperty("code", store.newCode());
        response.addProperty("surveyCode", surveyCode);
        response.addProperty("responseOptionCode", optionCode);
        response.addProperty("privateVote", request.has("privateVote") && request.get("privateVote").getAsBoolean());
        response.addProperty("comment", str(request, "comment"));
        response.addProperty("createdOn", now());
        store.list("surveyResponses").add(response);
        return values("OBJECT", withoutUser(response));
    }

    private JsonObject askQuery(Req r) throws Fail {
        JsonObject request = r.object();
        require(!str(request, "title").isEmpty(), "Enter the title of your query.");
        JsonObject query = new JsonObject();
        String code = store.newCode();
        query.addProperty("code", code);
        query.addProperty("raisedBy", r.userCode());
        query.addProperty("raisedByDesc", str(request, "raisedByDesc").isEmpty()
                ? str(r.user, "firstName") + "[ " + r.userCode() + "] : " + str(r.user, "mobile1")
                : str(request, "raisedByDesc"));
        for (String key : new String[] {"raisedTo", "intendedFor", "title", "description", "priority", "answer",
                "type", "subType", "subTypeId"}) {
            query.addProperty(key, str(request, key));
        }
        query.addProperty("currentStatus", "OPEN");
        query.addProperty("raisedOn", now());
        query.addProperty("orgId", r.orgId());
        query.addProperty("modifiedOn", now());
        query.addProperty("modifiedBy", r.userCode());
        query.add("queryDetailList", new JsonArray());
        JsonArray images = new JsonArray();
        if (r.file != null) {
            JsonObject image = new JsonObject();
            image.addProperty("code", store.newCode());
            image.addProperty("queryCode", code);
            image.addProperty("imagePath", store.saveUpload("queries", r.file));
            image.addProperty("qiFor", "MAIN");
            image.addProperty("qiForId", "");
            images.add(image);
        }
        query.add("queryImageList", images);
        store.list("queries").add(query);
        return values("OBJECT", query);
    }

    private JsonObject reopenQuery(Req r) throws Fail {
        JsonObject request = r.object();
        JsonObject query = store.first("queries", "code", str(request, "queryCode"));
        require(query != null && r.userCode().equals(str(query, "raisedBy")), "This query does not exist.");
        String status = str(query, "currentStatus");
        require("RESOLVED".equals(status) || "REJECTED".equals(status), "Only a resolved or rejected query can be reopened.");
        JsonObject detail = new JsonObject();
        detail.addProperty("code", store.newCode());
        detail.addProperty("queryCode", str(query, "code"));
        detail.addProperty("userCode", r.userCode());
        detail.addProperty("userName", str(r.user, "fullName"));
        detail.addProperty("paramName", str(request, "paramName").isEmpty() ? "COMMENT_REOPEN" : str(request, "paramName"));
        detail.addProperty("paramValue", str(request, "paramValue"));
        detail.addProperty("createdOn", now());
        query.getAsJsonArray("queryDetailList").add(detail);
        query.addProperty("currentStatus", "REOPEN");
        query.addProperty("modifiedOn", now());
        query.addProperty("modifiedBy", r.userCode());
        return values("OBJECT", query);
    }

    // ---------------------------------------------------------------- shop: catalogue

    private List<JsonObject> catalogue(String orgId) {
        List<JsonObject> products = store.where("products", "orgId", orgId);
        Collections.sort(products, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(str(a, "sequence")), num(str(b, "sequence")));
            }
        });
        return products;
    }

    /**
     * Without the modified-on check: the next page after sequence CODE; with it: all changed since
     * MODIFIED_ON; the refresh of stored products: those up to sequence CODE changed since MODIFIED_ON.
     */
    private JsonObject products(Req r, boolean modifiedOnCheck) {
        List<JsonObject> products = catalogue(r.orgId());
        boolean changedSince = modifiedOnCheck || "Y".equals(r.get("IS_MODIFIED_ON_CHECK"));
        long since = num(r.get("MODIFIED_ON"));
        long lastSequence = num(r.get("CODE"));
        long modifiedOn = 0;
        JsonArray list = new JsonArray();
        for (JsonObject p : products) {
            long productModifiedOn = num(str(p, "modifiedOn"));
            modifiedOn = Math.max(modifiedOn, productModifiedOn);
            if (changedSince ? productModifiedOn > since && (!modifiedOnCheck || num(str(p, "sequence")) <= lastSequence)
                    : num(str(p, "sequence")) > lastSequence && list.size() < PRODUCT_PAGE_SIZE) {
                list.add(p);
            }
        }
        JsonObject v = values("LIST", list);
        v.addProperty("MODIFIED_ON", String.valueOf(modifiedOn));
        v.addProperty("CODE", String.valueOf(products.size()));
        return v;
    }

    private JsonObject productDetails(Req r) throws Fail {
        JsonObject product = store.first("products", "code", r.get("CODE"));
        require(product != null, "This product does not exist.");
        JsonObject v = new JsonObject();
        v.addProperty("CODE", str(product, "code"));
        v.addProperty("MODIFIED_ON", str(product, "modifiedOn"));
        if (!"Y".equals(r.get("IS_MODIFIED_ON_CHECK")) || !r.get("MODIFIED_ON").equals(str(product, "modifiedOn"))) {
            v.add("OBJECT", product);
        }
        return v;
    }

    // ---------------------------------------------------------------- shop: orders and feedback

    private JsonObject orderDetail(JsonObject order, String text, String by) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", store.newCode());
        detail.addProperty("orderCode", str(order, "code"));
        detail.addProperty("orderDetail", text);
        detail.addProperty("detailBy", by);
        detail.addProperty("createdOn", now());
        order.getAsJsonArray("orderDetailList").add(detail);
        return detail;
    }

    private JsonObject placeOrder(Req r, boolean registered) throws Fail {
        JsonObject request = r.object();
        JsonArray lines = request.has("orderProductList") ? request.getAsJsonArray("orderProductList") : new JsonArray();
        require(lines.size() > 0, "The order has no products.");
        String payType = str(request, "payType");
        require("P".equals(payType) || "C".equals(payType), "Choose a payment option.");
        require(!str(request, "address").isEmpty(), "Choose a delivery address.");
        JsonObject order = new JsonObject();
        String code = store.newCode();
        order.addProperty("code", code);
        for (String key : new String[] {"quantity", "subTotal", "tax", "delivery", "total", "address"}) {
            order.addProperty(key, str(request, key));
        }
        order.addProperty("orderId", "OD" + code);
        order.addProperty("orderedOn", now());
        order.addProperty("status", "S");
        order.addProperty("orgId", r.orgId());
        order.addProperty("userIdType", registered ? "USER_ID" : "MN");
        order.addProperty("userIdTypeId", registered ? r.userCode() : str(request, "userIdTypeId"));
        order.addProperty("payType", payType);
        order.addProperty("payStatus", "I");
        JsonArray orderLines = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject orderLine = new JsonObject();
            orderLine.addProperty("code", store.newCode());
            orderLine.addProperty("orderCode", code);
            for (String key : new String[] {"quantity", "measurementUnit", "price"}) {
                orderLine.addProperty(key, str(line, key));
            }
            orderLine.add("product", line.has("product") ? line.get("product") : new JsonObject());
            orderLines.add(orderLine);
        }
        order.add("orderProductList", orderLines);
        order.add("orderDetailList", new JsonArray());
        orderDetail(order, "Order submitted", "Customer");
        store.list("orders").add(order);
        JsonObject v = values("OBJECT", order);
        if ("P".equals(payType)) {
            v.add("OBJECT2", store.data.get("payuGateway"));
        }
        if (!registered) {
            v.addProperty("CODE2", r.get("DEVICE_GCM_REG_ID").isEmpty() ? "DEV" + store.newCode() : r.get("DEVICE_GCM_REG_ID"));
        }
        return v;
    }

    private JsonObject userOrder(Req r, String code) throws Fail {
        JsonObject order = store.first("orders", "code", code);
        require(order != null && "USER_ID".equals(str(order, "userIdType"))
                && r.userCode().equals(str(order, "userIdTypeId")), "This order does not exist.");
        return order;
    }

    private JsonObject cancelOrder(Req r) throws Fail {
        JsonObject order = userOrder(r, r.get("CODE"));
        require("S".equals(str(order, "status")), "This order can no longer be cancelled.");
        require(!r.get("COMMENT").isEmpty(), "Enter the reason for cancelling.");
        order.addProperty("status", "F");
        return values("OBJECT", orderDetail(order, "Cancelled by the customer: " + r.get("COMMENT"), str(r.user, "fullName")));
    }

    private JsonObject orders(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject order : store.where("orders", "userIdTypeId", r.userCode())) {
            if ("USER_ID".equals(str(order, "userIdType")) && r.orgId().equals(str(order, "orgId"))) {
                list.add(order);
            }
        }
        return values("LIST", list);
    }

    /** Called by the payment stand-in's response handler: the payment of order txnid failed. Returns the order. */
    synchronized JsonObject paymentFailed(String txnid, String message) {
        JsonObject order = store.first("orders", "orderId", txnid);
        if (order != null) {
            order.addProperty("payStatus", "F");
            order.addProperty("status", "F");
            orderDetail(order, "Payment failed: " + message, "Payment gateway");
        }
        return order;
    }

    private JsonObject feedback(Req r) throws Fail {
        JsonObject feedback = r.object();
        require(!str(feedback, "rating").isEmpty() || !str(feedback, "comment").isEmpty(), "Enter a rating or a comment.");
        if (str(feedback, "userCode").isEmpty()) {
            feedback.addProperty("userCode", r.userCode());
        }
        feedback.addProperty("orgCode", r.orgId());
        feedback.addProperty("createdOn", now());
        store.list("feedback").add(feedback);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- shop: scheduled orders

    private JsonObject userScheduledOrder(Req r, String code) throws Fail {
        JsonObject scheduled = store.first("scheduledOrders", "code", code);
        require(scheduled != null && r.userCode().equals(str(scheduled, "userCode")), "This scheduled order does not exist.");
        return scheduled;
    }

    private JsonObject createScheduledOrder(Req r) throws Fail {
        JsonObject request = r.object();
        userOrder(r, str(request, "orderCode"));
        JsonObject frequency = request.getAsJsonObject("frequencyCO");
        require(frequency != null && !str(frequency, "fType").isEmpty(), "Choose how often the order repeats.");
        JsonObject scheduled = new JsonObject();
        scheduled.addProperty("code", store.newCode());
        scheduled.addProperty("orderCode", str(request, "orderCode"));
        scheduled.addProperty("userCode", r.userCode());
        String freqCode = store.newCode();
        scheduled.addProperty("freqCode", freqCode);
        scheduled.addProperty("orgCode", r.orgId());
        scheduled.addProperty("status", "R");
        scheduled.addProperty("createdOn", now());
        JsonObject storedFrequency = new JsonObject();
        storedFrequency.addProperty("code", freqCode);
        for (String key : new String[] {"fType", "frequency", "startFrom"}) {
            storedFrequency.addProperty(key, str(frequency, key));
        }
        scheduled.add("frequencyCO", storedFrequency);
        scheduled.add("scheduledOrderSkipOnCOList", new JsonArray());
        store.list("scheduledOrders").add(scheduled);
        return values("OBJECT", scheduled);
    }

    private JsonObject stopScheduledOrder(Req r) throws Fail {
        userScheduledOrder(r, r.get("CODE")).addProperty("status", "C");
        return new JsonObject();
    }

    private JsonObject createSkipOn(Req r) throws Fail {
        JsonObject request = r.object();
        JsonObject scheduled = userScheduledOrder(r, str(request, "scheduledOrderCode"));
        require("R".equals(str(scheduled, "status")), "This scheduled order is not running.");
        require(num(str(request, "skipOn")) > 0, "Choose the date to skip.");
        JsonObject skipOn = new JsonObject();
        skipOn.addProperty("code", store.newCode());
        skipOn.addProperty("scheduledOrderCode", str(scheduled, "code"));
        skipOn.addProperty("skipOn", str(request, "skipOn"));
        skipOn.addProperty("orgCode", r.orgId());
        skipOn.addProperty("createdOn", now());
        scheduled.getAsJsonArray("scheduledOrderSkipOnCOList").add(skipOn);
        return values("OBJECT", skipOn);
    }

    private JsonObject removeSkipOn(Req r) throws Fail {
        JsonObject request = r.object();
        JsonObject scheduled = userScheduledOrder(r, str(request, "scheduledOrderCode"));
        Iterator<JsonElement> it = scheduled.getAsJsonArray("scheduledOrderSkipOnCOList").iterator();
        while (it.hasNext()) {
            if (str(it.next().getAsJsonObject(), "code").equals(str(request, "code"))) {
                it.remove();
                JsonObject v = new JsonObject();
                v.addProperty("CODE", str(request, "code"));
                return v;
            }
        }
        throw new Fail("This skip date does not exist.");
    }

    // ---------------------------------------------------------------- community: families

    private JsonObject family(String code) throws Fail {
        JsonObject family = store.first("families", "code", code);
        require(family != null, "No family has the code '" + code + "'.");
        return family;
    }

    private JsonObject member(String code) throws Fail {
        JsonObject member = store.first("members", "code", code);
        require(member != null, "No family member has the code '" + code + "'.");
        return member;
    }

    private JsonObject fullChild(JsonObject child) {
        JsonObject copy = child.deepCopy();
        copy.add("familyMemberCO", store.first("members", "code", str(child, "familyMemberCode")));
        return copy;
    }

    /** The complete FamilyCO: heads and children (with their members) embedded. */
    private JsonObject fullFamily(JsonObject family) {
        JsonObject copy = family.deepCopy();
        JsonObject male = store.first("members", "code", str(family, "maleMemberCode"));
        JsonObject female = store.first("members", "code", str(family, "femaleMemberCode"));
        if (male != null) {
            copy.add("maleMemberCO", male);
        }
        if (female != null) {
            copy.add("femaleMemberCO", female);
        }
        JsonArray children = new JsonArray();
        for (JsonObject child : store.where("familyChildren", "familyCode", str(family, "code"))) {
            children.add(fullChild(child));
        }
        copy.add("familyChildCOList", children);
        return copy;
    }

    private JsonObject families(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject family : store.where("families", "orgCode", r.orgId())) {
            list.add(fullFamily(family));
        }
        return values("LIST", list);
    }

    /** OBJECT only when the record changed since MODIFIED_ON (always when MODIFIED_ON is empty). */
    private static JsonObject ifChanged(Req r, JsonObject record, JsonObject full) {
        JsonObject v = new JsonObject();
        if (r.get("MODIFIED_ON").isEmpty() || !r.get("MODIFIED_ON").equals(str(record, "modifiedOn"))) {
            v.add("OBJECT", full);
        }
        return v;
    }

    private JsonObject refreshFamily(Req r) throws Fail {
        JsonObject family = family(r.get("CODE"));
        return ifChanged(r, family, fullFamily(family));
    }

    private JsonObject refreshMember(Req r) throws Fail {
        JsonObject member = member(r.get("CODE"));
        return ifChanged(r, member, member);
    }

    private JsonObject editFamily(Req r) throws Fail {
        JsonObject request = r.object();
        JsonObject family = family(str(request, "code"));
        copy(request, family, FAMILY_KEYS);
        require(!str(family, "name").isEmpty(), "Enter the family's name.");
        if (r.file != null) {
            family.addProperty("imagePath", store.saveUpload("families", r.file));
        }
        family.addProperty("modifiedOn", now());
        return values("OBJECT", fullFamily(family));
    }

    private JsonObject editMember(Req r) throws Fail {
        JsonObject request = r.object();
        JsonObject member = member(str(request, "code"));
        copy(request, member, MEMBER_KEYS);
        require(!str(member, "name").isEmpty(), "Enter the member's name.");
        if (r.file != null) {
            member.addProperty("imagePath", store.saveUpload("members", r.file));
        }
        member.addProperty("modifiedOn", now());
        return values("OBJECT", member);
    }

    private JsonObject addFamilyChild(Req r) throws Fail {
        JsonObject family = family(r.get("CODE"));
        JsonObject request = r.object();
        require(!str(request, "name").isEmpty(), "Enter the child's name.");
        JsonObject member = new JsonObject();
        member.addProperty("code", store.newCode());
        for (String key : MEMBER_KEYS) {
            member.addProperty(key, str(request, key));
        }
        member.addProperty("imagePath", r.file != null ? store.saveUpload("members", r.file) : "");
        member.addProperty("userCode", "");
        member.addProperty("orgCode", str(family, "orgCode"));
        member.addProperty("modifiedOn", now());
        store.list("members").add(member);
        boolean son = !"F".equals(str(member, "gender"));
        JsonObject child = new JsonObject();
        child.addProperty("code", store.newCode());
        child.addProperty("familyCode", str(family, "code"));
        child.addProperty("childType", son ? "S" : "D");
        child.addProperty("familyMemberCode", str(member, "code"));
        store.list("familyChildren").add(child);
        String countKey = son ? "sons" : "daughters";
        family.addProperty(countKey, String.valueOf(num(str(family, countKey)) + 1));
        family.addProperty("modifiedOn", now());
        return values("OBJECT", fullChild(child));
    }

    private JsonObject removeFamilyChild(Req r) throws Fail {
        JsonObject child = store.first("familyChildren", "code", r.get("CODE"));
        require(child != null, "This child does not exist.");
        store.list("familyChildren").remove(child);
        JsonObject family = family(str(child, "familyCode"));
        String countKey = "S".equals(str(child, "childType")) ? "sons" : "daughters";
        family.addProperty(countKey, String.valueOf(Math.max(0, num(str(family, countKey)) - 1)));
        family.addProperty("modifiedOn", now());
        JsonObject v = new JsonObject();
        v.addProperty("CODE", str(child, "code"));
        return v;
    }

    private JsonObject parentFamily(Req r) throws Fail {
        JsonObject member = member(str(r.object(), "code"));
        JsonObject child = store.first("familyChildren", "familyMemberCode", str(member, "code"));
        require(child != null, "No parent family is recorded for " + str(member, "name") + ".");
        return values("OBJECT", fullFamily(family(str(child, "familyCode"))));
    }

    private JsonObject selfFamily(Req r) throws Fail {
        JsonObject member = member(str(r.object(), "code"));
        List<JsonObject> found = new ArrayList<JsonObject>(store.where("families", "maleMemberCode", str(member, "code")));
        found.addAll(store.where("families", "femaleMemberCode", str(member, "code")));
        require(!found.isEmpty(), "No family is recorded for " + str(member, "name") + ".");
        return values("OBJECT", fullFamily(found.get(0)));
    }
}
