// Stand-in for MPAndroidChart's Entry (2.x API): one value; the x index it is given is not kept, as
// the charts place each entry by its position in the data set. Not the real library.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
