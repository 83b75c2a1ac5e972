/*
 * Shows the result of one subject from an ExamSubjectResultSummary that OnlineTestResult passes in
 * as an argument. Six values appear in text views, and a pie chart shows correct, incorrect and
 * remaining questions. initializeUIValues stores the summary in a field before the view and chart
 * methods read it. There is no click handling and the network callback is empty.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.ExamSubjectResultSummary;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;

import java.util.ArrayList;

public class OnlineTestSubjectResult extends AbstractFragment {

    private String TAG = OnlineTestSubjectResult.class.getSimpleName();

    private ExamSubjectResultSummary examSubjectResultSummary;

    @Override
    protected int getViewResource() {
        return R.layout.f_online_test_subject_result;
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

        // Precondition: the argument must hold "EXAM_SUBJECT_RESULT_SUMMARY". OnlineTestResult
        // leaves it out when no summary matches the chosen subject, and every later read depends
        // on this field.
        examSubjectResultSummary = getArguments().getParcelable("EXAM_SUBJECT_RESULT_SUMMARY");

        setUIData(view);

        setSummaryPieChartData((PieChart)view.findViewById(R.id.otsr_piechart_summary));
    }

    /**
     * Unlike the whole-test screen, remaining is read directly from questionsRemaining instead of
     * being computed as total minus answered.
     */
    private void setUIData(View view){

        ((TextView)view.findViewById(R.id.otsr_tv_total_value)).setText(examSubjectResultSummary.totalQuestions.toString());
        ((TextView)view.findViewById(R.id.otsr_tv_correct_value)).setText(examSubjectResultSummary.questionCorrect.toString());
        ((TextView)view.findViewById(R.id.otsr_tv_incorrect_value)).setText(examSubjectResultSummary.questionInCorrect.toString());
        ((TextView)view.findViewById(R.id.otsr_tv_total_remaining_value)).setText(examSubjectResultSummary.questionsRemaining.toString());

        ((TextView)view.findViewById(R.id.otsr_tv_percentage)).setText(examSubjectResultSummary.percentage.toString());
        ((TextView)view.findViewById(R.id.otsr_tv_obtained_marks)).setText(examSubjectResultSummary.obtainedMarks.toString());
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult data) {

    }

    /**
     * Builds the same three-slice layout as the whole-test chart, using this subject's counts. For
     * example, 12 correct, 5 incorrect and 3 remaining give slices of 12.0, 5.0 and 3.0 at
     * x-indices 0, 1 and 2.
     */
    private void setSummaryPieChartData(PieChart pieChart){

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xLabels = new ArrayList<>();

        yVals.add(new Entry(new Float(examSubjectResultSummary.questionCorrect.intValue()).floatValue(), 0));
        xLabels.add("Correct");

        yVals.add(new Entry(new Float(examSubjectResultSummary.questionInCorrect.intValue()).floatValue(), 1));
        xLabels.add("Incorrect");

        yVals.add(new Entry(new Float(examSubjectResultSummary.questionsRemaining.intValue()).floatValue(), 2));
        xLabels.add("Remaining");

        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        pieDataSet.setColors(AppUtilities.getColorListForCharts());

        // Labels and entries are matched by position, so both lists must change together.
        PieData pieData = new PieData(xLabels, pieDataSet);

        pieChart.setData(pieData);
        pieChart.setDescription("Subject Result Summary.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(40f);
        pieChart.invalidate();
    }

    @Override
    protected void onViewClick(View view) {

    }
}
