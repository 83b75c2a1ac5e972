/*
 * Displays one fee-status pie chart that splits fees paid from fees remaining. initializeUIValues
 * finds the chart in the f_batch_fee_detail layout, and setFeeStatusPieChartData fills it with two
 * fixed values, styles its description and redraws it.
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

public class BatchFeesDetail extends AbstractFragment {

    private String TAG = BatchFeesDetail.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_batch_fee_detail;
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

        showDummyImplementationMessage();

        //Fee Status pie chart.
        PieChart feeStatusPieChart = (PieChart) view.findViewById(R.id.bfd_piechart_fee_status);
        setFeeStatusPieChartData(feeStatusPieChart);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    /**
     * Index 0 holds 60 for Fees Paid and index 1 holds 40 for Fees Remaining, and each Entry's
     * index pairs it with the xVals label at the same position. The pie draws each value as a
     * share of the total, so 60 of 100 fills 60% of the circle.
     */
    private void setFeeStatusPieChartData(PieChart pieChart) {

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        float feePaid = new Float("60");
        yVals.add(new Entry(feePaid, 0));
        xVals.add("Fees Paid");

        float feeRemaining = new Float("40");
        yVals.add(new Entry(feeRemaining, 1));
        xVals.add("Fees Remaining");

        PieDataSet pieDataSet = new PieDataSet(yVals , "");
        pieDataSet.setColors(getColorListForCharts());

        PieData pieData = new PieData(xVals, pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDescription("Fee Status.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(50);
        // Redraws the chart so the new data shows immediately.
        pieChart.invalidate();
    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {

        }
    }
}
