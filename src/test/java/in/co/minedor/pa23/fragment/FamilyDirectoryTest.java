/*
 * Covers the Families tile: list order and sorting, toolbar search that also matches members'
 * names, lookup by family code on the server, walking the family tree with the navigation arrows,
 * and viewing details refreshed from the server. Tests change the host server's families, members
 * and familyChildren lists after the list is stored on the device, so what the screens show proves
 * a fresh fetch. The home field is set by openFamilyList, which every test calls first, and the
 * helpers read through it. Reflection reaches FamilyList's search index and AppController's Volley
 * request queue.
 */
package in.co.minedor.pa23.fragment;

import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppController;

import static in.co.minedor.pa23.fragment.EduResultsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyDirectoryTest extends AppHost {

    /**
     * Set by openFamilyList; the helpers read it, so they work only after that call.
     */
    private Home home;

    /** Logs in and opens the Families tile; the list is fetched from the server and stored. */
    private void openFamilyList() throws Exception {
        home = logInToHome();
        openTile(home, "Families");
        waitForFragment(home, FamilyList.class);
        // Three families are shown once the server's list has been stored and laid out.
        waitUntil(() -> shownNames().size() == 3);
    }

    /**
     * Idles, then forces layout at a fixed 1000 by 4000 size so the rows become children, and
     * reads each row's name in child order. Only rows that fit that height are read.
     */
    private List<String> shownNames() {
        RecyclerView list = home.findViewById(R.id.fl_rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Both specs of 0 mean UNSPECIFIED with no size.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Rows that animate out stay children until their animation ends.
        list.getItemAnimator().endAnimations();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ofi_tv_name)).getText().toString());
        }
        return names;
    }

    /** Picks an entry of the newest dialog that lists items (options, sort, member pickers). */
    private void pickInDialog(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void familyListIsSearchedFromTheToolbar() throws Exception {
        openFamilyList();
        // Search starts once the list's search index holds every family.
        Field index = FamilyList.class.getDeclaredField("familySearchTextList");
        index.setAccessible(true);
        // The index is read from the fragment shown at each poll, until it holds all three
        // families.
        waitUntil(() -> ((List<?>) index.get(shownFragment(home))).size() == 3);
        Toolbar toolbar = home.findViewById(R.id.app_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        // Rohan is a son in the Vikram Verma family: members' names are searched too.
        searchView.setQuery("rohan", false);
        // setQuery without submitting still filters, since the list reacts to the text as it
        // changes.
        assertEquals(Arrays.asList("Vikram Verma family"), shownNames());
        // Clearing the query brings back all three rows.
        searchView.setQuery("", false);
        assertEquals(3, shownNames().size());
    }

    @Test
    public void familyListComesByAnniversaryAndIsSortedByName() throws Exception {
        openFamilyList();
        // The initial order differs from name order, so the sort below is observable.
        assertEquals(Arrays.asList("Vikram Verma family", "Arun Sharma family", "Ramesh Verma family"), shownNames());
        click(home, R.id.fl_fab_options);
        // Entry 1 of the options dialog, then entry 1 of the dialog it opens, give ascending name
        // order.
        pickInDialog(1);
        pickInDialog(1);
        assertEquals(Arrays.asList("Arun Sharma family", "Ramesh Verma family", "Vikram Verma family"), shownNames());
    }

    /**
     * Option 0 opens SelectFamilyDialog under the tag LOCAL_DIALOG; the code is typed into it and
     * Continue is pressed.
     */
    private void findByCode(String code) throws Exception {
        click(home, R.id.fl_fab_options);
        pickInDialog(0);
        SelectFamilyDialog dialog = (SelectFamilyDialog) home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG");
        ((EditText) dialog.getView().findViewById(R.id.sfd_et_member_code)).setText(code);
        dialog.getView().findViewById(R.id.sfd_button_continue).performClick();
    }

    /**
     * Polls until ViewFamily is shown with that name. contentEquals compares the shown
     * CharSequence with the String.
     */
    private ViewFamily waitForFamily(String name) throws Exception {
        waitUntil(() -> shownFragment(home) instanceof ViewFamily
                && name.contentEquals(((TextView) shownFragment(home).getView().findViewById(R.id.vf_tv_name)).getText()));
        return (ViewFamily) shownFragment(home);
    }

    /**
     * Pairs keys with values. An odd count throws ArrayIndexOutOfBoundsException. orgCode "23" and
     * modifiedOn "1" are added last, so they override the same keys.
     */
    private static JsonObject record(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        o.addProperty("orgCode", "23");
        o.addProperty("modifiedOn", "1");
        return o;
    }

    private static JsonObject member(String code, String name, String gender) {
        // A married member with empty birth date, image and user code.
        return record("code", code, "name", name, "gender", gender, "maritalStatus", "M", "dob", "", "imagePath", "", "userCode", "");
    }

    private static JsonObject family(String code, String name, String male, String female) {
        // A family with zero sons and daughters and no anniversary.
        return record("code", code, "name", name, "maleMemberCode", male, "femaleMemberCode", female,
                "sons", "0", "daughters", "0", "anniversary", "", "imagePath", "");
    }

    @Test
    public void familyIsFoundByItsCodeOnTheServer() throws Exception {
        openFamilyList();
        // Registered on the server after the list was stored on the device.
        server.getList("families").add(family("1000804", "Kapoor family", "", ""));
        findByCode("1000804");
        // The family exists only on the server, so showing it proves the code was looked up there.
        waitForFamily("Kapoor family");

        // One found on the device, then Back at once, before its refresh returns: the reply must
        // not reach the closed screen.
        EduResultsTest.back(home);
        waitForFragment(home, FamilyList.class);
        // The private Volley queue is read so a finished-request listener can be attached to it.
        Field queue = AppController.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        AtomicBoolean refreshFinished = new AtomicBoolean();
        ((RequestQueue) queue.get(AppController.getInstance())).addRequestFinishedListener(
                request -> refreshFinished.compareAndSet(false, String.valueOf(request.getTag()).endsWith("ViewFamily")));
        // Inside the block, idling shows ViewFamily from device data at once, then Back closes it
        // while its refresh is still pending.
        server.betweenRequests(() -> {
            findByCode("1000801");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shownFragment(home) instanceof ViewFamily);
            EduResultsTest.back(home);
            return null;
        });
        // Once that refresh has finished, FamilyList must still be shown, so the late reply did
        // not bring the closed screen back.
        waitUntil(refreshFinished::get);
        assertTrue(shownFragment(home) instanceof FamilyList);
    }

    @Test
    public void unknownFamilyCodeShowsTheServersError() throws Exception {
        openFamilyList();
        findByCode("1999999");
        // The toast must carry exactly the server's message, and the list stays on screen.
        waitUntil(() -> ShadowToast.showedToast("No family has the code '1999999'."));
        assertTrue(shownFragment(home) instanceof FamilyList);
    }

    /**
     * Clicks the row whose name matches. Only laid-out children are searched, so a row outside
     * them is silently skipped.
     */
    private void openFamily(String name) {
        RecyclerView list = home.findViewById(R.id.fl_rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.ofi_tv_name)).getText())) {
                row.findViewById(R.id.ofi_ll_complete_layout).performClick();
            }
        }
    }

    private void arrow(int id) {
        // Clicks a navigation arrow, found by id, in the fragment shown now.
        shownFragment(home).getView().findViewById(id).performClick();
    }

    @Test
    public void familyTreeIsWalkedWithTheNavigationArrows() throws Exception {
        openFamilyList();
        // Recorded on the server after the list was stored: Priya Sharma married Karan Gupta, whose
        // parents' family is new too.
        server.getList("members").add(member("1000909", "Karan Gupta", "M"));
        server.getList("members").add(member("1000910", "Mohan Gupta", "M"));
        server.getList("members").add(member("1000911", "Kamla Gupta", "F"));
        server.getList("families").add(family("1000804", "Karan Gupta family", "1000909", "1000908"));
        server.getList("families").add(family("1000805", "Mohan Gupta family", "1000910", "1000911"));
        server.getList("familyChildren").add(record("code", "1000815", "familyCode", "1000805", "childType", "S",
                "familyMemberCode", "1000909"));

        // The expected screens follow the records added above. Bottom reaches the family made for
        // the new couple, and top reaches the family that lists the husband as a son.
        openFamily("Vikram Verma family");
        waitForFamily("Vikram Verma family");
        arrow(R.id.fn_iv_right_family_navigation);
        waitUntil(() -> "No brother found in the family list.".equals(lastMessage(home)));
        arrow(R.id.fn_iv_left_family_navigation);
        waitForFamily("Arun Sharma family");
        arrow(R.id.fn_iv_bottom_family_navigation);
        waitForFamily("Karan Gupta family");
        arrow(R.id.fn_iv_top_family_navigation);
        waitForFamily("Mohan Gupta family");
        // A member's own family, from the member's screen.
        shownFragment(home).getView().findViewById(R.id.vf_ll_child_list).findViewById(R.id.fmi_rv_outer_layout).performClick();
        waitForFragment(home, ViewFamilyMember.class);
        arrow(R.id.fn_iv_middle_family_navigation);
        waitForFamily("Karan Gupta family");
    }

    @Test
    public void familyIsViewedWithTheServersLatestDetails() throws Exception {
        openFamilyList();
        // The server's record for family 1000803 gains an address, with its modifiedOn set too,
        // before the family is opened.
        for (int i = 0; i < server.getList("families").size(); i++) {
            JsonObject family = server.getList("families").get(i).getAsJsonObject();
            if ("1000803".equals(family.get("code").getAsString())) {
                family.addProperty("address", "12 Hill Road");
                family.addProperty("modifiedOn", "1");
            }
        }
        openFamily("Arun Sharma family");
        View screen = waitForFamily("Arun Sharma family").getView();
        // The address appears only after the refresh arrives, so it is waited for.
        waitUntil(() -> "12 Hill Road".equals(text(screen, R.id.vf_tv_address)));
        assertEquals("Arun Sharma", text(screen.findViewById(R.id.vf_layout_male_head), R.id.fmi_tv_name));
        assertEquals("Asha Sharma", text(screen.findViewById(R.id.vf_layout_female_head), R.id.fmi_tv_name));
        assertEquals("Priya Sharma", text(screen.findViewById(R.id.vf_ll_child_list), R.id.fmi_tv_name));

        // A family without an anniversary shows neither a date nor years of marriage.
        EduResultsTest.back(home);
        // After Back, the list must be shown again with three laid-out rows before openFamily can
        // find a row by name.
        waitUntil(() -> shownFragment(home) instanceof FamilyList && shownNames().size() == 3);
        openFamily("Ramesh Verma family");
        View ramesh = waitForFamily("Ramesh Verma family").getView();
        // With no anniversary, both the date and the years-of-marriage views are GONE rather than
        // empty.
        assertEquals(View.GONE, ramesh.findViewById(R.id.vf_tv_anniversary).getVisibility());
        assertEquals(View.GONE, ramesh.findViewById(R.id.vf_tv_marriage_years).getVisibility());
    }
}
