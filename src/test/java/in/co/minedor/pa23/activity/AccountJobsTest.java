/*
 * Each test starts at Login, taps a button, and checks which screen the resulting intent names. It
 * then launches that screen by hand with the same intent, because the test does not start it
 * automatically. Results are checked in the UI (field errors, dialogs, messages) and in the stub
 * server's records, the saved preferences and the local database.
 */
package in.co.minedor.pa23.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.co.NotificationCO;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the login screen: register, check a login id, forgot password, contact page, restart. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppHost {

    /** Opens the screen that a Login button starts. */
    private <T extends android.app.Activity> T openFromLogin(int buttonId, Class<T> screen) throws Exception {
        // startLogin returns only after a registration id exists, so screens opened from Login
        // have it.
        Login login = startLogin();
        click(login, buttonId);
        Intent intent = waitForStarted(login);
        // The class name is checked before launching, so a wrong screen fails here with a clear
        // message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent).get();
    }

    /**
     * Fills every required field except the birth date, so each test decides whether to pick one;
     * the password and its confirmation are the same.
     */
    private void fillNewUser(AddNewUser form, String loginId) {
        type(form, R.id.edittext_anu_login_id, loginId);
        type(form, R.id.edittext_anu_password, "secret12");
        type(form, R.id.edittext_anu_confirm_password, "secret12");
        type(form, R.id.edittext_anu_first_name, "Asha");
        type(form, R.id.edittext_anu_last_name, "Verma");
        type(form, R.id.edittext_anu_mobile1, "9876543210");
        type(form, R.id.edittext_anu_pincode, "452001");
        ((CheckBox) form.findViewById(R.id.checkBox_anu_tnc)).setChecked(true);
    }

    /** Checks the login id on the form and waits for the message that holds the expected text. */
    private void checkLoginId(final AddNewUser form, String loginId, final String expected) throws Exception {
        type(form, R.id.edittext_anu_login_id, loginId);
        click(form, R.id.button_anu_check_login_id);
        // The message is matched with contains, not equals, and null is allowed while no message
        // has shown yet.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                String message = lastMessage(form);
                return message != null && message.contains(expected);
            }
        });
    }

    private void pickBirthDate(AddNewUser form, int year, int month, int day) throws Exception {
        click(form, R.id.button_anu_dob);
        shadowOf(Looper.getMainLooper()).idle();
        // The form adds its date picker under the tag "datePicker"; idling the looper first makes
        // sure the fragment is attached.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        assertTrue(dialog.isShowing());
        // DatePicker months start at 0, so month 4 is May, and 15 of month 4 of 1990 shows as
        // "15-05-1990".
        dialog.updateDate(year, month, day);
        // The callback that sets the text runs only after the positive button is clicked and the
        // looper is idled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserRegistersAndIsLoggedInToHome() throws Exception {
        AddNewUser form = openFromLogin(R.id.button_login_new_user, AddNewUser.class);
        fillNewUser(form, "asha");
        pickBirthDate(form, 1990, 4, 15);
        assertEquals("15-05-1990", ((TextView) form.findViewById(R.id.textview_anu_dob)).getText().toString());
        click(form, R.id.button_anu_submit);

        // After registering, the form returns to Login with IS_NEW_USER set, and the server stores
        // the birth date in the same day-month-year form the screen shows.
        Intent toLogin = waitForStarted(form);
        assertTrue(toLogin.getBooleanExtra("IS_NEW_USER", false));
        JsonObject user = server.getUser("asha");
        assertNotNull(user);
        assertEquals("15-05-1990", user.get("dob").getAsString());

        // Launched with that intent, Login opens Home by itself, with no login id or password
        // typed.
        Login login = launch(Login.class, toLogin).get();
        Intent home = waitForStarted(login);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
        // The saved USER_ID must be the userCode that the stub server gave the new user.
        assertEquals(user.get("userCode").getAsString(), AppUtilities.readFromPref("USER_ID"));

        // The new user's inbox holds the organization's notifications, none of another user's.
        Home shown = launch(Home.class, home).get();
        openDrawerItem(shown, R.id.nd_item_notifications);
        // The notifications list is read from the local database only after the refresh sets
        // IS_NOTIF_REFRESHED.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppUtilities.readBooleanFromPref("IS_NOTIF_REFRESHED", false);
            }
        });
        List<String> titles = new ArrayList<>();
        for (NotificationCO notification : AppDbUtilities.getAllMainNotifications()) {
            titles.add(notification.title);
        }
        // The titles are compared as an exact ordered list, so a missing, extra or reordered
        // notification fails.
        assertEquals(Arrays.asList("Survey completed", "New survey", "Cleanliness drive", "Annual general meeting"), titles);
        assertEquals("1000106", AppUtilities.readFromPref("LAST_NOTIF_ID"));
    }

    @Test
    public void registrationIsRefusedWithoutTheBirthDate() throws Exception {
        AddNewUser form = openFromLogin(R.id.button_login_new_user, AddNewUser.class);
        fillNewUser(form, "asha");
        click(form, R.id.button_anu_submit);
        // Idling lets the click's validation run; showing no dialog at all is taken to mean no
        // request went out.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((TextView) form.findViewById(R.id.textview_anu_dob)).getError());
        assertNull("no request sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginIdCheckTellsWhetherTheIdIsFree() throws Exception {
        AddNewUser form = openFromLogin(R.id.button_login_new_user, AddNewUser.class);
        // One form checks two ids in a row: the first is free on the stub server and the second
        // already exists there.
        checkLoginId(form, "asha", "'asha' is available");
        checkLoginId(form, "demo", "'demo' is already taken");
    }

    @Test
    public void forgotPasswordShowsTheServersMessageAndResetsThePassword() throws Exception {
        final ForgotPassword form = openFromLogin(R.id.button_login_forgotPassword, ForgotPassword.class);
        // An empty login id must be refused on the field itself, with no alert dialog.
        click(form, R.id.button_fp_submit);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((TextView) form.findViewById(R.id.edittext_fp_login_id)).getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(form, R.id.edittext_fp_login_id, "demo");
        click(form, R.id.button_fp_submit);
        // waitForMessageDialog skips the progress dialog and waits for the alert dialog that holds
        // the server's reply.
        String message = shadowOf(waitForMessageDialog()).getMessage().toString();
        String password = server.getUser("demo").get("password").getAsString();
        // The server must have replaced the old password, and the dialog must show the new one.
        assertFalse("demo123".equals(password));
        assertTrue(message, message.contains("temporary password: " + password));
    }

    @Test
    public void contactPageOpensBeforeLogin() throws Exception {
        ShowPage page = openFromLogin(R.id.button_login_contact_us, ShowPage.class);
        assertNotNull(page.findViewById(R.id.imageView_vp_profile_image));
        // The action bar's home item closes the page.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void loggedInUserWhoRestartsGoesStraightHome() throws Exception {
        // logIn leaves the session stored in preferences, so a fresh Login with no intent can skip
        // the form.
        logIn("demo", "demo123");
        Login login = launch(Login.class, null).get();
        // The next activity is read without waiting, so Login must start Home during its own setup
        // and then finish.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
