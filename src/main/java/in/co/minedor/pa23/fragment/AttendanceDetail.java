/*
 * Builds a read-only attendance screen of three pie charts, each split into a present share and an
 * absent share, plus two buttons. initializeUIValues receives the inflated f_attendance_detail
 * layout, looks up each chart and passes it to its own setter. Each setter fills two fixed values,
 * applies the colours from getColorListForCharts, sets a description and redraws the chart. The
 * fragment registers itself as click listener on both buttons, and onViewClick answers either
 * button's id with a short feature-not-available message. onNetworkSuccessResponse is empty, so no
 * server data reaches the charts.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

import java.util.ArrayList;

public class AttendanceDetail extends AbstractFragment {

    /**
     * Class simple name, handed to the base class in onCreateExtra.
     */
    private String TAG = AttendanceDetail.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_attendance_detail;
    }

    @Override
    protected void onCreateExtra() {
        // Forwards this fragment's tag to the base class's one-argument overload.
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        // Reports to the base class that this screen cannot be refreshed.
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {

        showDummyImplementationMessage();

        //Attendance pie chart.
        PieChart completeAttendancePieChart = (PieChart) view.findViewById(R.id.ad_piechart_complete_attendance);
        setAttendancePieChartData(completeAttendancePieChart);

        //Last Month Attendance Pie Chart
        PieChart lastMonthAttendancePieChart = (PieChart) view.findViewById(R.id.ad_piechart_last_month_attendance);
        setLastMonthAttendancePieChartData(lastMonthAttendancePieChart);

        //Complete Class Attendance pie chart.
        PieChart completeClassAttendancePieChart = (PieChart) view.findViewById(R.id.ad_piechart_class_attendance);
        setCompleteClassAttendancePieChartData(completeClassAttendancePieChart);

        view.findViewById(R.id.ad_button_absent_day_activities).setOnClickListener(this);
        view.findViewById(R.id.ad_button_subject_wise_attendance).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    /**
     * Builds one data set of two entries: index 0 holds 80 for Present and index 1 holds 20 for
     * Absent. Each Entry's second argument is the x index that pairs it with the label at the same
     * position in xVals, so the two lists must be filled in the same order. Slices are drawn in
     * proportion to the sum, so 80 and 20 fill 80% and 20% of the circle.
     */
    private void setAttendancePieChartData(PieChart pieChart) {

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        // The Float constructor parses the string, and the result is unboxed to 80.0f.
        float present = new Float("80");
        yVals.add(new Entry(present, 0));
        xVals.add("Present (%)");

        float absent = new Float("20");
        yVals.add(new Entry(absent, 1));
        xVals.add("Absent (%)");

        PieDataSet pieDataSet = new PieDataSet(yVals , "");
        // Colours are applied to slices in turn, so slice 0 takes the first colour and slice 1 the
        // second.
        pieDataSet.setColors(getColorListForCharts());

        PieData pieData = new PieData(xVals, pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDescription("Attendance Summary.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(50);
        // Forces a redraw so the new data and description appear at once.
        pieChart.invalidate();
    }

    /**
     * Built the same way as setAttendancePieChartData, but with 70 present and 30 absent and its
     * own description.
     */
    private void setLastMonthAttendancePieChartData(PieChart pieChart) {

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        float present = new Float("70");
        yVals.add(new Entry(present, 0));
        xVals.add("Present (%)");

        float absent = new Float("30");
        yVals.add(new Entry(absent, 1));
        xVals.add("Absent (%)");

        PieDataSet pieDataSet = new PieDataSet(yVals , "");
        pieDataSet.setColors(getColorListForCharts());

        PieData pieData = new PieData(xVals, pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDescription("Last 30 days Attendance Summary.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(50);
        pieChart.invalidate();
    }

    /**
     * Built the same way again, with 90 present and 10 absent.
     */
    private void setCompleteClassAttendancePieChartData(PieChart pieChart) {

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        float present = new Float("90");
        yVals.add(new Entry(present, 0));
        xVals.add("Present (%)");

        float absent = new Float("10");
        yVals.add(new Entry(absent, 1));
        xVals.add("Absent (%)");

        PieDataSet pieDataSet = new PieDataSet(yVals , "");
        pieDataSet.setColors(getColorListForCharts());

        PieData pieData = new PieData(xVals, pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDescription("Complete Class Attendance Summary.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(50);
        pieChart.invalidate();
    }

    @Override
    protected void onViewClick(View v) {

        // Both known ids show the same message, and any other id matches no case and does nothing.
        switch (v.getId()) {

            case R.id.ad_button_absent_day_activities:

                showQuickUserMessage(R.string.feature_not_available);
                break;

            case R.id.ad_button_subject_wise_attendance:

                showQuickUserMessage(R.string.feature_not_available);
                break;
        }
    }
}
