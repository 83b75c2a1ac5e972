/*
 * Displays one subject exam result, passed as a StuSubExamResult parcelable under
 * "STU_SUBJECT_RESULT". initializeUIValues stores that object first, and then fills in the text
 * fields, a bar chart of values for ten 10-point bands, and two pie charts. The pie charts show
 * the average score and the average result as a share of 100. Every helper reads the shared
 * stuSubExamResult field, so it must be set before any of them runs. The charts use the
 * MPAndroidChart API in which a data object takes a list of x labels plus a data set, and each
 * Entry carries a value and an x index.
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
import in.co.minedor.pa23.co.StuSubExamResult;
import in.co.minedor.pa23.common.Utilities;

import java.util.ArrayList;

public class SubjectResult extends AbstractFragment {

    private String TAG = SubjectResult.class.getSimpleName();
    private StuSubExamResult stuSubExamResult;

    @Override
    protected int getViewResource() {

        return R.layout.f_subject_result;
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
        // Must come before the helpers below, which all read this field. A missing parcelable
        // makes the first of them fail with a NullPointerException.
        stuSubExamResult = getArguments().getParcelable("STU_SUBJECT_RESULT");
        populateSubjectResult(view);
        BarChart stuPercentageBarChart = (BarChart) view.findViewById(R.id.chart_esubperf_stu_percentage_perf);
        setStuPercentageBarChart(stuPercentageBarChart);
        PieChart avgScorePie = (PieChart) view.findViewById(R.id.chart_esubperf_avg_score);
        setPieChartDataForAvgScore(avgScorePie);
        PieChart avgResultPie = (PieChart) view.findViewById(R.id.chart_esubperf_avg_result);
        setPieChartDataForAvgResult(avgResultPie);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {


    }

    private void setPieChartDataForAvgResult(PieChart avgResultPie) {
        ArrayList<Entry> dataValues = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        // Float.valueOf throws NumberFormatException for non-numeric text and NullPointerException
        // for null. Unlike the bar chart, no empty-value handling is applied here.
        float avgResult = Float.valueOf(stuSubExamResult.avgResult);
        dataValues.add(new Entry(avgResult, 0));
        xValues.add("Average Result");
        // The second slice is the remainder up to 100. For example, "72.5" gives slices of 72.5
        // and 27.5, so the chart assumes a value on a 0–100 scale.
        dataValues.add(new Entry(100 - avgResult, 1));
        // The remainder slice gets a blank label, so only the average slice is named.
        xValues.add("");
        PieDataSet dataset = new PieDataSet(dataValues, "");
        dataset.setColors(getColorListForCharts());
        PieData data = new PieData(xValues, dataset);
        avgResultPie.setData(data);
        avgResultPie.invalidate();
    }

    /**
     * Same two-slice layout as setPieChartDataForAvgResult, driven by avgScore instead of
     * avgResult.
     */
    private void setPieChartDataForAvgScore(PieChart avgScorePie) {
        ArrayList<Entry> dataValues = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        float avgScore = Float.valueOf(stuSubExamResult.avgScore);
        dataValues.add(new Entry(avgScore, 0));
        xValues.add("Average Score");
        dataValues.add(new Entry(100 - avgScore, 1));
        xValues.add("");
        PieDataSet dataset = new PieDataSet(dataValues, "");
        dataset.setColors(getColorListForCharts());
        PieData data = new PieData(xValues, dataset);
        avgScorePie.setData(data);
        avgScorePie.invalidate();
    }

    private void setStuPercentageBarChart(BarChart chart) {
        ArrayList<BarEntry> dataValues = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        // Each band is read through Utilities.getNotEmptyFloatValue, not Float.valueOf as in the
        // pie charts. The x index of each BarEntry must match the position of its label in
        // xValues. Index 0 is "90-100", so the bands run from highest to lowest along the x axis.
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_90_100), 0));
        xValues.add("90-100");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_80_90), 1));
        xValues.add("80-90");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_70_80), 2));
        xValues.add("70-80");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_60_70), 3));
        xValues.add("60-70");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_50_60), 4));
        xValues.add("50-60");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_40_50), 5));
        xValues.add("40-50");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_30_40), 6));
        xValues.add("30-40");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_20_30), 7));
        xValues.add("20-30");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_10_20), 8));
        xValues.add("10-20");
        dataValues.add(new BarEntry(Utilities.getNotEmptyFloatValue(stuSubExamResult.stuBet_00_10), 9));
        xValues.add("00-10");


        // The data set label is blank, and its colors come from the inherited
        // getColorListForCharts. The same palette is used by both pie charts.
        BarDataSet dataSet = new BarDataSet(dataValues, "");
        dataSet.setColors(getColorListForCharts());
        BarData barData = new BarData(xValues, dataSet);
        chart.setData(barData);
        // invalidate forces a redraw so the newly set data appears.
        chart.invalidate();
    }


    /**
     * Each label is a fixed English prefix joined to the field. Because this is string
     * concatenation, a null field shows as the text "null".
     */
    private void populateSubjectResult(View view) {


        ((TextView) view.findViewById(R.id.textview_esubperf_sub_name)).setText("Subject Name : " + stuSubExamResult.subjectName);
        ((TextView) view.findViewById(R.id.textview_esubperf_exam_time)).setText("Exam Time : " + stuSubExamResult.examTime);
        ((TextView) view.findViewById(R.id.textview_esubperf_exam_venue)).setText("Exam Venue : " + stuSubExamResult.examVenue);
        ((TextView) view.findViewById(R.id.textview_esubperf_total_stu)).setText("Total Students : " + stuSubExamResult.totalStu);
        ((TextView) view.findViewById(R.id.textview_esubperf_total_present_stu)).setText("Present Students : " + stuSubExamResult.totalPresentStu);
    }


    /**
     * Left empty because this screen registers no click listeners.
     */
    @Override
    protected void onViewClick(View v) {


    }

}
