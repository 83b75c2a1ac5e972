/*
 * Runs with org type "2" and covers the Daily Activities screen opened from its dashboard tile. It
 * checks the lecture list with attendance and date sections, the timetable tab, and a query about
 * a lecture sent to the server with that lecture's ids. It also opens the other sample-data tiles
 * in turn. Each flow logs in, opens a tile, picks an entry of the SELECT_LIST dialog, then polls
 * with waitUntil until the lists fill, since the rows arrive from the test server after the screen
 * opens. Row, dialog and text helpers come from EduResultsTest.
 */
package in.co.minedor.pa23.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;

import static in.co.minedor.pa23.fragment.EduResultsTest.back;
import static in.co.minedor.pa23.fragment.EduResultsTest.pickInDialog;
import static in.co.minedor.pa23.fragment.EduResultsTest.row;
import static in.co.minedor.pa23.fragment.EduResultsTest.text;
import static in.co.minedor.pa23.fragment.EduResultsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EduDailyTest extends AppHost {

    @Override
    protected String orgType() {
        return "2";
    }

    @Test
    public void dailyActivitiesShowTheBatchLecturesWithAttendance() throws Exception {
        // A server that sends every date-section flag false: the app works out the sections.
        for (JsonElement activity : server.getList("education.activities")) {
            // The records are edited before openDailyActivities, so the first fetch already
            // carries every isNewDate as false.
            activity.getAsJsonObject().addProperty("isNewDate", false);
        }
        Home home = openDailyActivities();
        // Waits for 5 adapter rows and at least one laid-out child, since row needs view holders
        // to exist.
        RecyclerView lectures = filledList(home, DailyActivityList.class, R.id.ciew_syllabus_recycler_view_list, 5);
        String first = texts(row(lectures, 0));
        assertTrue(first, first.contains("Maths lesson 5") && first.contains("Mr. Rao") && first.contains("Present"));
        // Only rows 0 and 2 are checked for a visible section header; row 1's header is not
        // asserted.
        assertEquals(View.VISIBLE, row(lectures, 0).findViewById(R.id.dai_ll_section_layout).getVisibility());
        assertEquals(View.VISIBLE, row(lectures, 2).findViewById(R.id.dai_ll_section_layout).getVisibility());
        String absent = texts(row(lectures, 2));
        assertTrue(absent, absent.contains("Maths lesson 4") && absent.contains("Absent") && absent.contains("Sick leave"));
    }

    @Test
    public void timetableListsTheBatchScheduleFromTheServer() throws Exception {
        Home home = openDailyActivities();
        // The timetable is a separate tab page, an AppRecyclerViewList, that must reach 3 rows.
        RecyclerView schedule = filledList(home, AppRecyclerViewList.class, R.id.app_recycler_view_list, 3);
        assertEquals(3, schedule.getAdapter().getItemCount());
        String shown = texts(schedule);
        assertTrue(shown, shown.contains("Science") && shown.contains("Ms. Iyer") && shown.contains("Room No : Lab 1"));
    }

    @Test
    public void askingAboutALectureSendsAPrefilledQuery() throws Exception {
        Home home = openDailyActivities();
        RecyclerView lectures = filledList(home, DailyActivityList.class, R.id.ciew_syllabus_recycler_view_list, 5);
        // The first lecture's query button opens AskQuery. Its For field joins subject and
        // teacher, and its Subject field joins subject and lecture title.
        row(lectures, 0).findViewById(R.id.dai_button_ask_query).performClick();
        AskQuery ask = waitForFragment(home, AskQuery.class);
        View form = ask.getView();
        assertEquals("Maths Teacher : Mr. Rao", text(form, R.id.aq_et_for));
        assertEquals("Maths : Maths lesson 5", text(form, R.id.aq_et_subject));
        type(home, R.id.aq_et_query, "Which exercises to revise?");
        form.findViewById(R.id.aq_button_send).performClick();
        // Sending completes later, so the poll matches the newest server query by its description.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return lastQuery() != null && "Which exercises to revise?".equals(lastQuery().get("description").getAsString());
            }
        });
        JsonObject query = lastQuery();
        // The query records that it came from a daily activity and carries that activity's id,
        // 9001.
        assertEquals("DAILY_ACTIVITY", query.get("subType").getAsString());
        assertEquals("9001", query.get("subTypeId").getAsString());
    }

    @Test
    public void sampleDataScreensOpenFromTheDashboard() throws Exception {
        Home home = logInToHome();
        openTile(home, "Attendance");
        pickInDialog(home, "SELECT_LIST", 0);
        PieChart attendance = waitForFragment(home, AttendanceDetail.class).getView().findViewById(R.id.ad_piechart_complete_attendance);
        // The overall attendance pie holds exactly two slices.
        assertEquals(2, attendance.getData().getDataSet().getYVals().size());

        back(home);
        openTile(home, "Fees");
        pickInDialog(home, "SELECT_LIST", 0);
        FeesTab fees = waitForFragment(home, FeesTab.class);
        assertTrue(child(fees, BatchFeesDetail.class) && child(fees, BatchFeeTrackerList.class));
        ((android.support.v4.view.ViewPager) fees.getView().findViewById(R.id.app_view_pager)).setCurrentItem(3);
        assertTrue(child(fees, AdhocFeesDetail.class));

        back(home);
        openTile(home, "Syllabus");
        pickInDialog(home, "SELECT_LIST", 0);
        View syllabus = waitForFragment(home, ViewSyllabus.class).getView();
        assertTrue(((RecyclerView) syllabus.findViewById(R.id.view_syllabus_recycler_view_list)).getAdapter().getItemCount() > 0);

        back(home);
        openTile(home, "Diary");
        pickInDialog(home, "SELECT_LIST", 0);
        View diary = waitForFragment(home, DiaryList.class).getView();
        assertTrue(((RecyclerView) diary.findViewById(R.id.diary_recycler_view_list)).getAdapter().getItemCount() > 0);

        back(home);
        openTile(home, "Teachers");
        pickInDialog(home, "SELECT_LIST", 1);
        assertEquals("John Doe", text(waitForFragment(home, TeacherProfile.class).getView(), R.id.tp_tv_name));
    }

    // ------------------------------------------------------------------ helpers

    private Home openDailyActivities() throws Exception {
        Home home = logInToHome();
        openTile(home, "Daily Activities");
        pickInDialog(home, "SELECT_LIST", 0);
        waitForFragment(home, DailyActivityTab.class);
        return home;
    }

    /** The list of the tab page of the given class, once it shows at least the given number of rows. */
    private RecyclerView filledList(final Home home, final Class<? extends Fragment> page, final int listId, final int rows) throws Exception {
        // A one-element array lets the anonymous Callable hand its result out, as it can only
        // capture final locals.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : shownFragment(home).getChildFragmentManager().getFragments()) {
                    if (page.isInstance(f) && f.getView() != null) {
                        list[0] = f.getView().findViewById(listId);
                    }
                }
                return list[0] != null && list[0].getAdapter().getItemCount() >= rows && list[0].getChildCount() > 0;
            }
        });
        return list[0];
    }

    /**
     * Newest record of the server's "queries" list, or null when the list is empty.
     */
    private JsonObject lastQuery() {
        int size = server.getList("queries").size();
        return size == 0 ? null : server.getList("queries").get(size - 1).getAsJsonObject();
    }

    /**
     * True when the parent has a child fragment of the class whose view has been created.
     */
    private boolean child(Fragment parent, Class<? extends Fragment> page) {
        shownFragment(parent.getActivity());
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return true;
        }
        return false;
    }
}
