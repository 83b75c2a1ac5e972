/*
 * Robolectric tests of the Notifications screen opened from the drawer: its main list, the switch
 * to quick notifications and their unread badge, where tapping a row leads, and an audio
 * attachment. Tests that need particular notifications push them first through
 * PushMessagesTest.update, then openNotifications logs in and waits until the list holds as many
 * items as the server's notification list. row scrolls the list until it finds a row by title or
 * description, tap clicks it and returns the shown fragment, and back returns to the list. Because
 * back restores the switch state, quick must be called again after each back.
 */
package in.co.minedor.pa23.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NotificationCO;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.service.PushMessagesTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppHost {

    /**
     * Set by openNotifications or by a test before pushing messages; row, tap and back all act on
     * it.
     */
    private Home home;

    /** Logs in and opens the Notifications screen from the drawer, with the server's notifications listed. */
    private Notifications openNotifications() throws Exception {
        home = logInToHome();
        openDrawerItem(home, R.id.nd_item_notifications);
        final Notifications screen = waitForFragment(home, Notifications.class);
        // The list fills in after the screen opens, so the wait ends only when the adapter's count
        // equals the size of the server's notification list.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list(screen).getAdapter().getItemCount() == server.getList("notifications").size();
            }
        });
        return screen;
    }

    private RecyclerView list(Notifications screen) {
        return screen.getView().findViewById(R.id.notif_rv_list);
    }

    /** The row showing the given title or description, scrolled into view. */
    private View row(Notifications screen, String text) {
        RecyclerView list = list(screen);
        // Rows are recycled, so each position is scrolled into view before its holder is read;
        // searching only the laid-out children would miss rows further down.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Called only for what it does between the scroll and the holder lookup; the fragment
            // it returns is not used.
            shownFragment(home);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Main notifications are found by their title and quick ones by their longer
            // description, so either text field may match.
            if (text.equals(((TextView) row.findViewById(R.id.ni_tv_name)).getText().toString())
                    || text.equals(((TextView) row.findViewById(R.id.ni_tv_desc)).getText().toString())) {
                return row;
            }
        }
        // Fails the test with the missing text instead of returning null.
        throw new AssertionError("no row " + text);
    }

    /** Taps the row's text and returns the screen it opens; back then returns to the list. */
    private Fragment tap(Notifications screen, String text) {
        row(screen, text).findViewById(R.id.ni_rl_top_container).performClick();
        // Returns whatever fragment the tap brought up; callers check its class to see where the
        // notification leads.
        return shownFragment(home);
    }

    /** Switches the list to the quick notifications. */
    private Notifications quick(Notifications screen) {
        ToggleButton switcher = screen.getView().findViewById(R.id.notif_tb_switcher);
        // Back to the list restores the switch's checked state over the main list it shows: tap until it shows quick ones.
        do {
            switcher.performClick();
        } while (!switcher.isChecked());
        return screen;
    }

    private Notifications back() throws Exception {
        home.onBackPressed();
        // Waits for the list fragment again so the next row lookup reads the restored screen.
        return waitForFragment(home, Notifications.class);
    }

    @Test
    public void drawerListsTheServersNotifications() throws Exception {
        Notifications screen = openNotifications();
        // The screen records in preferences that the notifications were refreshed from the server.
        assertTrue(AppUtilities.readBooleanFromPref("IS_NOTIF_REFRESHED", false));
        // Every server notification is also stored in the device database, not only shown.
        assertEquals(server.getList("notifications").size(), AppDbUtilities.getAllMainNotifications().size());
        View row = row(screen, "Query resolved");
        assertEquals("Your query 'Water leakage in block B' is resolved", ((TextView) row.findViewById(R.id.ni_tv_desc)).getText().toString());
        // The organization name is shown inside square brackets with a leading space.
        assertEquals("[ Green Valley Society]", ((TextView) row.findViewById(R.id.ni_tv_sub_name)).getText().toString());
    }

    @Test
    public void switcherShowsTheQuickNotificationsAndMarksThemRead() throws Exception {
        home = logInToHome();
        // Pushes a quick notification before the screen opens, so the badge shows one unread item.
        PushMessagesTest.update(app, 27, record("csvInfos", "1000301"));
        Notifications screen = openNotifications();
        TextView badge = screen.getView().findViewById(R.id.notif_tv_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        quick(screen);
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals("N", ((TextView) row(screen, "New Information received.").findViewById(R.id.ni_tv_icon)).getText().toString());
        // Showing the quick list marks its items read, so the unread count drops from 1 to 0 and
        // the badge is hidden.
        assertEquals(0, AppDbUtilities.getUnReadQuickNotificationCount());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void tappingAQueryOrSurveyNotificationOpensIt() throws Exception {
        home = logInToHome();
        // These three pushes give the device the query and surveys the taps below need; the
        // rejected query is not pushed.
        PushMessagesTest.update(app, 6, record("queries", "1000502"));
        PushMessagesTest.update(app, 9, record("surveys", "1000401"));
        PushMessagesTest.update(app, 9, record("surveys", "1000403"));
        Notifications screen = openNotifications();
        Fragment query = tap(screen, "Query resolved");
        // The fragment's text is the failure message, so a wrong screen is named in the report.
        assertTrue(String.valueOf(query), query instanceof ViewQuery);
        // back() returns to the list between taps, so each tap starts from the Notifications
        // screen.
        assertTrue(tap(back(), "New survey") instanceof SurveyVote);
        assertTrue(tap(back(), "Survey completed") instanceof ViewSurvey);
        // A query the device does not hold falls back to the organization's dashboard.
        assertTrue(tap(back(), "Query rejected") instanceof OrgDashboard);
    }

    @Test
    public void tappingAQuickNotificationOpensItsSheetDocumentFamilyOrMember() throws Exception {
        home = logInToHome();
        PushMessagesTest.update(app, 27, record("csvInfos", "1000301"));
        PushMessagesTest.update(app, 28, record("documents", "1000351"));
        JsonObject family = record("families", "1000801");
        // The pushed family carries its male member's record in the maleMemberCO field.
        family.add("maleMemberCO", record("members", "1000901"));
        PushMessagesTest.update(app, 31, family);
        JsonObject member = record("members", "1000901");
        // The member record gets a userCode before it is pushed for the association message.
        member.addProperty("userCode", "1001");
        PushMessagesTest.update(app, 32, member);
        Notifications screen = openNotifications();
        // Quick rows are matched by their description text, so the full sentence must match
        // exactly.
        assertTrue(tap(quick(screen), "Information : [ Members directory ], is received. Check details.") instanceof OrgCsvInfoList);
        assertTrue(tap(quick(back()), "File : [ Meeting minutes ], is received. Check details.") instanceof OrgFileList);
        assertTrue(tap(quick(back()), "New Family Added") instanceof ViewFamily);
        assertTrue(tap(quick(back()), "Associated with a Family Member.") instanceof ViewFamilyMember);
    }

    @Test
    public void audioAttachmentIsDownloadedPlayedAndShared() throws Exception {
        // Every audio source reports 1000 ms, so the player shows a duration of 00:01.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        Notifications screen = openNotifications();
        row(screen, "Annual general meeting").findViewById(R.id.ni_ll_audio).performClick();
        // The player is a dialog fragment added under the tag "Play Audio"; its appearance means
        // the download finished.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentByTag("Play Audio") != null;
            }
        });
        final NotificationCO notification = AppDbUtilities.getNotificationCOById("1000101");
        // After playback starts, the stored record for notification 1000101 is marked downloaded
        // and holds the local file path.
        assertTrue(notification.getAudioFileInfoCO().isDownloaded);
        File local = new File(notification.getAudioFileInfoCO().localPath);
        // The saved file must match the stub audio byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/audio/chime.wav").toPath()), Files.readAllBytes(local.toPath()));

        PlayAudioDialog player = (PlayAudioDialog) home.getSupportFragmentManager().findFragmentByTag("Play Audio");
        // Called again before the dialog's view is read; its result is not used.
        shownFragment(home);
        View dialog = player.getView();
        assertEquals("00:01", ((TextView) dialog.findViewById(R.id.pa_tv_duration)).getText().toString());
        dialog.findViewById(R.id.pa_ib_share).performClick();
        // Sharing starts a chooser; the real ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The shared stream is a file URI for the downloaded copy, not the server's file.
        assertEquals(Uri.fromFile(local), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
