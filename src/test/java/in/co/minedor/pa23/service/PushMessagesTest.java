/*
 * Robolectric tests of push message handling. Each test builds a GCM data message, runs it through
 * the broadcast receiver and GcmIntentService, and checks what was stored locally, which system
 * notifications were posted and which screen a tapped notification opens. push fails the test when
 * handling logged a new error record, and update wraps push for UPDATE messages of org 23. posted
 * keeps notifications in a stable order so that tap can address them by index. The org type used
 * at login is picked per test from the test's name, and the notification id generator is seeded
 * before each test.
 */
package in.co.minedor.pa23.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.co.ErrorCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.NotificationCO;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.co.ScheduledOrderSkipOnCO;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.fragment.DailyActivityTab;
import in.co.minedor.pa23.fragment.Notifications;
import in.co.minedor.pa23.fragment.OrgCsvInfoList;
import in.co.minedor.pa23.fragment.OrgDashboard;
import in.co.minedor.pa23.fragment.OrgFileList;
import in.co.minedor.pa23.fragment.SurveyVote;
import in.co.minedor.pa23.fragment.ViewFamily;
import in.co.minedor.pa23.fragment.ViewFamilyMember;
import in.co.minedor.pa23.fragment.ViewOrderDetail;
import in.co.minedor.pa23.fragment.ViewScheduleOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest extends AppHost {

    @Rule
    public TestName testName = new TestName();

    /** Daily activities belong to the education face, orders and scheduled orders to the shop face. */
    @Override
    protected String orgType() {
        // The substring checks are case-sensitive and Daily is checked first.
        // dailyActivityNotificationOpensTheDailyActivities gets "2" through "TheDaily".
        // orderEventsAreStoredAndOpenTheOrder and scheduledOrderAndSkipDate… get "4" through
        // "Order". Other names fall back to the host's type.
        String test = testName.getMethodName();
        return test.contains("Daily") ? "2" : test.contains("Order") ? "4" : super.orgType();
    }

    /** Notification ids are drawn at random (0 to 1000); a fixed seed keeps two of one test from meeting. */
    @Before
    public void seedNotificationIds() throws Exception {
        // The static field is read with get(null), and setAccessible lets reflection reach it
        // whatever its declared access.
        Field random = Utilities.class.getDeclaredField("random");
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(23);
    }

    /** Delivers a GCM data message as GCM does: a RECEIVE broadcast, then the service the receiver starts. */
    public static void push(Application app, String... keyValues) {
        // The category is the app's package name. USER_ID defaults to 1001, and a USER_ID pair in
        // keyValues replaces it because putExtra overwrites an existing key.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app.getPackageName());
        intent.putExtra("USER_ID", "1001");
        // keyValues must alternate key and value; an odd count throws on the missing last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // Counting errors first means only errors logged while handling this message fail the
        // test.
        int errorsBefore = AppDbUtilities.getErrorCOList().size();
        app.sendOrderedBroadcast(intent, null);
        // Idling lets the receiver run. It must start a service, whose intent is then replayed
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("GcmBroadcastReceiver started no service", started);
        // handleIntent runs the service's work synchronously on the test thread, and the second
        // idle runs anything that work posted to the main thread.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        List<ErrorCO> errors = AppDbUtilities.getErrorCOList();
        if (errors.size() > errorsBefore) {
            ErrorCO newest = errors.get(errors.size() - 1);
            // The newest error's type, stack trace and content form the failure message.
            throw new AssertionError(newest.type + ": " + newest.stackTrace + "\n" + newest.relevantContent);
        }
    }

    /** An UPDATE push for org 23 carrying the given record. */
    public static void update(Application app, int updateType, Object data) {
        // Every extra is a string. data.toString() gives JSON for a JsonObject, and a string
        // already wrapped in quotes, as in the skip-date test, is sent as a JSON string.
        push(app, "NOTIF_TYPE", "UPDATE", "ORG_ID", "23", "UPDATE_TYPE", String.valueOf(updateType), "UPDATE_DATA", data.toString());
    }

    /**
     * Grows across calls within one test; JUnit creates a new instance, and so a new list, for
     * each test.
     */
    private final List<Notification> posted = new ArrayList<>();

    /** The system notifications posted so far, in the order seen here (the device's list has none). */
    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // retainAll drops notifications the manager no longer holds, and new ones are appended
        // after them, so earlier entries keep their index. After two pushes, index 0 is still the
        // first notification.
        posted.retainAll(all);
        for (Notification notification : all) {
            if (!posted.contains(notification)) {
                posted.add(notification);
            }
        }
        return posted;
    }

    private Fragment tapNewest() throws Exception {
        // Throws when nothing was posted, since the index is then -1.
        return tap(posted().size() - 1);
    }

    /** Taps a posted notification: sends its PendingIntent and returns the screen the home screen it starts shows. */
    private Fragment tap(int index) throws Exception {
        // The activity that the send starts must be a Home subclass. It is loaded by class name
        // and launched with that same intent, so its extras decide the screen shown.
        posted().get(index).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        @SuppressWarnings("unchecked")
        Class<? extends Home> homeClass = (Class<? extends Home>) Class.forName(opened.getComponent().getClassName());
        Home home = launch(homeClass, opened).get();
        return shownFragment(home);
    }

    @Test
    public void notifPushIsStoredAndItsNotificationOpensTheNotificationList() throws Exception {
        logInToHome();
        // createdOn is the current time in milliseconds.
        push(app, "NOTIF_TYPE", "NOTIF", "LAST_NOTIF_ID", "1000199",
                "NOTIFICATION", "{\"code\":\"1000199\",\"title\":\"Water cut\",\"description\":\"No water on Friday\","
                        + "\"icon\":\"Y\",\"notifId\":\"12\",\"createdOn\":\"" + System.currentTimeMillis() + "\",\"orgId\":\"23\"}");
        assertEquals("Water cut", NotificationCO.getNotificationCO("1000199").title);
        // The LAST_NOTIF_ID extra is also saved to preferences.
        assertEquals("1000199", AppUtilities.readFromPref("LAST_NOTIF_ID"));
        assertEquals(1, posted().size());
        assertTrue(tapNewest() instanceof Notifications);
    }

    @Test
    public void aMessageForAnotherUserIsDropped() throws Exception {
        logInToHome();
        // USER_ID 1002 replaces the default 1001, so the message is for another user: nothing is
        // stored and no notification is posted.
        push(app, "NOTIF_TYPE", "UPDATE", "USER_ID", "1002", "ORG_ID", "23", "UPDATE_TYPE", "4",
                "UPDATE_DATA", record("queries", "1000501").toString());
        assertEquals(null, QueryCO.getQueryCO("1000501"));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void profileQueryAndSurveyUpdatesAreStoredSilently() throws Exception {
        logInToHome();
        // deepCopy leaves the server's user record unchanged while the pushed copy carries a new
        // first name.
        JsonObject user = server.getUser("demo").deepCopy();
        user.addProperty("firstName", "Asha Rani");
        // Update types 1, 4, 6, 7, 9 and 13 are each stored, yet none of them posts a
        // notification.
        update(app, 1, user);
        update(app, 4, record("queries", "1000501"));
        update(app, 6, record("queries", "1000502"));
        update(app, 7, record("queries", "1000503"));
        update(app, 9, record("surveys", "1000402"));
        JsonObject ad = new JsonObject();
        ad.addProperty("code", "77");
        ad.addProperty("adFor", "DASHBOARD");
        ad.addProperty("title", "Diwali sale");
        update(app, 13, ad);
        assertEquals("Asha Rani", AppUtilities.readFromPref("firstName"));
        for (String code : new String[] {"1000501", "1000502", "1000503"}) {
            assertNotNull(code, QueryCO.getQueryCO(code));
        }
        assertEquals("Parking rules", SurveyCO.getSurveyCO("1000402").name);
        assertEquals("Diwali sale", AppDbUtilities.getAppAdByAdFor("DASHBOARD").title);
        assertTrue(posted().isEmpty());
    }

    @Test
    public void newsAndNewOrganizationNotificationsOpenTheOrgDashboard() throws Exception {
        logInToHome();
        JsonObject news = record("news", "1000201");
        // A new code and title make this news record distinct from the seeded one.
        news.addProperty("code", "1000299");
        news.addProperty("title", "Holi party");
        update(app, 2, news);
        assertEquals(1, posted().size());
        Fragment dashboard = tapNewest();
        assertTrue(dashboard instanceof OrgDashboard);
        assertEquals("23", dashboard.getArguments().getString("ORG_ID"));

        // Type 11 wraps the org record and the user's preferences for org 23 under two keys. The
        // changed description must reach local storage and post a second notification.
        JsonObject org = new JsonObject();
        JsonObject details = record("orgs", "23");
        details.addProperty("description", "Residents of Green Valley and Lake View");
        org.add("ORGANIZATION_DETAILS", details);
        org.add("USER_ORG_PREFERENCES", server.getUser("demo").getAsJsonObject("orgPrefs").get("23"));
        update(app, 11, org);
        assertEquals("Residents of Green Valley and Lake View", AppDbUtilities.getOrganizationById("23").description);
        assertEquals(2, posted().size());
        dashboard = tapNewest();
        assertTrue(dashboard instanceof OrgDashboard);
        assertEquals("23", dashboard.getArguments().getString("ORG_ID"));
    }

    @Test
    public void surveyResultNotificationOpensTheSurvey() throws Exception {
        logInToHome();
        update(app, 10, record("surveys", "1000401"));
        assertNotNull(SurveyCO.getSurveyCO("1000401"));
        assertTrue(tapNewest() instanceof SurveyVote);
    }

    @Test
    public void dailyActivityNotificationOpensTheDailyActivities() throws Exception {
        logInToHome();
        // The org type is "2" here because the test name contains Daily.
        JsonArray activities = server.getList("education.activities");
        update(app, 3, activities.get(0));
        Fragment tab = tapNewest();
        assertTrue(String.valueOf(tab), tab instanceof DailyActivityTab);
        assertEquals("23", tab.getArguments().getString("ORG_ID"));
    }

    @Test
    public void orderEventsAreStoredAndOpenTheOrder() throws Exception {
        logInToHome();
        // The order's lines name products of the device's catalogue (ShopHome's six seeded products).
        JsonObject order = record("orders", "1000601");
        order.getAsJsonArray("orderProductList").remove(1);
        // The same order is sent once per event, and each event posts its own notification, so the
        // count equals the number of events.
        int[] events = {16, 19, 20, 21, 22};
        for (int event : events) {
            update(app, event, order);
        }
        assertNotNull(AppDbUtilities.getOrder("1000601"));
        assertEquals(events.length, posted().size());
        // The quick notification list puts the newest first, as the document test checks, so this
        // title comes from the last event, 22.
        assertEquals("Order cancelled", AppDbUtilities.getAllQuickNotifications().get(0).title);
        Fragment screen = tapNewest();
        assertTrue(screen instanceof ViewOrderDetail);
        assertEquals("1000601", screen.getArguments().getString("CODE"));
    }

    @Test
    public void informationSheetAndDocumentNotificationsOpenTheirLists() throws Exception {
        logInToHome();
        update(app, 27, record("csvInfos", "1000301"));
        assertTrue(tapNewest() instanceof OrgCsvInfoList);
        update(app, 28, record("documents", "1000351"));
        assertTrue(tapNewest() instanceof OrgFileList);
        // Each notification keeps its own screen: the older one still opens the sheets.
        assertTrue(tap(0) instanceof OrgCsvInfoList);
        // Quick notifications are listed newest first: the document update, 28, comes before the
        // sheet, 27.
        assertEquals("28", AppDbUtilities.getAllQuickNotifications().get(0).updateNotifId);
        assertEquals("27", AppDbUtilities.getAllQuickNotifications().get(1).updateNotifId);
    }

    @Test
    public void scheduledOrderAndSkipDateNotificationsOpenTheScheduledOrder() throws Exception {
        logInToHome();
        JsonObject scheduled = record("scheduledOrders", "1000701");
        update(app, 29, scheduled);
        assertTrue(tapNewest() instanceof ViewScheduleOrder);
        // The scheduled order's first skip date is pushed on its own with type 30.
        JsonObject skip = scheduled.getAsJsonArray("scheduledOrderSkipOnCOList").get(0).getAsJsonObject();
        update(app, 30, skip);
        assertNotNull(ScheduledOrderSkipOnCO.getScheduledOrderSkipOnCO("1000721"));
        // Type 30 with only the code, sent as a JSON string, removes the stored skip date. All
        // three pushes still post notifications.
        update(app, 30, "\"1000721\"");
        assertEquals(null, ScheduledOrderSkipOnCO.getScheduledOrderSkipOnCO("1000721"));
        assertEquals(3, posted().size());
        Fragment screen = tapNewest();
        assertTrue(screen instanceof ViewScheduleOrder);
        assertEquals("1000701", screen.getArguments().getString("CODE"));
    }

    @Test
    public void familyAndFamilyMemberNotificationsOpenThem() throws Exception {
        logInToHome();
        JsonObject family = record("families", "1000801");
        family.add("maleMemberCO", record("members", "1000901"));
        family.add("femaleMemberCO", record("members", "1000902"));
        // The family carries both member records nested under maleMemberCO and femaleMemberCO.
        update(app, 31, family);
        assertTrue(tapNewest() instanceof ViewFamily);
        JsonObject member = record("members", "1000901");
        // userCode 1001 matches the USER_ID that push sends by default, and the stored member
        // keeps it.
        member.addProperty("userCode", "1001");
        update(app, 32, member);
        Fragment screen = tapNewest();
        assertTrue(screen instanceof ViewFamilyMember);
        assertEquals("1000901", screen.getArguments().getString("CODE"));
        assertEquals("1001", FamilyMemberCO.getFamilyMemberCOByCode("1000901").userCode);
    }
}
