/*
 * Robolectric tests of editing a family and one of its members. Each test logs in, finds the
 * family's row in the Families list and opens it, then drives the edit screens and checks the
 * records in the server's lists. The home field set by openFamily is what screen() and
 * answerImageChooser act on, so openFamily must run first in each test. A photo is supplied by
 * answering the pending activity-for-result request with a bitmap. serverRecord then finds the
 * saved record by its code so the description, occupation and uploaded image path can be checked.
 */
package in.co.minedor.pa23.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyEditTest extends AppHost {

    /**
     * Set by openFamily; screen() and answerImageChooser read it, so neither works before a test
     * has opened a family.
     */
    private Home home;

    /**
     * Looked up afresh on every call because the shown fragment changes after each navigation; a
     * view kept from an earlier screen would belong to the previous fragment.
     */
    private View screen() {
        return shownFragment(home).getView();
    }

    /** Logs in, opens the Families tile and then the named family, and waits until its closeness is worked out. */
    private void openFamily(String loginId, String password, String name) throws Exception {
        home = logInToHome(loginId, password);
        openTile(home, "Families");
        waitForFragment(home, FamilyList.class);
        RecyclerView list = home.findViewById(R.id.fl_rv_list);
        // Each poll measures and lays the list out in a 1000 by 4000 box so rows get bound without
        // a real window. It returns true only after clicking the row whose name matches, so the
        // wait ends once the family has loaded and been tapped.
        waitUntil(() -> {
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, letting the list take whatever
            // size its rows need.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.contentEquals(((TextView) row.findViewById(R.id.ofi_tv_name)).getText())) {
                    // The click goes to the row's whole layout rather than the name text, since
                    // that layout is what the test uses to open the family.
                    row.findViewById(R.id.ofi_ll_complete_layout).performClick();
                    return true;
                }
            }
            return false;
        });
        waitForFragment(home, ViewFamily.class);
        // The own-family arrow is tinted once the background pass over the tree has ended.
        waitUntil(() -> ((ImageView) screen().findViewById(R.id.fn_iv_middle_family_navigation)).getColorFilter() != null);
    }

    /** Answers the image chooser that FetchImage opened, as the camera does, with a small photo. */
    private void answerImageChooser() {
        // Runs the work the image click posted so the chooser's start request is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next pending start-for-result request; the assert fails the test if tapping
        // the image started nothing.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(request);
        Intent data = new Intent();
        // The bitmap travels in the "data" extra, which is where a camera puts its thumbnail; 8 by
        // 8 pixels keeps it small.
        data.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Passing the request's own intent lets Robolectric match it to the request code the
        // fragment asked with, so the result reaches its onActivityResult.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, data);
        // Runs whatever the result handler posted, such as showing the chosen image, before the
        // test saves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A linear scan by the "code" field that returns null when nothing matches. A caller can
     * change fields on the returned object, as memberIsViewedAndEditedWithAPhoto does, and can
     * read values the server writes later from the same object.
     */
    private JsonObject serverRecord(String list, String code) {
        for (int i = 0; i < server.getList(list).size(); i++) {
            JsonObject o = server.getList(list).get(i).getAsJsonObject();
            if (code.equals(o.get("code").getAsString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void memberEditsTheirFamilyWithAPhoto() throws Exception {
        openFamily("demo", "demo123", "Arun Sharma family");
        // The demo login belongs to this family, so the edit button must be visible before it is
        // tapped.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.vf_button_edit).getVisibility());
        screen().findViewById(R.id.vf_button_edit).performClick();
        waitForFragment(home, EditFamily.class);
        ((EditText) screen().findViewById(R.id.enf_et_family_description)).setText("The Sharmas of Green Valley");
        screen().findViewById(R.id.enf_iv_image).performClick();
        answerImageChooser();
        screen().findViewById(R.id.enf_button_edit).performClick();

        // Saving ends in a message dialog; the server record is read only after it appears, so the
        // update has reached the server by then.
        AlertDialog done = waitForMessageDialog();
        JsonObject family = serverRecord("families", "1000803");
        assertEquals("The Sharmas of Green Valley", family.get("description").getAsString());
        // The record's imagePath must name a file the server actually received, which shows the
        // photo was uploaded along with the description.
        assertNotNull(server.getUploadedFile(family.get("imagePath").getAsString()));
        // Confirming the message sends the user back to the organization dashboard.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFragment(home, OrgDashboard.class);
    }

    @Test
    public void familyEditIsHiddenFromNonMembers() throws Exception {
        // Ravi (Rohan Verma) is no close or distant relative of the Arun Sharma family.
        openFamily("ravi", "ravi123", "Arun Sharma family");
        // GONE rather than INVISIBLE: the button takes no space for a non-member.
        assertEquals(View.GONE, screen().findViewById(R.id.vf_button_edit).getVisibility());
    }

    @Test
    public void memberIsViewedAndEditedWithAPhoto() throws Exception {
        openFamily("demo", "demo123", "Arun Sharma family");
        // Changed on the server since the list was stored: the member screen refreshes it.
        JsonObject asha = serverRecord("members", "1000904");
        // Both fields change on the server copy only, so the device's stored list still holds the
        // old qualification until the member screen fetches the record again.
        asha.addProperty("qualification", "M Tech");
        asha.addProperty("modifiedOn", "1");
        // Opens the female head's card inside the family screen, which is Asha Sharma's record
        // 1000904.
        screen().findViewById(R.id.vf_layout_female_head).findViewById(R.id.fmi_rv_outer_layout).performClick();
        waitForFragment(home, ViewFamilyMember.class);
        // Passes only once the refreshed "M Tech" is on screen, proving the member screen fetched
        // the changed record.
        waitUntil(() -> "M Tech".contentEquals(((TextView) screen().findViewById(R.id.vfm_tv_qualification)).getText()));
        assertEquals("Asha Sharma", ((TextView) screen().findViewById(R.id.vfm_tv_name)).getText().toString());
        // The edit button appears later than the member details, so the test waits for it before
        // tapping.
        waitUntil(() -> screen().findViewById(R.id.vfm_button_edit).getVisibility() == View.VISIBLE);

        screen().findViewById(R.id.vfm_button_edit).performClick();
        waitForFragment(home, CreateFamilyMember.class);
        ((EditText) screen().findViewById(R.id.cnfm_et_occupation)).setText("Architect");
        screen().findViewById(R.id.cnfm_iv_image).performClick();
        answerImageChooser();
        // The add button of the member form also saves an edit; the "Updated." message marks that
        // the server has the change.
        screen().findViewById(R.id.cnfm_button_add).performClick();
        waitForMessage(home, "Updated.");
        assertEquals("Architect", asha.get("occupation").getAsString());
        assertNotNull(server.getUploadedFile(asha.get("imagePath").getAsString()));
        // The qualification survives the edit, so the form started from the refreshed record and
        // not the stale stored one.
        assertEquals("M Tech", asha.get("qualification").getAsString());
    }
}
