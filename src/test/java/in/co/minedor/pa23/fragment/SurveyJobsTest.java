/*
 * Robolectric tests of the survey screens on the shop home: listing surveys, voting once, and
 * viewing a closed survey's chart and shared text. openSurveyList logs in and waits for rows, and
 * openSurvey clicks a row found by its shown name. survey reads the server's copy of a survey by
 * code, so a test can compare the counts on screen with the server's counts.
 */
package in.co.minedor.pa23.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.activity.ShopHome;
import in.co.minedor.pa23.constants.IConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest extends ShopHost {

    /**
     * Before opening the list, this also checks that the login lands on ShopHome and that its
     * drawer shows the survey item.
     */
    private void openSurveyList() throws Exception {
        home = logInToHome();
        assertEquals(ShopHome.class, home.getClass());
        NavigationView drawer = home.findViewById(R.id.home_navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.nd_item_survey).isVisible());
        openDrawerItem(home, R.id.nd_item_survey);
        waitForFragment(home, SurveyList.class);
        // The list fills after the fragment appears, so the test waits for at least one row.
        waitUntil(() -> list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        return home.findViewById(R.id.survey_recycler_view_list);
    }

    private void openSurvey(String name) {
        // The name must be listed and its row laid out. indexOf gives -1 for a missing name, and
        // findViewHolderForAdapterPosition returns null for a row without a bound view.
        int position = listedNames(R.id.survey_recycler_view_list).indexOf(name);
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativelayout_listitem_rect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear scan of the server's surveys; returns null when no code matches.
     */
    private JsonObject survey(String code) {
        for (JsonElement survey : server.getList("surveys")) {
            if (code.equals(survey.getAsJsonObject().get("code").getAsString())) {
                return survey.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void todaysSurveysAreListedFromTheServer() throws Exception {
        openSurveyList();
        assertEquals(List.of("Pool timing", "Parking rules", "Festival venue"), listedNames(R.id.survey_recycler_view_list));
    }

    @Test
    public void voteInASurveyIsCountedOnceByTheServer() throws Exception {
        openSurveyList();
        openSurvey("Pool timing");
        waitForFragment(home, SurveyVote.class);
        RadioGroup options = (RadioGroup) ((LinearLayout) home.findViewById(R.id.vis_ll_option_layout)).getChildAt(0);
        // Clicks the second radio button of the first option group. Its stored option code is
        // 10004012 for survey 1000401.
        options.getChildAt(1).performClick();
        type(home, R.id.vis_et_survey_comment, "Evenings suit me.");
        click(home, R.id.vis_button_submit);
        // The server already holds one response, so a count of two means this vote arrived.
        waitUntil(() -> server.getList("surveyResponses").size() == 2);
        waitForMessage(home, "Your vote was recorded.");
        JsonObject response = server.getList("surveyResponses").get(1).getAsJsonObject();
        assertEquals("1000401", response.get("surveyCode").getAsString());
        assertEquals("10004012", response.get("responseOptionCode").getAsString());
        assertEquals("Evenings suit me.", response.get("comment").getAsString());
        JsonObject survey = survey("1000401");
        // After this one vote, the total is 11 and option index 1 has 6 votes.
        assertEquals("11", survey.get("votes").getAsString());
        assertEquals("6", survey.getAsJsonArray("surveyOptionList").get(1).getAsJsonObject().get("votes").getAsString());

        // The voted survey now opens as a result, with the user's own response; no second vote.
        openDrawerItem(home, R.id.nd_item_survey);
        waitForFragment(home, SurveyList.class);
        openSurvey("Pool timing");
        waitForFragment(home, ViewSurvey.class);
        assertEquals("5-7 PM", text(R.id.vs_tv_response_option));
        assertEquals("11", text(R.id.vs_tv_votes));
        // Reopening the voted survey sends nothing: there are still two responses and 11 votes.
        assertEquals(2, server.getList("surveyResponses").size());
        assertEquals("11", survey("1000401").get("votes").getAsString());
    }

    @Test
    public void closedSurveyShowsItsResultChartAndShares() throws Exception {
        openSurveyList();
        openSurvey("Festival venue");
        waitForFragment(home, ViewSurvey.class);
        assertEquals("Where should the festival be held?", text(R.id.vs_tv_survey_question));
        assertEquals("17", text(R.id.vs_tv_votes));
        PieData chart = ((PieChart) home.findViewById(R.id.vs_piechart_votes)).getData();
        // Chart labels number the options from 1. The y value at index 1 is option 2 with 9 of the
        // 17 votes, the same count the shared text shows as "2. Central park [ Votes : 9 ]".
        assertEquals(List.of("[ Option No: 1 ]", "[ Option No: 2 ]", "[ Option No: 3 ]", "[ Option No: 4 ]"), chart.getXVals());
        assertEquals(9f, chart.getDataSet().getYVals().get(1).getVal(), 0);

        // The share item is on the activity's options menu. Selecting it starts a chooser whose
        // wrapped intent carries the shared text.
        Menu menu = shadowOf(home).getOptionsMenu();
        assertTrue(menu.findItem(IConstants.SHARE_OPTION_MENU_ID).isVisible());
        home.onMenuItemSelected(0, menu.findItem(IConstants.SHARE_OPTION_MENU_ID));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Where should the festival be held?"));
        assertTrue(shared, shared.contains("2. Central park [ Votes : 9 ]"));
    }
}
