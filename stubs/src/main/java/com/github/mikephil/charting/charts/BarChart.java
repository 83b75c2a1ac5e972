// Stand-in for MPAndroidChart's BarChart (2.x API): a plain View holding its BarData; it draws one
// bar per entry, as high as its value against the highest, beside the legend that Chart draws. Not
// the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, Paint paint) {
        List<? extends Entry> entries = getData().getDataSet().getYVals();
        float max = 0;
        for (Entry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        float slot = area.width() / entries.size();
        for (int i = 0; i < entries.size(); i++) {
            float height = max > 0 ? area.height() * entries.get(i).getVal() / max : 0;
            paint.setColor(getColor(i));
            canvas.drawRect(area.left + slot * i + slot / 8, area.bottom - height,
                    area.left + slot * (i + 1) - slot / 8, area.bottom, paint);
        }
    }
}
