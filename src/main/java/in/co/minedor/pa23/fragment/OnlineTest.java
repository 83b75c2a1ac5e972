/*
 * Shows the landing screen for one online test and routes the user to its rules dialog, attempt,
 * result, question paper or feedback screens. The test comes from the "ONLINE_TEST" parcel in the
 * fragment arguments; if there is none, the fragment builds a complete test locally with an exam,
 * three subjects, fifteen questions, three rules, per-subject summaries and a time counter. That
 * single OnlineTestCO instance is held in a field. Button visibility, the rules dialog and every
 * screen opened from here read from it. Its status string decides which action buttons are shown.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Exam;
import in.co.minedor.pa23.co.ExamSubject;
import in.co.minedor.pa23.co.ExamSubjectResultSummary;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OLTOption;
import in.co.minedor.pa23.co.OLTQuestion;
import in.co.minedor.pa23.co.OLTRule;
import in.co.minedor.pa23.co.OnlineTestCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.co.TimeCounter;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.constants.IConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the test object for the fragment's lifetime; every click handler reads it, so it must be
 * filled before any button can be used.
 */
public class OnlineTest extends AbstractFragment {
    private Button questionPaperButton;
    private Button resultButton;
    private Button feedbackButton;
    private Button rulesButton;
    private Button startButton;
    private OnlineTestCO onlineTestCO;
    /**
     * Passed to the parent's onCreateExtra and used as this fragment's simple class name.
     */
    private String TAG = OnlineTest.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_online_test;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        // Returning false opts this screen out of the parent's refresh handling; its data is
        // loaded once, when the view is set up.
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        // Order matters here: the buttons must be found before listeners are attached. The test
        // must be loaded before button visibility is set, because showOrHideButtonsByExamStatus
        // reads onlineTestCO.status.
        showDummyImplementationMessage();
        questionPaperButton = (Button) view.findViewById(R.id.ot_button_question_paper);
        resultButton = (Button) view.findViewById(R.id.ot_button_result);
        feedbackButton = (Button) view.findViewById(R.id.ot_button_feedback);
        rulesButton = (Button) view.findViewById(R.id.ot_button_rules);
        startButton = (Button) view.findViewById(R.id.ot_button_start);
        setListeners();
        //load data
        populateOnlineTest();
        showOrHideButtonsByExamStatus();
    }

    /**
     * Status "C" shows the question paper, result and feedback buttons. Status "S" shows only the
     * start button. Any other value hides all five of those. The rules button is never touched
     * here and keeps its layout visibility. status must be non-null, since equals is called on it.
     */
    private void showOrHideButtonsByExamStatus() {
        if (onlineTestCO.status.equals("C")) {
            questionPaperButton.setVisibility(View.VISIBLE);
            resultButton.setVisibility(View.VISIBLE);
            feedbackButton.setVisibility(View.VISIBLE);
        } else {
            questionPaperButton.setVisibility(View.GONE);
            resultButton.setVisibility(View.GONE);
            feedbackButton.setVisibility(View.GONE);

        }
        if (onlineTestCO.status.equals("S")) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }


    /**
     * All five buttons share this fragment as listener, and onViewClick tells them apart by view
     * id.
     */
    private void setListeners() {
        questionPaperButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    @Override
    protected void onViewClick(View v) {
        // Every branch except rules and feedback passes the same parcel through
        // getOnlineTestBundle, so each target screen receives the identical test object.
        switch (v.getId()) {
            case R.id.ot_button_rules:
                showRulesDialog();
                break;
            case R.id.ot_button_start:
                // The back-stack entry is removed under this class's name before AttemptQuestion
                // is loaded. The two calls run in that order within one click.
                removeFragmentFromBackStack(OnlineTest.class.getName());
                loadFragment(new AttemptQuestion(), AttemptQuestion.class.getName(), getOnlineTestBundle());
                break;
            case R.id.ot_button_result:
                loadFragment(new OnlineTestResult(), OnlineTestResult.class.getName(), getOnlineTestBundle());
                break;
            case R.id.ot_button_question_paper:
                loadFragment(new OLTQuestionPaper(), OLTQuestionPaper.class.getName(), getOnlineTestBundle());
                break;
            case R.id.ot_button_feedback:
                // Feedback gets the "EXAM" type and this test's oleID, not the online test parcel
                // the other screens receive. The feedback bundle carries no ORG_ID of its own, so
                // the app's organization is added here.
                Bundle feedbackBundle = AppUtilities.getFeedbackBundle("EXAM", this.onlineTestCO.oleID, null, null);
                feedbackBundle.putString("ORG_ID", "23");
                loadFragment(new Feedback(), Feedback.class.getName(), feedbackBundle);
                break;
        }
    }

    /**
     * Wraps the current test under "ONLINE_TEST", the same key populateOnlineTest reads, so a
     * fragment built with this bundle would take the parcel path rather than building a local
     * test.
     */
    private Bundle getOnlineTestBundle() {
        Bundle onlineTestBundle = new Bundle();
        onlineTestBundle.putParcelable("ONLINE_TEST", this.onlineTestCO);

        return onlineTestBundle;
    }

    /**
     * Turns each rule into a numbered list row and shows the rows in an AppListDialog with the
     * numbered-list row layout. An empty rule list yields an empty dialog.
     */
    private void showRulesDialog() {
        ArrayList<SimpleListItem> ruleList = new ArrayList<>();
        for (int i = 0; i < this.onlineTestCO.ruleList.size(); i++) {
            // The row id is the zero-based index as a string, and the label is the one-based
            // number plus a dot. Because the expression evaluates left to right, i + 1 is added as
            // integers before "." is appended: for i = 0 the id is "0" and the label is "1.".
            ruleList.add(new SimpleListItem(i + "", i + 1 + ".", this.onlineTestCO.ruleList.get(i).description,
                    "", ""));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", ruleList);
        // CLICKED_FOR tags the dialog with the rule-list constant, so code that handles dialog
        // clicks can tell this list apart from others.
        bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_ONLINE_TEST_RULE_LIST);
        bundle.putString("DIALOG_TITLE", "Test Rules");
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AppListDialog ruleListDialog = new AppListDialog();
        ruleListDialog.setArguments(bundle);
        ruleListDialog.setListItemLayoutResId(R.layout.c_simple_numbered_list);
        ruleListDialog.show(fragmentManager, "RULE_LIST");
    }


    /**
     * Takes the parcel when the arguments carry one; otherwise it builds the whole test in place
     * and returns early, so the parcel lookup below runs only on the first path.
     */
    private void populateOnlineTest() {
        if (this.getArguments() == null || this.getArguments().getParcelable("ONLINE_TEST") == null) {
            this.onlineTestCO = new OnlineTestCO();

            //transient :: this is dummy :: start
            onlineTestCO.oleID = "1";
            onlineTestCO.allowInProximity = false;
            onlineTestCO.doNotStartBeforeTime = true;
            onlineTestCO.isObjective = true;
            onlineTestCO.isPauseAllowed = true;
            onlineTestCO.isSingleChoice = true;
            onlineTestCO.shouldStartTest = true;
            onlineTestCO.showResult = false;
            onlineTestCO.status = "S";
            // The exam must be set before addQuestionsToOnlineTest runs, because each question
            // picks its subject from exam.examSubjectList by index 0, 1 or 2. That list therefore
            // needs at least three entries.
            onlineTestCO.exam = getExamForOnlineTest();
            // This value does not last: populateExamSubjectSummaryList below resets marks to zero
            // and sums the question marks, giving 51 for the fifteen questions built here.
            onlineTestCO.marks = 30L;
            //transient :: this is dummy :: end

            //load data
            onlineTestCO.ruleList = getDummyRuleList();
            // The list must exist before addQuestionsToOnlineTest, which appends into it.
            onlineTestCO.questionList = new ArrayList<OLTQuestion>();
            addQuestionsToOnlineTest();
            // Counted after the questions are added, so it is 15 for the locally built test.
            onlineTestCO.totalQuestions = onlineTestCO.questionList.size();

            // Needs both the exam subjects and the full question list in place, so it must run
            // after the two steps above.
            populateExamSubjectSummaryList();

            onlineTestCO.timeCounter = new TimeCounter();
            onlineTestCO.timeCounter.actualDuration = 180000L;
            // Both current and remaining duration start equal to the full duration of 180000, so
            // the counter begins with nothing elapsed. The 1000 interval divides it into 180
            // steps.
            onlineTestCO.timeCounter.currentDuration = onlineTestCO.timeCounter.actualDuration;
            onlineTestCO.timeCounter.timeRemaining = onlineTestCO.timeCounter.actualDuration;
            onlineTestCO.timeCounter.interval = 1000L;
            return;
        }
        this.onlineTestCO = this.getArguments().getParcelable("ONLINE_TEST");
    }

    /**
     * Creates one summary per exam subject, in subject order, then assigns each question to the
     * first summary whose subject id equals the question's subject id. For the locally built test,
     * Physics gets 5 questions and 11 marks, while Maths and Chemistry each get 5 questions and 20
     * marks.
     */
    private void populateExamSubjectSummaryList() {
        // Per-subject question counts and marks are derived from the question list
        onlineTestCO.examSubjectResultSummaryList = new ArrayList<ExamSubjectResultSummary>();
        for (ExamSubject examSubject : onlineTestCO.exam.examSubjectList) {
            ExamSubjectResultSummary examSubjectResultSummary = new ExamSubjectResultSummary();
            examSubjectResultSummary.examSubject = examSubject;
            onlineTestCO.examSubjectResultSummaryList.add(examSubjectResultSummary);
        }
        // Reset before the loop so the test total is the plain sum of question marks. A question
        // whose subject matches no summary still adds to this total.
        onlineTestCO.marks = 0L;
        for (OLTQuestion oltQuestion : onlineTestCO.questionList) {
            for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
                if (oltQuestion.examSubjectID.examSubjectId.equals(examSubjectResultSummary.examSubject.examSubjectId)) {
                    examSubjectResultSummary.totalQuestions += 1;
                    // Remaining starts level with the total, so each subject begins with all its
                    // questions unanswered.
                    examSubjectResultSummary.questionsRemaining += 1;
                    examSubjectResultSummary.totalMarks += oltQuestion.marks;
                    // Stops at the first matching subject, so a question is counted in at most one
                    // summary even if two subjects share an id.
                    break;
                }
            }
            onlineTestCO.marks += oltQuestion.marks;
        }
    }

    /**
     * Appends one option whose sequence is its one-based position at the time of adding. The first
     * call on an empty list gives 1, and the fourth gives 4. Options therefore must be added in
     * display order.
     */
    private void addOption(List<OLTOption> optionList, String optionDesc, boolean isAnswer) {
        OLTOption oltOption = new OLTOption();
        oltOption.description = optionDesc;
        oltOption.isAnswer = isAnswer;
        oltOption.sequence = optionList.size() + 1;
        optionList.add(oltOption);
    }

    /**
     * Builds fifteen single-choice objective questions, each with four options of which exactly
     * one has isAnswer true. Every question starts with zero visits. Questions 1 to 5 go to
     * subject index 0, 6 to 10 to index 1, and 11 to 15 to index 2.
     */
    private void addQuestionsToOnlineTest() {
        //Exam Subject 1
        OLTQuestion oltQuestion1 = new OLTQuestion();
        oltQuestion1.isObjective = true;
        oltQuestion1.isSingleChoice = true;
        oltQuestion1.noOfVisits = 0;
        oltQuestion1.questionID = "1";
        oltQuestion1.sequence = 1;
        oltQuestion1.marks = 2;
        oltQuestion1.question = "A boy throws a ball up and catches it when the ball falls back. In which part of " +
                "the motion the ball is accelerating?";
        // The subject is the ExamSubject object itself, not an id string.
        // populateExamSubjectSummaryList later reads its examSubjectId to match summaries.
        oltQuestion1.examSubjectID = onlineTestCO.exam.examSubjectList.get(0);
        oltQuestion1.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion1.optionList, "When the ball comes to rest", false);
        addOption(oltQuestion1.optionList, "During upward motion", false);
        addOption(oltQuestion1.optionList, "When the boy catches the ball", false);
        addOption(oltQuestion1.optionList, "During downward motion", true);

        //Exam Subject 1
        OLTQuestion oltQuestion2 = new OLTQuestion();
        oltQuestion2.isObjective = true;
        oltQuestion2.isSingleChoice = true;
        oltQuestion2.noOfVisits = 0;
        oltQuestion2.questionID = "2";
        oltQuestion2.sequence = 2;
        oltQuestion2.marks = 2;
        oltQuestion2.question = "How much distance a car covers when it moves 20 km east and then 60 km west?";
        oltQuestion2.examSubjectID = onlineTestCO.exam.examSubjectList.get(0);
        oltQuestion2.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion2.optionList, "20 km", false);
        addOption(oltQuestion2.optionList, "40 km", false);
        addOption(oltQuestion2.optionList, "60 km", false);
        addOption(oltQuestion2.optionList, "80 km", true);

        //Exam Subject 1
        OLTQuestion oltQuestion3 = new OLTQuestion();
        oltQuestion3.isObjective = true;
        oltQuestion3.isSingleChoice = true;
        oltQuestion3.noOfVisits = 0;
        oltQuestion3.questionID = "3";
        oltQuestion3.sequence = 3;
        // The only three-mark question; the other Physics questions carry 2 each, which is why
        // that subject totals 11 rather than 10.
        oltQuestion3.marks = 3;
        oltQuestion3.question = "The ratio of C.G.S. to M.K.S. unit of acceleration is:";
        oltQuestion3.examSubjectID = onlineTestCO.exam.examSubjectList.get(0);
        oltQuestion3.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion3.optionList, "1:1", false);
        addOption(oltQuestion3.optionList, "1:100", true);
        addOption(oltQuestion3.optionList, "1:10", false);
        addOption(oltQuestion3.optionList, "10:1", false);

        //Exam Subject 1
        OLTQuestion oltQuestion4 = new OLTQuestion();
        oltQuestion4.isObjective = true;
        oltQuestion4.isSingleChoice = true;
        oltQuestion4.noOfVisits = 0;
        oltQuestion4.questionID = "4";
        oltQuestion4.sequence = 4;
        oltQuestion4.marks = 2;
        oltQuestion4.question = "A vector quantity has one of the following:";
        oltQuestion4.examSubjectID = onlineTestCO.exam.examSubjectList.get(0);
        oltQuestion4.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion4.optionList, "Magnitude but no fixed direction", false);
        addOption(oltQuestion4.optionList, "Magnitude as well as a fixed direction", true);
        addOption(oltQuestion4.optionList, "Magnitude", false);
        addOption(oltQuestion4.optionList, "direction", false);

        //Exam Subject 1
        OLTQuestion oltQuestion5 = new OLTQuestion();
        oltQuestion5.isObjective = true;
        oltQuestion5.isSingleChoice = true;
        oltQuestion5.noOfVisits = 0;
        oltQuestion5.questionID = "5";
        oltQuestion5.sequence = 5;
        oltQuestion5.marks = 2;
        oltQuestion5.question = "The SI unit for speed is";
        oltQuestion5.examSubjectID = onlineTestCO.exam.examSubjectList.get(0);
        oltQuestion5.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion5.optionList, "km/hour", false);
        addOption(oltQuestion5.optionList, "m/s", true);
        addOption(oltQuestion5.optionList, "cm/min", false);
        addOption(oltQuestion5.optionList, "none of the above", false);

        //Exam Subject 2
        OLTQuestion oltQuestion6 = new OLTQuestion();
        oltQuestion6.isObjective = true;
        oltQuestion6.isSingleChoice = true;
        oltQuestion6.noOfVisits = 0;
        oltQuestion6.questionID = "6";
        oltQuestion6.sequence = 6;
        oltQuestion6.marks = 4;
        oltQuestion6.question = "Which of the following statement about real numbers is false ?";
        // Index 1 is the second subject added in getExamForOnlineTest, so these five questions
        // share its id "2".
        oltQuestion6.examSubjectID = onlineTestCO.exam.examSubjectList.get(1);
        oltQuestion6.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion6.optionList, "Distributive law of multiplication with respect to addition", false);
        addOption(oltQuestion6.optionList, "Closed with respect to operation of algebra", true);
        addOption(oltQuestion6.optionList, "Closed with respect to commutative law of addition", false);
        addOption(oltQuestion6.optionList, "Associative law of multiplication", false);

        //Exam Subject 2
        OLTQuestion oltQuestion7 = new OLTQuestion();
        oltQuestion7.isObjective = true;
        oltQuestion7.isSingleChoice = true;
        oltQuestion7.noOfVisits = 0;
        oltQuestion7.questionID = "7";
        oltQuestion7.sequence = 7;
        oltQuestion7.marks = 4;
        oltQuestion7.question = "2.142678 is a ………";
        oltQuestion7.examSubjectID = onlineTestCO.exam.examSubjectList.get(1);
        oltQuestion7.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion7.optionList, "Irrational number", false);
        addOption(oltQuestion7.optionList, "Rational number", true);
        addOption(oltQuestion7.optionList, "Natural number", false);
        addOption(oltQuestion7.optionList, "Whole number", false);

        //Exam Subject 2
        OLTQuestion oltQuestion8 = new OLTQuestion();
        oltQuestion8.isObjective = true;
        oltQuestion8.isSingleChoice = true;
        oltQuestion8.noOfVisits = 0;
        oltQuestion8.questionID = "8";
        oltQuestion8.sequence = 8;
        oltQuestion8.marks = 4;
        oltQuestion8.question = "To represent 9.3234 which of the following method would be used.";
        oltQuestion8.examSubjectID = onlineTestCO.exam.examSubjectList.get(1);
        oltQuestion8.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion8.optionList, "By the process of successive magnification", true);
        addOption(oltQuestion8.optionList, "By using Pythagoras theorem (Geometrical construction)", false);
        addOption(oltQuestion8.optionList, "By constructing equal arcs", false);
        addOption(oltQuestion8.optionList, "By using square identities", false);

        //Exam Subject 2
        OLTQuestion oltQuestion9 = new OLTQuestion();
        oltQuestion9.isObjective = true;
        oltQuestion9.isSingleChoice = true;
        oltQuestion9.noOfVisits = 0;
        oltQuestion9.questionID = "9";
        oltQuestion9.sequence = 9;
        oltQuestion9.marks = 4;
        oltQuestion9.question = "A number is said to be an irrational number if its decimal form is";
        oltQuestion9.examSubjectID = onlineTestCO.exam.examSubjectList.get(1);
        oltQuestion9.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion9.optionList, "non terminating non repeating", true);
        addOption(oltQuestion9.optionList, "terminating", false);
        addOption(oltQuestion9.optionList, "non terminating repeating", false);
        addOption(oltQuestion9.optionList, "repeating", false);

        //Exam Subject 2
        OLTQuestion oltQuestion10 = new OLTQuestion();
        oltQuestion10.isObjective = true;
        oltQuestion10.isSingleChoice = true;
        oltQuestion10.noOfVisits = 0;
        oltQuestion10.questionID = "10";
        oltQuestion10.sequence = 10;
        oltQuestion10.marks = 4;
        oltQuestion10.question = "Which of the following statement is true?";
        oltQuestion10.examSubjectID = onlineTestCO.exam.examSubjectList.get(1);
        oltQuestion10.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion10.optionList, "Half the numbers on the number line are rational and the remaining half irrational", false);
        addOption(oltQuestion10.optionList, "Every real number is a rational number.", false);
        addOption(oltQuestion10.optionList, "Every real number is irrational.", false);
        addOption(oltQuestion10.optionList, "The real number line contains both rational as well as irrational numbers.", true);

        //Exam Subject 3
        OLTQuestion oltQuestion11 = new OLTQuestion();
        oltQuestion11.isObjective = true;
        oltQuestion11.isSingleChoice = true;
        oltQuestion11.noOfVisits = 0;
        oltQuestion11.questionID = "11";
        oltQuestion11.sequence = 11;
        oltQuestion11.marks = 4;
        oltQuestion11.question = "How does the state of matter change during fusion process?";
        // Index 2 is the third subject, id "3"; every question from here on carries 4 marks.
        oltQuestion11.examSubjectID = onlineTestCO.exam.examSubjectList.get(2);
        oltQuestion11.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion11.optionList, "Liquid changes to gas", false);
        addOption(oltQuestion11.optionList, "Gas changes to solid", false);
        addOption(oltQuestion11.optionList, "Gas changes to liquid", false);
        addOption(oltQuestion11.optionList, "Solid changes to liquid", true);

        //Exam Subject 3
        OLTQuestion oltQuestion12 = new OLTQuestion();
        oltQuestion12.isObjective = true;
        oltQuestion12.isSingleChoice = true;
        oltQuestion12.noOfVisits = 0;
        oltQuestion12.questionID = "12";
        oltQuestion12.sequence = 12;
        oltQuestion12.marks = 4;
        oltQuestion12.question = "Which phenomenon occurs during drying of wet clothes?";
        oltQuestion12.examSubjectID = onlineTestCO.exam.examSubjectList.get(2);
        oltQuestion12.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion12.optionList, "Freezing", false);
        addOption(oltQuestion12.optionList, "Transpiration", false);
        addOption(oltQuestion12.optionList, "Condensation", false);
        addOption(oltQuestion12.optionList, "Evaporation", true);

        //Exam Subject 3
        OLTQuestion oltQuestion13 = new OLTQuestion();
        oltQuestion13.isObjective = true;
        oltQuestion13.isSingleChoice = true;
        oltQuestion13.noOfVisits = 0;
        oltQuestion13.questionID = "13";
        oltQuestion13.sequence = 13;
        oltQuestion13.marks = 4;
        oltQuestion13.question = "Transpiration from the leaves of trees is an example of:";
        oltQuestion13.examSubjectID = onlineTestCO.exam.examSubjectList.get(2);
        oltQuestion13.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion13.optionList, "Condensation", false);
        addOption(oltQuestion13.optionList, "Evaporation", true);
        addOption(oltQuestion13.optionList, "Sublimation", false);
        addOption(oltQuestion13.optionList, "Diffusion", false);

        //Exam Subject 3
        OLTQuestion oltQuestion14 = new OLTQuestion();
        oltQuestion14.isObjective = true;
        oltQuestion14.isSingleChoice = true;
        oltQuestion14.noOfVisits = 0;
        oltQuestion14.questionID = "14";
        oltQuestion14.sequence = 14;
        oltQuestion14.marks = 4;
        oltQuestion14.question = "Which property of a gas helps to fill a large volume of liquefied petroleum gas (LPG) in " +
                "cylinders?";
        oltQuestion14.examSubjectID = onlineTestCO.exam.examSubjectList.get(2);
        oltQuestion14.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion14.optionList, "High fluidity", false);
        addOption(oltQuestion14.optionList, "Low density", false);
        addOption(oltQuestion14.optionList, "High inflammability", false);
        addOption(oltQuestion14.optionList, "High compressibility", true);

        //Exam Subject 3
        OLTQuestion oltQuestion15 = new OLTQuestion();
        oltQuestion15.isObjective = true;
        oltQuestion15.isSingleChoice = true;
        oltQuestion15.noOfVisits = 0;
        oltQuestion15.questionID = "15";
        oltQuestion15.sequence = 15;
        oltQuestion15.marks = 4;
        oltQuestion15.question = "Humidity is the amount of which substance present in air?";
        oltQuestion15.examSubjectID = onlineTestCO.exam.examSubjectList.get(2);
        oltQuestion15.optionList = new ArrayList<OLTOption>();
        addOption(oltQuestion15.optionList, "Carbon dioxide", false);
        addOption(oltQuestion15.optionList, "Oxygen", false);
        addOption(oltQuestion15.optionList, "Water vapour", true);
        addOption(oltQuestion15.optionList, "Sunlight", false);

        // The questions are appended in creation order; the sort below sets the final order.
        onlineTestCO.questionList.add(oltQuestion1);
        onlineTestCO.questionList.add(oltQuestion2);
        onlineTestCO.questionList.add(oltQuestion3);
        onlineTestCO.questionList.add(oltQuestion4);
        onlineTestCO.questionList.add(oltQuestion5);
        onlineTestCO.questionList.add(oltQuestion6);
        onlineTestCO.questionList.add(oltQuestion7);
        onlineTestCO.questionList.add(oltQuestion8);
        onlineTestCO.questionList.add(oltQuestion9);
        onlineTestCO.questionList.add(oltQuestion10);
        onlineTestCO.questionList.add(oltQuestion11);
        onlineTestCO.questionList.add(oltQuestion12);
        onlineTestCO.questionList.add(oltQuestion13);
        onlineTestCO.questionList.add(oltQuestion14);
        onlineTestCO.questionList.add(oltQuestion15);

        // Sorting uses OLTQuestion's own comparison, so the final order is whatever that type
        // defines, independent of the add order above.
        Collections.sort(onlineTestCO.questionList);
    }

    /**
     * Builds one exam with three subjects whose ids are "1", "2" and "3". Their list order matters
     * because questions pick subjects by position. The ids matter because summaries match on them.
     */
    private Exam getExamForOnlineTest() {
        Exam exam = new Exam();
        exam.examID = "1";
        exam.name = "July Test";
        exam.examSubjectList = new ArrayList<ExamSubject>();
        ExamSubject examSubject1 = new ExamSubject();
        examSubject1.examSubjectId = "1";
        examSubject1.name = "Physics";

        ExamSubject examSubject2 = new ExamSubject();
        examSubject2.examSubjectId = "2";
        examSubject2.name = "Maths";

        ExamSubject examSubject3 = new ExamSubject();
        examSubject3.examSubjectId = "3";
        examSubject3.name = "Chemistry";

        // Added in this order, so Physics is index 0, Maths index 1 and Chemistry index 2 for the
        // lookups in addQuestionsToOnlineTest.
        exam.examSubjectList.add(examSubject1);
        exam.examSubjectList.add(examSubject2);
        exam.examSubjectList.add(examSubject3);
        return exam;
    }

    private List<OLTRule> getDummyRuleList() {
        // Builds three rules, each with importance 'H' and an id and sequence that follow the
        // creation order.
        List<OLTRule> ruleList = new ArrayList<OLTRule>();

        OLTRule rule1 = new OLTRule();
        rule1.description = "Rule 1";
        // importance holds the character 'H'.
        rule1.importance = 'H';
        rule1.ruleID = "1";
        rule1.sequence = 1;

        OLTRule rule2 = new OLTRule();
        rule2.description = "Rule 2";
        rule2.importance = 'H';
        rule2.ruleID = "2";
        rule2.sequence = 2;

        OLTRule rule3 = new OLTRule();
        rule3.description = "Rule 3";
        rule3.importance = 'H';
        rule3.ruleID = "3";
        rule3.sequence = 3;

        ruleList.add(rule1);
        ruleList.add(rule2);
        ruleList.add(rule3);

        // Sorted by OLTRule's own comparison before being returned, so the rules dialog numbers
        // them in that order rather than in the order they were added.
        Collections.sort(ruleList);
        return ruleList;
    }

}
