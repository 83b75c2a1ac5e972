// Stand-in for MPAndroidChart's PieDataSet (2.x API): the slices of a pie. Not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
