/*
 * Robolectric tests cover the profile screens. They check the read-only profile groups, editing
 * personal and contact details, the date picker and its birth-year limit, notification and
 * language settings, password change, profile picture upload, and per-organization notification
 * settings with restore. Each test logs in and keeps the activity in the home field, either
 * through profilePage or directly, and openEditor, pickDate, click and waitForMessage then act on
 * that field. After submitting, a test waits for the success message and then reads the stub
 * server's user record, and sometimes the stored preferences, to check what was saved.
 */
package in.co.minedor.pa23.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppUtilities;

import static in.co.minedor.pa23.fragment.EduResultsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppHost {

    /**
     * Set by profilePage or by the test itself; it must be set before any helper that uses it
     * runs.
     */
    private Home home;

    @Test
    public void profileShowsPersonalContactAndSettingsGroups() throws Exception {
        ViewProfile view = profilePage(ViewProfile.class);
        ExpandableListView list = view.getView().findViewById(R.id.expandableListView);
        // Three groups: personal details, contact details and settings.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        list.expandGroup(1);
        // Expanding creates no child views until the list is measured and laid out, and texts
        // reads only existing views.
        layOut(list);
        String texts = texts(list);
        assertTrue(texts, texts.contains(home.getString(R.string.personal_details_string)));
        assertTrue(texts, texts.contains(home.getString(R.string.contact_details_string)));
        assertTrue(texts, texts.contains(home.getString(R.string.settings_string)));
        assertTrue(texts, texts.contains("Asha"));
        assertTrue(texts, texts.contains("demo@mail.example"));
    }

    @Test
    public void editPersonalDetailsWithTheDatePicker() throws Exception {
        openEditor(R.id.button_editPersonalDetails, EditPersonalDetails.class);
        type(home, R.id.edittext_epd_first_name, "Asha Rani");
        // The month is zero-based, so 4 is May, and the field reads "20-05-1985".
        pickDate(1985, 4, 20);
        assertEquals("20-05-1985", ((EditText) home.findViewById(R.id.edittext_epd_dob)).getText().toString());
        click(home, R.id.button_epd_submit);
        waitForMessage(R.string.edit_personal_dtl_success_message);
        JsonObject user = server.getUser("demo");
        assertEquals("Asha Rani", user.get("firstName").getAsString());
        assertEquals("20-05-1985", user.get("dob").getAsString());
        // The new birth date is also kept in the app's preferences.
        assertEquals("20-05-1985", AppUtilities.readFromPref("dob"));
    }

    @Test
    public void aBirthDateAfter2011IsRefused() throws Exception {
        openEditor(R.id.button_editPersonalDetails, EditPersonalDetails.class);
        // Month 0 is January; 2015 is past the 2011 limit.
        pickDate(2015, 0, 1);
        click(home, R.id.button_epd_submit);
        // The expected message is the refusal text filled in with the year 2011.
        waitForMessage(home, AppUtilities.getMessage(R.string.dob_too_early, new Object[]{2011}));
        // The server keeps its seeded birth date, so nothing was saved.
        assertEquals("01-01-1990", server.getUser("demo").get("dob").getAsString());
    }

    @Test
    public void editContactDetails() throws Exception {
        openEditor(R.id.button_editContactDetails, EditContactDetails.class);
        type(home, R.id.edittext_ecd_mobile1, "5550100099");
        type(home, R.id.edittext_ecd_email2, "asha@other.example");
        click(home, R.id.button_ecd_submit);
        waitForMessage(R.string.edit_contact_dtl_success_message);
        JsonObject user = server.getUser("demo");
        assertEquals("5550100099", user.get("mobile1").getAsString());
        assertEquals("asha@other.example", user.get("email2").getAsString());
    }

    @Test
    public void editNotificationAndLanguageSettings() throws Exception {
        openEditor(R.id.button_editSettings, EditSettings.class);
        ((CompoundButton) home.findViewById(R.id.togglebutton_esd_sms)).setChecked(false);
        ((CompoundButton) home.findViewById(R.id.switch_esd_language)).setChecked(false);
        click(home, R.id.button_esd_submit);
        waitForMessage(R.string.edit_settings_success_message);
        JsonObject user = server.getUser("demo");
        assertFalse(user.get("smsNotif").getAsBoolean());
        // Email notification was not touched, so it stays on.
        assertTrue(user.get("emailNotif").getAsBoolean());
        // Turning the language switch off saves language code "0".
        assertEquals("0", user.get("languageCode").getAsString());
        // The default of true means this passes only if false was actually stored.
        assertFalse(AppUtilities.readBooleanFromPref("smsNotif", true));
    }

    @Test
    public void changePassword() throws Exception {
        openEditor(R.id.button_changePassword, ChangePassword.class);
        type(home, R.id.edittext_cp_old_password, "demo123");
        type(home, R.id.edittext_cp_new_password, "fresh456");
        type(home, R.id.edittext_cp_confirm_password, "fresh456");
        click(home, R.id.button_cp_submit);
        waitForMessage(R.string.change_password_success_msg);
        assertEquals("fresh456", server.getUser("demo").get("password").getAsString());
    }

    @Test
    public void changeTheProfilePicture() throws Exception {
        openEditor(R.id.button_editImageDetails, SelectProfileImage.class);
        click(home, R.id.button_spi_select_image);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker request is answered with a 40 by 40 bitmap under "data".
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, result);
        click(home, R.id.button_spi_submit);
        waitForMessage(R.string.edit_profile_image_success_message);
        String url = server.getUser("demo").get("profileImg").getAsString();
        assertEquals(url, AppUtilities.readFromPref("profileImg"));
        // The uploaded file is looked up by the URL the server stored for the user.
        byte[] served = server.getUploadedFile(url);
        assertNotNull(served);
        // The stored upload decodes to a width of 400, so the 40-pixel bitmap is scaled up before
        // it is sent.
        assertEquals(400, BitmapFactory.decodeByteArray(served, 0, served.length).getWidth());
    }

    @Test
    public void orgNotificationSettingsAreSavedAndRestored() throws Exception {
        home = logInToHome();
        openTile(home, home.getString(R.string.settings_string));
        waitForFragment(home, OrgSettings.class);
        ((CompoundButton) home.findViewById(R.id.togglebutton_eos_sms)).setChecked(false);
        ((CompoundButton) home.findViewById(R.id.togglebutton_eos_news)).setChecked(false);
        click(home, R.id.button_eos_update);
        waitForMessage(R.string.edit_user_org_setting_success_message);
        // Notification preferences kept at the server for organization 23.
        JsonObject prefs = server.getUser("demo").getAsJsonObject("orgPrefs").getAsJsonObject("23");
        assertFalse(prefs.get("sms").getAsBoolean());
        assertFalse(prefs.get("news").getAsBoolean());
        // The email setting was not touched and stays on.
        assertTrue(prefs.get("emails").getAsBoolean());

        click(home, R.id.button_eos_restore_settings);
        // A final reference lets the anonymous Callable read the preferences object fetched above.
        final JsonObject restored = prefs;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return restored.get("sms").getAsBoolean() && restored.get("news").getAsBoolean();
            }
        });
        // The restored setting is also shown back in the toggle.
        assertTrue(((CompoundButton) home.findViewById(R.id.togglebutton_eos_sms)).isChecked());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Fragment> T profilePage(Class<T> page) throws Exception {
        home = logInToHome();
        openDrawerItem(home, R.id.nd_item_profile);
        ProfileTab tab = waitForFragment(home, ProfileTab.class);
        // Profile pages are child fragments of ProfileTab; the first one of the requested class is
        // returned, and the test fails if there is none.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " page");
    }

    private <T extends Fragment> T openEditor(int buttonId, Class<T> screen) throws Exception {
        // Editors open from the EditProfile page's buttons.
        EditProfile menu = profilePage(EditProfile.class);
        menu.getView().findViewById(buttonId).performClick();
        return waitForFragment(home, screen);
    }

    private void pickDate(int year, int month, int day) throws Exception {
        click(home, R.id.edittext_epd_dob);
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is found through the tag "datePicker".
        AppDatePickerDialog picker = (AppDatePickerDialog) home.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // updateDate takes a zero-based month, as the callers pass it.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForMessage(int resId) throws Exception {
        waitForMessage(home, home.getString(resId));
    }


    private static void layOut(View view) {
        // A width of 1080 and a height of 20000, both exact, give the list room to create a view
        // for every expanded row.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
