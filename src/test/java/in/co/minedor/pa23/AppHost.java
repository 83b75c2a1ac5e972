package in.co.minedor.pa23;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.Login;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.DbHelper;
import in.co.minedor.pa23.fragment.OrgDashboard;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: a Robolectric device with the Google Play services package installed and
 * the app's runtime permissions granted, and the stub server of stubs/ on the address that the
 * string resource server_address names. Runs and tests start from it.
 */
public abstract class AppHost {

    protected StubServer server;
    protected Application app;

    /** Org "23"'s type on the stub server: "5" community (the default), "2" education, "4" shop. */
    protected String orgType() {
        return System.getProperty("stub.orgType", "5");
    }

    @Before
    public void startHost() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StubServer.start(8023, orgType());
        // The app's database helper is a static singleton that outlives each test's application:
        // close it so this test opens a fresh database.
        DbHelper.getInstance().closeDatabase();
    }

    @After
    public void stopHost() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds: network replies arrive from other threads. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.betweenRequests(condition)) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits for the next activity that the given one starts, and returns that activity's intent. */
    protected Intent waitForStarted(final Activity from) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(from).peekNextStartedActivity() != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no screen started; last message: " + lastMessage(from));
        }
        return shadowOf(from).getNextStartedActivity();
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    protected void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** The text of the newest Snackbar on the activity's screen, else of the newest Toast. */
    protected String lastMessage(Activity activity) {
        TextView snackbar = findSnackbarText(activity.getWindow().getDecorView());
        if (snackbar != null) {
            return snackbar.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity's newest message is the given one: replies arrive after the server acts. */
    protected void waitForMessage(final Activity activity, final String message) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return message.equals(lastMessage(activity));
                }
            });
        } catch (AssertionError e) {
            assertEquals(message, lastMessage(activity));
        }
    }

    private TextView findSnackbarText(View view) {
        if (view.getId() == R.id.snackbar_text) {
            return (TextView) view;
        }
        TextView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inChild = findSnackbarText(((ViewGroup) view).getChildAt(i));
                found = inChild != null ? inChild : found;
            }
        }
        return found;
    }

    /** Starts the launcher's Login screen and waits until it has the device's registration id. */
    protected Login startLogin() throws Exception {
        Login login = launch(Login.class, null).get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !AppUtilities.getRegistrationId().isEmpty();
            }
        });
        return login;
    }

    /** Logs in from the launcher and returns the intent of the home screen it opens. */
    protected Intent logIn(String loginId, String password) throws Exception {
        Login login = startLogin();
        type(login, R.id.editText_userName, loginId);
        type(login, R.id.editText_Password, password);
        click(login, R.id.button_login_submit);
        return waitForStarted(login);
    }

    /** Logs the seeded user in and opens the home screen that login leads to, with its first screen shown. */
    protected Home logInToHome() throws Exception {
        return logInToHome("demo", "demo123");
    }

    /** Logs the given user in and opens the home screen that login leads to, with its first screen shown. */
    protected Home logInToHome(String loginId, String password) throws Exception {
        Intent intent = logIn(loginId, password);
        @SuppressWarnings("unchecked")
        Class<? extends Home> homeClass = (Class<? extends Home>) Class.forName(intent.getComponent().getClassName());
        final Home home = launch(homeClass, intent).get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shownFragment(home) != null;
            }
        });
        return home;
    }

    /** The screen shown in the home screen's main frame. */
    protected Fragment shownFragment(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
    }

    /** Waits until the home screen's main frame shows a screen of the given class, and returns it. */
    protected <T extends Fragment> T waitForFragment(final FragmentActivity activity, final Class<T> screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(shownFragment(activity));
            }
        });
        return screen.cast(shownFragment(activity));
    }

    /** Picks an item of the navigation drawer, as a tap on it does. */
    protected void openDrawerItem(Activity home, int itemId) {
        NavigationView drawer = home.findViewById(R.id.home_navigation_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text view below the given view that shows exactly the given text. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the dashboard tile with the given label, as the user does. */
    protected void openTile(Home home, String label) throws Exception {
        RecyclerView grid = waitForFragment(home, OrgDashboard.class).getView().findViewById(R.id.app_recycler_view_list);
        View tile = null;
        for (int row = 0; tile == null && row < grid.getAdapter().getItemCount(); row++) {
            grid.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            tile = findText(grid.findViewHolderForAdapterPosition(row).itemView, label);
        }
        assertNotNull(label, tile);
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the message dialog that the screen shows (not its progress dialog), and returns it. */
    protected AlertDialog waitForMessageDialog() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A copy of the stub server's record of the given list with the given code (an organization by its orgId). */
    protected JsonObject record(String list, String code) {
        for (JsonElement e : server.getList(list)) {
            JsonObject o = e.getAsJsonObject();
            if (code.equals(o.has("code") ? o.get("code").getAsString() : o.get("orgId").getAsString())) {
                return o.deepCopy();
            }
        }
        throw new AssertionError(code + " not in " + list);
    }
}
