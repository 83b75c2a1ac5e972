// Stand-in for MPAndroidChart's PieChart (2.x API): a plain View holding its PieData and centre
// text; it draws no pie. Not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    private String centerText;
    private int centerTextColor;
    private boolean drawCenterText;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        this.centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }
}
