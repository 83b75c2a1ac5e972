/*
 * Robolectric tests of the online test flow for an organization of the type orgType returns:
 * reading the rules, moving between questions by buttons, the go-to dialog and swipes, answering
 * and resetting, pausing, the summary dialogs, the results and question paper after finishing, and
 * sending feedback to the server. Each test starts from openOnlineTest, which sets home, and
 * start, which opens the question screen. click idles the main looper after each tap so posted
 * work has run before a test asserts anything. finishAfterAnswering gives a fixed state of one
 * right and one wrong answer that the result and feedback tests build on.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;

import static in.co.minedor.pa23.fragment.EduResultsTest.pickInDialog;
import static in.co.minedor.pa23.fragment.EduResultsTest.text;
import static in.co.minedor.pa23.fragment.EduResultsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestJobsTest extends AppHost {

    /**
     * Set by openOnlineTest; dialogView, finish and backTo read it, so they only work after a test
     * has opened the online test.
     */
    private Home home;

    /**
     * Replaces the organization type AppHost would use, so logInToHome lands in an organization of
     * this type.
     */
    @Override
    protected String orgType() {
        return "2";
    }

    @Test
    public void rulesAreShownAndTheTestStarts() throws Exception {
        OnlineTest test = openOnlineTest();
        click(test.getView(), R.id.ot_button_rules);
        // The rules are a dialog fragment added under the tag "RULE_LIST"; the click helper has
        // already idled the looper, so it exists by now.
        DialogFragment rules = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("RULE_LIST");
        ListView ruleList = ((AlertDialog) rules.getDialog()).getListView();
        assertEquals(3, ruleList.getAdapter().getCount());
        // The row view is built straight from the adapter to read its texts without laying out the
        // list.
        assertTrue(texts(ruleList.getAdapter().getView(0, null, ruleList)).contains("Rule 1"));
        // Dismissed so the rules dialog does not stay over the screen when the test starts.
        rules.dismiss();

        View q = start(test);
        assertEquals("July Test", text(q, R.id.aqs_tv_exam_title));
        assertEquals("1", text(q, R.id.aqs_tv_current_question_no));
        assertTrue(text(q, R.id.aqs_tv_question).startsWith("A boy throws a ball"));
        // The option layout's first child is the RadioGroup; question 1 has four choices.
        assertEquals(4, ((RadioGroup) ((ViewGroup) q.findViewById(R.id.aqs_ll_option_layout)).getChildAt(0)).getChildCount());
    }

    @Test
    public void questionsAreReachedByButtonsGoToAndSwipes() throws Exception {
        View q = start(openOnlineTest());
        // From question 1, two taps on next reach 3 and one on previous returns to 2.
        click(q, R.id.aqs_iv_next_button);
        click(q, R.id.aqs_iv_next_button);
        assertQuestion(q, "3");
        click(q, R.id.aqs_iv_prev_button);
        assertQuestion(q, "2");
        // No question is answered yet, so the nearest unanswered one before 2 is question 1.
        click(q, R.id.aqs_button_prev_unanswered);
        assertQuestion(q, "1");
        // The test has 15 questions, so last shows 15.
        click(q, R.id.aqs_button_last);
        assertQuestion(q, "15");
        click(q, R.id.aqs_button_first);
        assertQuestion(q, "1");

        click(q, R.id.aqs_button_go_to);
        // The go-to button opens the most recent dialog, whose number field takes the question to
        // jump to.
        AlertDialog goTo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) goTo.findViewById(R.id.snd_et_number)).setText("7");
        goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the jump the dialog posted before the number is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertQuestion(q, "7");

        View upper = q.findViewById(R.id.aqs_sv_upper_layout);
        // On the upper layout, a left swipe goes to the next question and a right swipe to the
        // previous one; up goes to the last and down to the first, as the asserts below show.
        swipe(upper, -300, 0);
        assertQuestion(q, "8");
        swipe(upper, 300, 0);
        assertQuestion(q, "7");
        swipe(upper, 0, -300);
        assertQuestion(q, "15");
        swipe(upper, 0, 300);
        assertQuestion(q, "1");
    }

    @Test
    public void anAnswerIsCountedAndReset() throws Exception {
        View q = start(openOnlineTest());
        // Index 3 is the fourth option; one of 15 answered shows as "1/15".
        answer(q, 3);
        assertEquals("1/15", text(q, R.id.aqs_tv_q_answered));
        click(q, R.id.aqs_button_reset);
        assertEquals("0/15", text(q, R.id.aqs_tv_q_answered));
        // -1 is the RadioGroup's value when no button is checked, so reset clears the choice as
        // well as the count.
        assertEquals(-1, ((RadioGroup) ((ViewGroup) q.findViewById(R.id.aqs_ll_option_layout)).getChildAt(0)).getCheckedRadioButtonId());
    }

    @Test
    public void pauseHidesTheQuestionUntilResume() throws Exception {
        View q = start(openOnlineTest());
        click(q, R.id.aqs_button_pause);
        // The same button turns into Resume and hides the middle layout that holds the question;
        // tapping it again brings both back.
        assertEquals(home.getString(R.string.resume), text(q, R.id.aqs_button_pause));
        assertEquals(View.INVISIBLE, q.findViewById(R.id.aqs_rl_middle_layout).getVisibility());
        click(q, R.id.aqs_button_pause);
        assertEquals(home.getString(R.string.pause), text(q, R.id.aqs_button_pause));
        assertEquals(View.VISIBLE, q.findViewById(R.id.aqs_rl_middle_layout).getVisibility());
    }

    @Test
    public void summaryDialogsCountTheAnswers() throws Exception {
        View q = start(openOnlineTest());
        answer(q, 3);
        click(q, R.id.aqs_button_summary);
        View summary = dialogView("TEST_SUMMARY");
        assertEquals("1", text(summary, R.id.ots_tv_answered_value));
        // 15 questions minus 1 answered leaves 14.
        assertEquals("14", text(summary, R.id.ots_tv_total_remaining_value));
        PieChart chart = summary.findViewById(R.id.ots_piechart_exam_summary);
        // The first pie entry holds the answered count, 1.
        assertEquals(1f, chart.getData().getDataSet().getYVals().get(0).getVal(), 0f);

        click(summary, R.id.ots_button_subjects);
        // Picks the first subject; it holds 5 questions, of which question 1 is answered, so 4
        // remain.
        pickInDialog(home, "SUBJECT_LIST", 0);
        View subject = dialogView("SUBJECT_TEST_SUMMARY");
        assertEquals("5", text(subject, R.id.otss_tv_total_value));
        assertEquals("1", text(subject, R.id.otss_tv_answered_value));
        assertEquals("4", text(subject, R.id.otss_tv_total_remaining_value));
    }

    @Test
    public void finishedTestShowsResultSubjectResultAndQuestionPaper() throws Exception {
        // Question 1 is answered right and question 2 wrong, so the result shows one correct and
        // one incorrect.
        OnlineTest done = finishAfterAnswering();
        click(done.getView(), R.id.ot_button_result);
        View result = waitForFragment(home, OnlineTestResult.class).getView();
        assertEquals("1", text(result, R.id.otr_tv_correct_value));
        assertEquals("1", text(result, R.id.otr_tv_incorrect_value));
        assertEquals("2", text(result, R.id.otr_tv_obtained_marks));

        click(result, R.id.otr_button_subject_result);
        pickInDialog(home, "SUBJECT_LIST", 0);
        View subject = waitForFragment(home, OnlineTestSubjectResult.class).getView();
        assertEquals("5", text(subject, R.id.otsr_tv_total_value));
        assertEquals("1", text(subject, R.id.otsr_tv_correct_value));

        // This back and the one inside backTo make two back steps in all, from the subject result
        // back to the OnlineTest screen.
        EduResultsTest.back(home);
        done = backTo(OnlineTest.class);
        click(done.getView(), R.id.ot_button_question_paper);
        View paper = waitForFragment(home, OLTQuestionPaper.class).getView();
        assertTrue(text(paper, R.id.qp_tv_question).startsWith("A boy throws a ball"));
        // The stored answer and the user's answer both show "4" because answer index 3 picked the
        // fourth option of question 1.
        assertEquals("4", text(paper, R.id.qp_tv_answer_value));
        assertEquals("4", text(paper, R.id.qp_tv_user_answer_value));
    }

    @Test
    public void rightAnswersToTheTranspirationAndHumidityQuestionsScore() throws Exception {
        View q = start(openOnlineTest());
        // Answers question 15 with the third option, then steps back twice to 13 and answers it
        // with the first.
        click(q, R.id.aqs_button_last);
        answer(q, 2);
        click(q, R.id.aqs_iv_prev_button);
        click(q, R.id.aqs_iv_prev_button);
        answer(q, 1);
        click(finish(q).getView(), R.id.ot_button_result);
        View result = waitForFragment(home, OnlineTestResult.class).getView();
        assertEquals("2", text(result, R.id.otr_tv_correct_value));
        assertEquals("8", text(result, R.id.otr_tv_obtained_marks));
    }

    @Test
    public void feedbackOnTheTestReachesTheServer() throws Exception {
        // Finished first because the feedback button is opened from the finished test screen.
        OnlineTest done = finishAfterAnswering();
        click(done.getView(), R.id.ot_button_feedback);
        View form = waitForFragment(home, Feedback.class).getView();
        ((RatingBar) form.findViewById(R.id.feedback_rating)).setRating(4);
        ((EditText) form.findViewById(R.id.feedback_et_comment)).setText("Fair questions");
        click(form, R.id.feedback_button_submit);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getList("feedback").size() > 0;
            }
        });
        // Reads the newest feedback entry, since earlier entries may already be in the list.
        JsonObject feedback = server.getList("feedback").get(server.getList("feedback").size() - 1).getAsJsonObject();
        assertEquals("EXAM", feedback.get("forType").getAsString());
        assertEquals("Fair questions", feedback.get("comment").getAsString());
        // The feedback carries the logged-in organization's code.
        assertEquals("23", feedback.get("orgCode").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private OnlineTest openOnlineTest() throws Exception {
        home = logInToHome();
        openTile(home, "Online Test");
        return waitForFragment(home, OnlineTest.class);
    }

    private View start(OnlineTest test) throws Exception {
        // start must be given a freshly opened OnlineTest, whose start button leads to the
        // question screen.
        click(test.getView(), R.id.ot_button_start);
        return waitForFragment(home, AttemptQuestion.class).getView();
    }

    /** Answers question 1 right (option 4) and question 2 wrong (option 1), then finishes. */
    private OnlineTest finishAfterAnswering() throws Exception {
        View q = start(openOnlineTest());
        answer(q, 3);
        click(q, R.id.aqs_iv_next_button);
        answer(q, 0);
        OnlineTest done = finish(q);
        // Once finished, the result button shows and start is gone, so the test cannot be started
        // again.
        assertEquals(View.VISIBLE, done.getView().findViewById(R.id.ot_button_result).getVisibility());
        assertEquals(View.GONE, done.getView().findViewById(R.id.ot_button_start).getVisibility());
        return done;
    }

    private OnlineTest finish(View q) throws Exception {
        // Finishing asks for confirmation; the positive button of the latest dialog confirms and
        // returns to the OnlineTest screen.
        click(q, R.id.aqs_button_finish);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return waitForFragment(home, OnlineTest.class);
    }

    private void answer(View q, int option) {
        // option is a zero-based index into the RadioGroup's buttons, so 0 is the first choice and
        // 3 the fourth.
        RadioGroup options = (RadioGroup) ((ViewGroup) q.findViewById(R.id.aqs_ll_option_layout)).getChildAt(0);
        options.getChildAt(option).performClick();
    }

    private void assertQuestion(View q, String number) {
        assertEquals(number, text(q, R.id.aqs_tv_current_question_no));
    }

    private View dialogView(String tag) {
        // The looper is idled first so the dialog fragment is added before it is found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private <T extends android.support.v4.app.Fragment> T backTo(Class<T> screen) throws Exception {
        EduResultsTest.back(home);
        return waitForFragment(home, screen);
    }

    private void click(View parent, int id) {
        // Idling after each click runs the work the click posted, so the caller's next assert sees
        // the updated screen.
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quick fling from the middle of the view by the given distance. */
    private void swipe(View view, float dx, float dy) {
        // All three events share the down time t. The move and up events come 10 and 20 ms later,
        // halfway and then the full distance from (400, 400), so 300 px in 20 ms reads as a fast
        // fling.
        long t = SystemClock.uptimeMillis();
        float x = 400, y = 400;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
