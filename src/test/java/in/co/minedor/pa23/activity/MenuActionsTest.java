/*
 * Exercises the home screen's options menu and drawer actions after a seeded login. Logout and
 * reset both pass through a confirmation dialog and end at Login with the session flag cleared.
 * Only reset wipes the stored org record and profile fields, and it keeps the user id. The
 * error-report action uploads the errors that processException stored, then empties that store, so
 * a second run reports nothing to process. Help and Contact Us replace the fragment shown in Home,
 * while Tell a Friend starts a share chooser.
 */
package in.co.minedor.pa23.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.fragment.ContactUs;
import in.co.minedor.pa23.fragment.Help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The options menu (menu_home) and the drawer's global actions on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest extends AppHost {

    /** Picks an options-menu item and, where it asks, confirms with Yes; returns the screen started next. */
    private Intent pickMenuItemAndConfirm(Home home, int itemId) throws Exception {
        // Robolectric hands the item straight to the activity's menu handling, so no menu has to
        // be opened on screen.
        shadowOf(home).clickMenuItem(itemId);
        // The confirmation is taken as the newest dialog Robolectric recorded. If the item showed
        // none, confirm is null and the next line throws.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next screen is waited for rather than read at once, since its launch follows the Yes
        // click.
        return waitForStarted(home);
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        Home home = logInToHome();
        Intent next = pickMenuItemAndConfirm(home, R.id.action_logout);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("Please login to proceed...", next.getStringExtra("USER_MESSAGE"));
        assertFalse(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
        // Logout finishes Home but keeps the org record with id "23" in the database, unlike reset
        // below.
        assertTrue(home.isFinishing());
        assertNotNull(AppDbUtilities.getOrganizationById("23"));
    }

    @Test
    public void resetAppWipesDataKeepsTheUserIdAndLogsOut() throws Exception {
        Home home = logInToHome();
        Intent next = pickMenuItemAndConfirm(home, R.id.action_restore_app);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertFalse(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
        // The reset request flag must be back to false once the wipe has run.
        assertFalse(AppUtilities.readBooleanFromPref("RESET_APP", false));
        // Profile fields such as firstName read back empty, while USER_ID keeps the seeded "1001".
        assertEquals("", AppUtilities.readFromPref("firstName"));
        assertEquals("1001", AppUtilities.readFromPref("USER_ID"));
        assertNull(AppDbUtilities.getOrganizationById("23"));
    }

    @Test
    public void errorReportSendsTheStoredErrors() throws Exception {
        final Home home = logInToHome();
        // One stored error record; the count of 1 also shows the store was empty after login.
        AppUtilities.processException(new IllegalStateException("broken tile"), "test", null, "MenuActionsTest");
        assertEquals(1, AppDbUtilities.getErrorCOList().size());

        shadowOf(home).clickMenuItem(R.id.action_send_error_report);
        // Idling the main looper runs the posted work, so the message the action shows can be read
        // by lastMessage.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is built from the same string resource with the count 1, so it follows
        // any change of wording.
        assertEquals(AppUtilities.getMessage(R.string.errors_processed_msg, new Object[]{1}), lastMessage(home));
        // The upload completes later, so the loop waits until the server holds one report and the
        // local error list is empty.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getList("errorReports").size() == 1 && AppDbUtilities.getErrorCOList().isEmpty();
            }
        });
        // The report carries the errors in an ERROR_LIST array, and the exception text must appear
        // inside it.
        JsonArray sent = server.getList("errorReports").get(0).getAsJsonObject().getAsJsonArray("ERROR_LIST");
        assertTrue(sent.toString(), sent.toString().contains("broken tile"));

        // With the store now empty, a second run shows the nothing-to-process message instead of
        // sending.
        shadowOf(home).clickMenuItem(R.id.action_send_error_report);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.nothing_to_process), lastMessage(home));
    }

    @Test
    public void helpOpensTheHelpScreen() throws Exception {
        Home home = logInToHome();
        shadowOf(home).clickMenuItem(R.id.action_help);
        waitForFragment(home, Help.class);
    }

    @Test
    public void contactUsInTheDrawerOpensTheContactPage() throws Exception {
        Home home = logInToHome();
        openDrawerItem(home, R.id.nd_item_contact_us);
        ContactUs contactUs = waitForFragment(home, ContactUs.class);
        // The contact page counts as built once its profile image view exists.
        assertNotNull(contactUs.getView().findViewById(R.id.imageView_vp_profile_image));
    }

    @Test
    public void tellAFriendSharesTheAppLink() throws Exception {
        Home home = logInToHome();
        openDrawerItem(home, R.id.nd_item_tell_a_friend);
        // Tell a Friend starts a chooser that wraps an ACTION_SEND intent, whose text must contain
        // the app's store listing address.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }
}
