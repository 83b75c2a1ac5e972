/*
 * Drives login against the host's test server. A seeded user reaches Home showing the org
 * dashboard, with the org's logo and background stored as files on the device. A wrong password
 * leaves the user logged out and shows the server's own refusal text.
 */
package in.co.minedor.pa23.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.fragment.OrgDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHost {

    @Test
    public void seededUserLogsInToTheOrgDashboard() throws Exception {
        Home home = logInToHome();
        assertEquals(Home.class, home.getClass());
        // The flag is read with a false default, so an absent preference fails the check instead
        // of passing it.
        assertTrue(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
        assertTrue(shownFragment(home) instanceof OrgDashboard);
        // The org's logo and background were fetched from the addresses the server gave.
        assertTrue(new File(AppUtilities.readFromPref("APP_LOGO_PATH")).isFile());
        assertTrue(new File(AppUtilities.readFromPref("APP_BG_PATH")).isFile());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Login login = startLogin();
        type(login, R.id.editText_userName, "demo");
        type(login, R.id.editText_Password, "wrong12");
        click(login, R.id.button_login_submit);
        // The expected text is the server's message, shown as sent.
        waitForMessage(login, "Invalid login id or password.");
        assertFalse(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
    }
}
