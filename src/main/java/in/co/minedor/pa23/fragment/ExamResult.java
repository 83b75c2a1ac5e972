/*
 * Shows a class's final results for one exam, from a summary passed in as a Parcelable argument,
 * as text views and three charts. initializeUIValues reads the argument first, since the text and
 * every chart read fields of stuExamFinalResult. A bar chart shows the count per ten-point band.
 * Two pie charts set the average score and the average result against the rest of 100. Chart
 * colours come from the inherited getColorListForCharts, and the fragment reports itself as
 * sharable.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.StuExamFinalResult;
import in.co.minedor.pa23.common.Utilities;

import java.util.ArrayList;

public class ExamResult extends AbstractFragment {

    private String TAG = ExamResult.class.getSimpleName();
    /**
     * Null until initializeUIValues reads the argument, and every other method here reads it, so
     * none of them may run earlier.
     */
    private StuExamFinalResult stuExamFinalResult = null;

    @Override
    protected int getViewResource() {
        return R.layout.f_exam_result;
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
    protected boolean isSharable() {
        return true;
    }

    @Override
    protected void initializeUIValues(View view) {
        // Needs arguments holding a StuExamFinalResult under "STU_FINAL_RESULT". With no arguments
        // the getParcelable call throws NullPointerException; with the key missing, the field
        // reads in populateExamResult do.
        stuExamFinalResult = getArguments().getParcelable("STU_FINAL_RESULT");
        populateExamResult(view);
        setStuPercentageBarChart((BarChart) view.findViewById(R.id.chart_esperf_stu_percentage_perf));
        setPieChartDataForAvgScore((PieChart) view.findViewById(R.id.chart_esperf_avg_score));
        setPieChartDataForAvgResult((PieChart) view.findViewById(R.id.chart_esperf_avg_result));
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void processShare() {
    }

    /**
     * Each label is fixed English text with the field appended by string concatenation, so a null
     * field shows as "null".
     */
    private void populateExamResult(View view) {
        ((TextView) view.findViewById(R.id.textview_esperf_exam_name)).setText("Exam Name : " + stuExamFinalResult.examName);
        ((TextView) view.findViewById(R.id.textview_esperf_batch_name)).setText("Batch Name : " + stuExamFinalResult.batchName);
        ((TextView) view.findViewById(R.id.textview_esperf_exam_date)).setText("Exam Date : " + stuExamFinalResult.examDate);
        ((TextView) view.findViewById(R.id.textview_esperf_total_stu)).setText("Total Students : " + stuExamFinalResult.totalStu);
        ((TextView) view.findViewById(R.id.textview_esperf_total_present_stu)).setText("Present Students : " + stuExamFinalResult.totalPresentStu);
    }

    /**
     * Draws two slices: the average result and its remainder to 100. For "64" the slices are 64
     * and 36, labelled "Average Result" and an empty string.
     */
    private void setPieChartDataForAvgResult(PieChart pieChart) {

        ArrayList<Entry> yvalues = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        // Float.valueOf throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, whereas the bar chart goes through getNotEmptyFloatValue.
        float avgResult = Float.valueOf(stuExamFinalResult.avgResult);
        // In this chart library's API an Entry takes a value and an x index, and each index is
        // paired with the label at the same position in xVals.
        yvalues.add(new Entry(avgResult, 0));
        xVals.add("Average Result");
        yvalues.add(new Entry((100 - avgResult), 1));
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(yvalues, "");
        dataSet.setColors(getColorListForCharts());
        PieData data = new PieData(xVals, dataSet);

        pieChart.setData(data);
        pieChart.setCenterText("Average Result");
        pieChart.setCenterTextColor(getResources().getColor(R.color.green_color));
        // Unlike the score chart, this one turns centre-text drawing on explicitly.
        pieChart.setDrawCenterText(true);
        pieChart.invalidate();
    }

    /**
     * Builds the same two-slice layout as the result chart, but from avgScore and with light
     * orange centre text.
     */
    private void setPieChartDataForAvgScore(PieChart pieChart) {
        ArrayList<Entry> yvalues = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        float avgScore = Float.valueOf(stuExamFinalResult.avgScore);
        yvalues.add(new Entry(avgScore, 0));
        xVals.add("Average Score");
        yvalues.add(new Entry((100 - avgScore), 1));
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(yvalues, "");
        dataSet.setColors(getColorListForCharts());
        PieData data = new PieData(xVals, dataSet);
        pieChart.setData(data);
        pieChart.setCenterText("Average Score");
        pieChart.setCenterTextColor(getResources().getColor(R.color.light_orange_color));
        // invalidate redraws the chart with the new data.
        pieChart.invalidate();
    }

    /**
     * Draws ten bars, one per score band, from 90-100 at index 0 down to 00-10 at index 9; each
     * label in xVals sits at its bar's index.
     */
    private void setStuPercentageBarChart(BarChart barChart) {
        ArrayList<BarEntry> yvalues = new ArrayList<BarEntry>();
        ArrayList<String> xVals = new ArrayList<String>();

        // getNotEmptyFloatValue converts each band's count string into the bar's float value.
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_90_100), 0));
        xVals.add("90-100");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_80_90), 1));
        xVals.add("80-90");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_70_80), 2));
        xVals.add("70-80");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_60_70), 3));
        xVals.add("60-70");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_50_60), 4));
        xVals.add("50-60");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_40_50), 5));
        xVals.add("40-50");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_30_40), 6));
        xVals.add("30-40");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_20_30), 7));
        xVals.add("20-30");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_10_20), 8));
        xVals.add("10-20");
        yvalues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuExamFinalResult.stuBet_00_10), 9));
        xVals.add("00-10");
        BarDataSet dataSet = new BarDataSet(yvalues, "");
        dataSet.setColors(getColorListForCharts());
        BarData data = new BarData(xVals, dataSet);
        barChart.setData(data);
        barChart.invalidate();
    }
}
