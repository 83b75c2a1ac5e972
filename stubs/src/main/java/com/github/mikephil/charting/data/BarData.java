// Stand-in for MPAndroidChart's BarData (2.x API): x labels and the bars' data set. Not the real
// library.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
