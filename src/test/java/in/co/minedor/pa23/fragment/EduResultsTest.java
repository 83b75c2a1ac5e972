/*
 * Covers the Exam Results flow for org type "2". It checks the exam list, a student's exam
 * performance with its charts, drill-down into exam-wide and per-subject results, sharing that
 * performance, and the overall course performance. Its static helpers, for Back, scrolling to a
 * row, picking in a tagged list dialog and reading text, are shared with EduDailyTest. Most steps
 * idle the main looper so posted UI work and fragment changes finish before anything is asserted.
 */
package in.co.minedor.pa23.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.constants.IConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EduResultsTest extends AppHost {

    @Override
    protected String orgType() {
        return "2";
    }

    @Test
    public void examResultsListTheStudentsExamsFromTheServer() throws Exception {
        Home home = openExamResults();
        RecyclerView list = examList(home);
        // Two exams come from the server.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Unit test 1"));
        assertTrue(texts(list).contains("Half yearly"));
    }

    @Test
    public void examPerformanceShowsMarksChartsAndSubjectResult() throws Exception {
        Home home = openExamResults();
        StuExamPerformance perf = openExam(home, 0);
        View v = perf.getView();
        assertTrue(text(v, R.id.textview_seperf_obtained_marks).contains("245"));
        PieChart subjects = v.findViewById(R.id.chart_seperf_sub_perf);
        // The subject pie has three slices, with Maths as the first x label.
        assertEquals(3, subjects.getData().getDataSet().getYVals().size());
        assertEquals("Maths", subjects.getData().getXVals().get(0));

        v.findViewById(R.id.button_seperf_exam_result).performClick();
        ExamResult exam = waitForFragment(home, ExamResult.class);
        assertTrue(text(exam.getView(), R.id.textview_esperf_exam_name).contains("Unit test 1"));
        BarChart bands = exam.getView().findViewById(R.id.chart_esperf_stu_percentage_perf);
        // Entry 1 of the percentage-band bar chart holds the value 6.
        assertEquals(6f, bands.getData().getDataSet().getYVals().get(1).getVal(), 0f);
        PieChart avgScore = exam.getView().findViewById(R.id.chart_esperf_avg_score);
        assertEquals(68.5f, avgScore.getData().getDataSet().getYVals().get(0).getVal(), 0f);

        back(home);
        // The performance fragment is looked up afresh after Back rather than reusing the earlier
        // reference.
        perf = waitForFragment(home, StuExamPerformance.class);
        perf.getView().findViewById(R.id.button_seperf_subject_result).performClick();
        // The subject picker is tagged SUBJECT_LIST, and entry 1 is the subject the next screen
        // must show.
        pickInDialog(home, "SUBJECT_LIST", 1);
        SubjectResult subject = waitForFragment(home, SubjectResult.class);
        assertTrue(text(subject.getView(), R.id.textview_esubperf_sub_name).contains("Science"));
        assertTrue(text(subject.getView(), R.id.textview_esubperf_exam_venue).contains("Room 8"));
        PieChart subAvg = subject.getView().findViewById(R.id.chart_esubperf_avg_score);
        assertEquals(67f, subAvg.getData().getDataSet().getYVals().get(0).getVal(), 0f);
    }

    @Test
    public void examPerformanceIsSharedWithTheStudentsSummary() throws Exception {
        Home home = openExamResults();
        openExam(home, 0);
        // The share item's id comes from IConstants, not from a menu resource.
        shadowOf(home).clickMenuItem(IConstants.SHARE_OPTION_MENU_ID);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Priya Sharma") && body.contains("Unit test 1"));
    }

    @Test
    public void overallCoursePerformanceComesFromTheStudentList() throws Exception {
        Home home = openExamResults();
        StuPerformanceMenu menu = null;
        // The performance menu is a child page of the exam tab host; if several match, the last
        // one is used.
        for (Fragment f : waitForFragment(home, StuExamViewTab.class).getChildFragmentManager().getFragments()) {
            if (f instanceof StuPerformanceMenu) menu = (StuPerformanceMenu) f;
        }
        assertNotNull(menu);
        menu.getView().findViewById(R.id.button_pam_overall_performance).performClick();
        CoursePerformance course = waitForFragment(home, CoursePerformance.class);
        assertTrue(text(course.getView(), R.id.textview_cperf_obtained_marks).contains("489"));
        PieChart chart = course.getView().findViewById(R.id.chart_cperf_sub_perf);
        // The first slice of the course chart holds 86.
        assertEquals(86f, chart.getData().getDataSet().getYVals().get(0).getVal(), 0f);
    }

    // ------------------------------------------------------------------ helpers

    private Home openExamResults() throws Exception {
        Home home = logInToHome();
        openTile(home, "Exam Results");
        pickInDialog(home, "SELECT_LIST", 0);
        waitForFragment(home, StuExamViewTab.class);
        return home;
    }

    /**
     * Waits until the tab host's AppRecyclerViewList has rows and laid-out children; the last
     * match wins.
     */
    private RecyclerView examList(final Home home) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : shownFragment(home).getChildFragmentManager().getFragments()) {
                    if (f instanceof AppRecyclerViewList && f.getView() != null) {
                        list[0] = f.getView().findViewById(R.id.app_recycler_view_list);
                    }
                }
                return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0;
            }
        });
        return list[0];
    }

    private StuExamPerformance openExam(Home home, int position) throws Exception {
        // The click goes to the row's inner layout, found by id, not to the row view itself.
        row(examList(home), position).findViewById(R.id.relativelayout_listitem_rect).performClick();
        return waitForFragment(home, StuExamPerformance.class);
    }

    /** The back key; Home's first launch opens the drawer, which the first press would only close. */
    static void back(Home home) {
        ((DrawerLayout) home.findViewById(R.id.home_drawer)).closeDrawer(android.view.Gravity.LEFT, false);
        // The drawer is closed without animation first, so this press pops the back stack; idling
        // then runs the resulting fragment change.
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row view at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only requests layout, and idling runs it. A row that is still not laid
        // out has no holder, so itemView then throws.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pickInDialog(Home home, String tag, int position) {
        // Idling first attaches a dialog shown through a pending fragment transaction, so the tag
        // lookup can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // The item view is built from the adapter for that position, and the position also serves
        // as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, it joins the text of every TextView, buttons and edit fields included, each
     * followed by a newline; other leaf views add nothing.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static String text(View view, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
