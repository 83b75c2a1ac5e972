/*
 * Shows a student's course results for one batch, built from a JSON string and a batch code passed
 * as arguments. AppUtilities turns them into a map; when none comes back, the chart and table are
 * hidden and a message is shown. Otherwise the map's subjectPerformanceList feeds both a pie chart
 * of per-subject percentages and a table with one row per subject, and the top-level totals fill
 * the text fields. The screen fetches nothing from the network and cannot be refreshed.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;

import java.util.ArrayList;

public class CoursePerformance extends AbstractFragment {

    private String TAG = CoursePerformance.class.getSimpleName();
    /**
     * Null when the arguments yield no data. The three populate methods are only called when it is
     * set, and each reads from it.
     */
    private LinkedTreeMap coursePerformanceMap;
    private String stuJson;
    private String batchCode;

    @Override
    protected int getViewResource() {
        return R.layout.f_course_performance;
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
        stuJson = getArguments().getString("STU_JSON_STRING");
        batchCode = getArguments().getString("BATCH_CODE");

        coursePerformanceMap = AppUtilities.getCoursePerformanceMap(stuJson, batchCode);
        if (coursePerformanceMap == null) {
            showUserMessage(R.string.nothing_to_show);
            view.findViewById(R.id.chart_cperf_sub_perf).setVisibility(View.GONE);
            view.findViewById(R.id.tableLayout_cperf_exam_sub_result).setVisibility(View.GONE);
            view.findViewById(R.id.chart_cperf_sub_perf).setVisibility(View.GONE);
        } else {
            setPieChartData((PieChart) view.findViewById(R.id.chart_cperf_sub_perf));
            populateSubResultTable((TableLayout) view.findViewById(R.id.tableLayout_cperf_exam_sub_result));
            populatePerformance(view);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    /**
     * Each subject becomes one slice whose value is its "percentage" string parsed as a float. Its
     * x-index i matches the label at position i in xLabels. Example: subjects at "80" and "60"
     * give entries (80, 0) and (60, 1), so the slices are in the ratio 80:60.
     */
    private void setPieChartData(PieChart pieChart) {
        ArrayList<LinkedTreeMap> subPerfList = (ArrayList<LinkedTreeMap>) coursePerformanceMap.get("subjectPerformanceList");

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xLabels = new ArrayList<>();
        for (int i = 0; i < subPerfList.size(); i++) {
            LinkedTreeMap subPerfMap = subPerfList.get(i);
            Entry entry = new Entry(Float.valueOf((String)subPerfMap.get("percentage")), i);
            yVals.add(entry);
            xLabels.add((String)subPerfMap.get("subjectName"));
        }

        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        pieDataSet.setColors(getColorListForCharts());

        // PieData pairs labels and values by index, so both lists are built in the same loop and
        // keep the same length and order.
        PieData pieData = new PieData(xLabels, pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDescription("Subject wise overall performance description.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(50f);
        pieChart.invalidate();
    }

    /**
     * Plain string concatenation prints "null" for any key missing from the map, because get
     * returns null.
     */
    private void populatePerformance(View view) {
        ((TextView) view.findViewById(R.id.textview_cperf_total_marks)).setText("Total Marks : " + coursePerformanceMap.get("totalMarks"));
        ((TextView) view.findViewById(R.id.textview_cperf_passing_marks)).setText("Passing Marks : " + coursePerformanceMap.get("passingMarks"));
        ((TextView) view.findViewById(R.id.textview_cperf_obtained_marks)).setText("Obtained Marks : " + coursePerformanceMap.get("obtainedMarks"));
        ((TextView) view.findViewById(R.id.textview_cperf_percentage)).setText("Percentage : " + coursePerformanceMap.get("percentage") + " %");
        ((TextView) view.findViewById(R.id.textview_cperf_rank)).setText("Rank : " + coursePerformanceMap.get("rank"));
        ((TextView) view.findViewById(R.id.textview_cperf_result)).setText("Result : " + coursePerformanceMap.get("result"));
        ((TextView) view.findViewById(R.id.textview_cperf_exam_count)).setText("Exam Count : " + coursePerformanceMap.get("examCount"));
    }

    /**
     * Reads the same list as the pie chart, but typed as string maps so each value goes in as a
     * String. Rows are appended after whatever the table layout already holds.
     */
    private void populateSubResultTable(TableLayout subResultTable) {
        ArrayList<LinkedTreeMap<String, String>> stuSubPerfList = (ArrayList<LinkedTreeMap<String, String>>) coursePerformanceMap.get("subjectPerformanceList");

        for (LinkedTreeMap<String, String> stuSubPerfMap : stuSubPerfList) {
            TableRow tableRow = new TableRow(getActivity());
            setAndAddData(tableRow, stuSubPerfMap.get("subjectName"));
            setAndAddData(tableRow, stuSubPerfMap.get("totalMarks"));
            setAndAddData(tableRow, stuSubPerfMap.get("passingMarks"));
            setAndAddData(tableRow, stuSubPerfMap.get("obtainedMarks"));
            setAndAddData(tableRow, stuSubPerfMap.get("percentage"));
            setAndAddData(tableRow, stuSubPerfMap.get("rank"));
            setAndAddData(tableRow, stuSubPerfMap.get("result"));
            setAndAddData(tableRow, stuSubPerfMap.get("examCount"));
            subResultTable.addView(tableRow);
        }
    }

    /**
     * Each value passes through Utilities.getNotNullValue before display. Every cell is a new bold
     * TextView, appended to the row in the order of the calls.
     */
    private void setAndAddData(TableRow tableRow, String value) {
        TextView columnData = new TextView(getActivity());
        columnData.setText(Utilities.getNotNullValue(value));
        columnData.setTypeface(Typeface.DEFAULT_BOLD);

        tableRow.addView(columnData);
    }

    @Override
    protected void onViewClick(View view) {

    }
}
