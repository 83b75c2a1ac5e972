/*
 * Shows the overall result of a finished online test that arrives as a parcelable argument:
 * summary counts and marks in text views, one table row per subject, and a pie chart of correct,
 * incorrect and remaining questions. initializeUIValues loads the test object and its result into
 * two fields, and every later method reads those fields, so it has to run first. The
 * subject-result button opens a subject picker dialog. The chosen subject's summary is looked up
 * in the same test object and handed to OnlineTestSubjectResult as a new fragment. The network
 * success callback is left empty.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.ExamSubjectResultSummary;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OLTResult;
import in.co.minedor.pa23.co.OnlineTestCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;

import java.util.ArrayList;

public class OnlineTestResult extends AbstractFragment {

    private String TAG = OnlineTestResult.class.getSimpleName();

    private OnlineTestCO onlineTestCO;
    private OLTResult result;

    @Override
    protected int getViewResource() {
        return R.layout.f_online_test_result;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {

        // Precondition: the caller must put an OnlineTestCO under "ONLINE_TEST". Its result is
        // copied into the second field straight away, so both fields are set before any view is
        // filled.
        onlineTestCO = getArguments().getParcelable("ONLINE_TEST");

        result = onlineTestCO.result;

        // The three fill steps all read onlineTestCO and result, so they must stay after the two
        // assignments above.
        setUIData(view);

        populateSubjectResultTable((TableLayout) view.findViewById(R.id.otr_tableLayout_exam_sub_result));

        setSummaryPieChartData((PieChart)view.findViewById(R.id.otr_piechart_summary));

        // This fragment is registered as the button's listener. The button's id is the one case
        // handled in onViewClick.
        view.findViewById(R.id.otr_button_subject_result).setOnClickListener(this);
    }

    private void setUIData(View view){

        ((TextView)view.findViewById(R.id.otr_tv_total_value)).setText(onlineTestCO.totalQuestions.toString());
        ((TextView)view.findViewById(R.id.otr_tv_correct_value)).setText(result.questionCorrect.toString());
        ((TextView)view.findViewById(R.id.otr_tv_incorrect_value)).setText(result.questionInCorrect.toString());
        // Remaining is derived from total minus answered rather than read from the result. For
        // example, 50 total and 42 answered shows 8.
        int totalRemaining = onlineTestCO.totalQuestions.intValue() - onlineTestCO.questionsAnswered.intValue();
        ((TextView)view.findViewById(R.id.otr_tv_total_remaining_value)).setText(Integer.toString(totalRemaining));

        ((TextView)view.findViewById(R.id.otr_tv_percentage)).setText(result.percentage.toString());
        ((TextView)view.findViewById(R.id.otr_tv_obtained_marks)).setText(result.obtainedMarks.toString());
    }

    private void populateSubjectResultTable(TableLayout subResultTable){

        // Each subject summary adds one row of seven cells in a fixed order: name, total, correct,
        // incorrect, remaining, marks and percentage. An empty summary list adds no rows.
        for(ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
            TableRow tableRow = new TableRow(getActivity());

            setAndAddData(tableRow, examSubjectResultSummary.examSubject.name);
            setAndAddData(tableRow, examSubjectResultSummary.totalQuestions);
            setAndAddData(tableRow, examSubjectResultSummary.questionCorrect);
            setAndAddData(tableRow, examSubjectResultSummary.questionInCorrect);
            setAndAddData(tableRow, examSubjectResultSummary.questionsRemaining);
            setAndAddData(tableRow, examSubjectResultSummary.obtainedMarks);
            setAndAddData(tableRow, examSubjectResultSummary.percentage);

            subResultTable.addView(tableRow);
        }
    }

    /**
     * The value is typed Object so the subject name and the numeric fields share one path.
     * Utilities.getNotNullValue turns each value into the text the cell shows, and every cell is
     * bold.
     */
    private void setAndAddData(TableRow tableRow, Object value){

        TextView columnData = new TextView(getActivity());
        columnData.setText(Utilities.getNotNullValue(value));
        columnData.setTypeface(Typeface.DEFAULT_BOLD);

        tableRow.addView(columnData);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult data) {

    }

    private void setSummaryPieChartData(PieChart pieChart){

        // Each entry's x-index (0, 1, 2) is its position in xLabels, which is how a slice gets its
        // label.
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xLabels = new ArrayList<>();

        yVals.add(new Entry(new Float(result.questionCorrect.intValue()).floatValue(), 0));
        xLabels.add("Correct");

        yVals.add(new Entry(new Float(result.questionInCorrect.intValue()).floatValue(), 1));
        xLabels.add("Incorrect");

        // Uses the same total-minus-answered formula as setUIData, so the chart slice and the text
        // view agree. For example, 50 total and 42 answered gives a slice of 8.0.
        yVals.add(new Entry(new Float(onlineTestCO.totalQuestions.intValue() - onlineTestCO.questionsAnswered.intValue()).floatValue(), 2));
        xLabels.add("Remaining");

        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        pieDataSet.setColors(AppUtilities.getColorListForCharts());

        // PieData pairs labels with entries by index, so adding or reordering a slice means
        // changing both lists together.
        PieData pieData = new PieData(xLabels, pieDataSet);

        pieChart.setData(pieData);
        pieChart.setDescription("Test Result Summary.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(40f);
        // Forces a redraw so the chart shows the data just set.
        pieChart.invalidate();
    }

    @Override
    protected void onViewClick(View view) {

        switch (view.getId()){

            // The dialog gets the subject list, a CLICKED_FOR value of 0 and a title through its
            // arguments bundle. The listener below ignores the clickedFor value it receives back.
            case R.id.otr_button_subject_result:

                // Show dialog with list of exam subjects and
                // title as Select Subject, on selection, call method to show subject result in a new fragment.

                ArrayList<SimpleListItem> examSubjectList = AppUtilities.getSubjectListFromOnlineTest(onlineTestCO.exam.examSubjectList);

                // The subject list comes from exam.examSubjectList, while loadSubjectTestResult
                // searches examSubjectResultSummaryList. The chosen item's id must therefore match
                // an examSubjectId in the summaries.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", examSubjectList);
                bundle.putInt("CLICKED_FOR", 0);
                bundle.putString("DIALOG_TITLE", "Select Subject");

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                AppListDialog subjectListDialog = new AppListDialog();
                subjectListDialog.setArguments(bundle);
                subjectListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                    @Override
                    public void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog dialog) {
                        // The dialog is dismissed before the new fragment is loaded, so it does
                        // not stay on top of the subject result.
                        dialog.dismiss();
                        loadSubjectTestResult(item.id);
                    }
                });

                subjectListDialog.show(fragmentManager, "SUBJECT_LIST");

                break;

            default:
                break;
        }
    }

    /**
     * Finds the first summary whose subject id equals the chosen id and loads
     * OnlineTestSubjectResult with it. If no summary matches, the bundle stays empty and the new
     * fragment is still loaded without an "EXAM_SUBJECT_RESULT_SUMMARY" entry.
     */
    private void loadSubjectTestResult(String examSubjectId){

        Bundle onlineTestSubjectBundle = new Bundle();

        for(ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList){

            // equals is called on the summary's examSubjectId, so each summary needs a non-null
            // examSubject and id.
            if(examSubjectResultSummary.examSubject.examSubjectId.equals(examSubjectId)){
                onlineTestSubjectBundle.putParcelable("EXAM_SUBJECT_RESULT_SUMMARY", examSubjectResultSummary);
                break;
            }
        }

        loadFragment(new OnlineTestSubjectResult(), OnlineTestSubjectResult.class.getName(), onlineTestSubjectBundle);
    }
}
