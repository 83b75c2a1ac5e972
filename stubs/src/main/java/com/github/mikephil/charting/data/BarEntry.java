// Stand-in for MPAndroidChart's BarEntry (2.x API): one bar value at an x index. Not the real
// library.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
