/*
 * Robolectric tests check the organization dashboard. They cover the unread counts raised by
 * pushed updates, the details dialog, the screen each community tile opens, the drawer's general
 * and education entries, and a pushed advertisement that opens in its detail and full-image
 * screens. Updates arrive through push: it broadcasts a GCM intent, builds and runs the service
 * the receiver started, and waits for that service to stop itself, so the database is written
 * before the screen is read. joinAtServer changes memberships by posting straight to the stub
 * server, and its reply is then pushed as an update. The organization type is picked per test from
 * the running method's name.
 */
package in.co.minedor.pa23.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.service.GcmIntentService;

import static in.co.minedor.pa23.fragment.EduResultsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrgDashboardTest extends AppHost {

    /**
     * Gives orgType the running test's method name.
     */
    @Rule
    public TestName testName = new TestName();

    /** The education face only for the test that needs two organizations of one type. */
    @Override
    protected String orgType() {
        // Example: educationWithTwoOrgs... gets "2", while dashboardShows... and drawerGeneral...
        // get "5".
        return testName.getMethodName().startsWith("education") ? "2" : "5";
    }

    @Test
    public void dashboardShowsUnreadCountsOrgDetailsAndOpensEachCommunityTile() throws Exception {
        Home home = logInToHome();
        // Pushes the server's first news record and first sheet record, so the news block and the
        // Information tile each show one unread item.
        push("2", server.getList("news").get(0).toString());
        push("27", server.getList("csvInfos").get(0).toString());
        // Opening Home from the drawer shows the dashboard after the pushes have been stored.
        openDrawerItem(home, R.id.nd_item_home);
        OrgDashboard dashboard = waitForFragment(home, OrgDashboard.class);
        View header = dashboard.getView();
        assertEquals("Green Valley Society", text(header, R.id.od_tv_org_title));
        assertEquals("1", text(header, R.id.od_tv_news_unread_count));
        // The Information tile's count is found through the parent of its label, which holds both
        // the label and the count view.
        assertEquals("1", ((TextView) ((ViewGroup) findText(header, "Information").getParent())
                .findViewById(R.id.first_grid_item_count)).getText().toString());

        header.findViewById(R.id.od_button_more).performClick();
        AlertDialog details = (AlertDialog) latestDialog();
        String shown = listTexts(details.getListView());
        // The gathered dialog text is the assertion message, so a failure shows what the dialog
        // listed.
        assertTrue(shown, shown.contains("info@soc123.example") && shown.contains("http://soc123.example"));
        details.dismiss();

        // Runs in step with tiles; a null entry means that tile must show the not-available
        // message instead of opening a screen.
        Class<?>[] opened = {FamilyList.class, null, OrgCsvInfoList.class, OrgFileList.class, OrgSettings.class};
        String[] tiles = {"Families", "Matrimonial", "Information", "Documents", "Settings"};
        for (int i = 0; i < tiles.length; i++) {
            openTile(home, tiles[i]);
            if (opened[i] == null) {
                assertEquals(app.getString(R.string.feature_not_available), lastMessage(home));
            } else {
                // asSubclass turns the Class<?> entry into the fragment class that waitForFragment
                // takes.
                waitForFragment(home, opened[i].asSubclass(Fragment.class));
                // Returns to the dashboard so the next tile can be tapped.
                back(home);
            }
        }
    }

    @Test
    public void drawerGeneralOpensTheOnlyGeneralOrgAndEducationSaysNoneAdded() throws Exception {
        Home home = logInToHome();
        openDrawerItem(home, R.id.nd_item_education);
        // Before any join, the logged-in user has no education organization, so only a toast
        // appears.
        assertEquals("No Educational organization added yet.", ShadowToast.getTextOfLatestToast());

        // demo is already a member of GEN101 (org 31): the server answers with that membership
        push("11", joinAtServer("GEN101").get("RESPONSE_VALUES").toString());
        // With a single general organization, the drawer entry opens its dashboard directly,
        // without a picker.
        openDrawerItem(home, R.id.nd_item_general);
        OrgDashboard dashboard = waitForFragment(home, OrgDashboard.class);
        assertEquals("City Library Club", text(dashboard.getView(), R.id.od_tv_org_title));
    }

    @Test
    public void educationWithTwoOrgsOffersAPickerThatOpensThePickedDashboard() throws Exception {
        final Home home = logInToHome();
        // With orgType set to "2" for this test, joining EDU201 leaves two organizations behind
        // the education entry, so a picker appears.
        push("11", joinAtServer("EDU201").get("RESPONSE_VALUES").toString());
        openDrawerItem(home, R.id.nd_item_education);
        AlertDialog picker = (AlertDialog) latestDialog();
        ListView list = picker.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Row order in the picker is not assumed; the index is 0 if the first row mentions
        // Sunrise, otherwise 1.
        int school = listTexts(list).split("\n")[0].contains("Sunrise") ? 0 : 1;
        // performItemClick needs a row view, so a fresh one is built from the adapter.
        list.performItemClick(list.getAdapter().getView(school, null, list), school, school);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Sunrise Public School".equals(text(shownFragment(home).getView(), R.id.od_tv_org_title));
            }
        });
    }

    @Test
    public void pushedAdShowsOnTheDashboardAndOpensAsAdDetail() throws Exception {
        Home home = logInToHome();
        // Pushes an advertisement record whose image path points at a picture on the stub server.
        push("13", "{\"code\":\"7001\",\"adType\":\"T_T_T\",\"adFor\":\"DASHBOARD\",\"title\":\"Diwali fair\","
                + "\"description\":\"Stalls and games at the club house\",\"marqueeText\":\"Entry free\","
                + "\"imagePath\":\"" + server.getRoot() + "/app/files/news/clean.png\"}");
        openDrawerItem(home, R.id.nd_item_home);
        View container = waitForFragment(home, OrgDashboard.class).getView().findViewById(R.id.mwad_od_container);
        assertEquals("Diwali fair", text(container, R.id.ad_title));
        container.performClick();
        AdDetail detail = waitForFragment(home, AdDetail.class);
        View adView = detail.getView().findViewById(R.id.ad_ad_container);
        assertEquals("Diwali fair", text(adView, R.id.ad_title));
        assertEquals("Stalls and games at the club house", text(adView, R.id.ad_description));
        final ImageView picture = detail.getView().findViewById(R.id.ad_niv_image);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Volley's image loader hands its replies over after a short delay on the main thread.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The loaded bitmap must be the served picture, which is 64 pixels wide, not a
                // placeholder drawable.
                return picture.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64;
            }
        });
        picture.performClick();
        // The full-image screen gets the bitmap in its "OBJECT" argument, and its height of 40
        // matches the served picture.
        assertEquals(40, ((Bitmap) waitForFragment(home, ViewImage.class).getArguments().getParcelable("OBJECT")).getHeight());
    }

    // ------------------------------------------------------------------ helpers

    /** Delivers a GCM UPDATE push for org 23 the way the device does: receiver, then service. */
    private void push(String updateType, String data) throws Exception {
        // The action GCM delivers messages with, sent to this app's package only.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setPackage(app.getPackageName());
        push.putExtra("NOTIF_TYPE", "UPDATE");
        push.putExtra("USER_ID", "1001");
        push.putExtra("ORG_ID", "23");
        push.putExtra("UPDATE_TYPE", updateType);
        push.putExtra("UPDATE_DATA", data);
        app.sendBroadcast(push);
        // Lets the receiver run, and the receiver starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started service, so its intent is taken here and the
        // service is run by hand.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertNotNull(serviceIntent);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        final GcmIntentService service = Robolectric.buildService(GcmIntentService.class, serviceIntent).create().startCommand(0, 1).get();
        // The service stopping itself marks the end of its work.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }

    /**
     * The back key, once the screen's request is answered. The drawer's closing slide (Home closes it
     * on every pick) never ends under this host, so it is shut at once first.
     */
    private void back(final Home home) throws Exception {
        // Waits until Home allows the back key again.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.isDeviceBackEnabled;
            }
        });
        ((DrawerLayout) home.findViewById(R.id.home_drawer)).closeDrawer(Gravity.LEFT, false);
        home.onBackPressed();
    }

    /** Joins an organization by its code at the server, as the user may do from another device. */
    private JsonObject joinAtServer(String code) throws Exception {
        // Posts straight to the stub server, outside the app.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getRoot() + "/app/mobile/ajaxCall").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        // Form body naming the join action, the demo user and the organization code.
        out.write(("ACTION=cmn_joinOrg&USER_ID=1001&CODE=" + code).getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = connection.getInputStream();
        // The "\\A" delimiter makes the whole reply a single token.
        String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject();
    }

    private Dialog latestDialog() {
        // Runs queued work first, so a dialog posted by a click has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Builds each adapter row afresh, so rows that are not laid out on screen are included; each
     * row ends with a newline.
     */
    private static String listTexts(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(allTexts(list.getAdapter().getView(i, null, list))).append("\n");
        }
        return texts.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text plus a space; other leaf
     * views add nothing.
     */
    private static String allTexts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
