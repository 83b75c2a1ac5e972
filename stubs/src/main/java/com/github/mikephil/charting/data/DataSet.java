// Stand-in for MPAndroidChart's DataSet base class (2.x API): the entries of one series and their
// colours (the label it is given is not kept, as nothing reads it). Not the real library.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> yVals;
    private final List<Integer> colors = new ArrayList<Integer>();

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public List<Integer> getColors() {
        return colors;
    }
}
