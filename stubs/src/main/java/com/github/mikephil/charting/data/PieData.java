// Stand-in for MPAndroidChart's PieData (2.x API): x labels and the pie's data set. Not the real
// library.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }
}
