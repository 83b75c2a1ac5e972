// Stand-in for MPAndroidChart's PieChart (2.x API): a plain View holding its PieData and centre
// text; it draws one slice per entry, sized by its share of the values' sum, with the centre text
// on a white hole, beside the legend that Chart draws. Not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private String centerText;
    private int centerTextColor = Color.BLACK;
    private boolean drawCenterText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        this.centerText = text;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, Paint paint) {
        List<? extends Entry> entries = getData().getDataSet().getYVals();
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        float radius = Math.min(area.width(), area.height()) / 2;
        float x = area.centerX();
        float y = area.centerY();
        RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? 360 * entries.get(i).getVal() / total : 0;
            paint.setColor(getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius / 2, paint);
            paint.setColor(centerTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
