// Stand-in for MPAndroidChart's Chart base class (2.x API): a plain View that keeps the data and
// description it is given and draws them: a legend of each entry's colour and label or value, the
// description at the bottom, and the subclass's slices or bars to the left of the legend. Not the
// real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private String description;
    private Typeface descriptionTypeface;
    private float descriptionTextSize;
    private String noDataTextDescription;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTypeface(Typeface typeface) {
        this.descriptionTypeface = typeface;
    }

    public void setDescriptionTextSize(float size) {
        this.descriptionTextSize = size;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        if (data == null) {
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, textSize, getHeight() / 2f, paint);
            }
            return;
        }
        float bottom = getHeight();
        if (description != null) {
            // The description's size is kept unless the text would not fit the chart's width.
            paint.setTypeface(descriptionTypeface);
            paint.setTextSize(descriptionTextSize > 0 ? descriptionTextSize : textSize);
            paint.setTextSize(Math.min(paint.getTextSize(),
                    paint.getTextSize() * getWidth() / paint.measureText(description)));
            canvas.drawText(description, 0, getHeight() - paint.descent(), paint);
            bottom -= paint.getFontSpacing();
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(textSize);
        }
        List<? extends Entry> entries = data.getDataSet().getYVals();
        float legendLeft = getWidth() / 2f;
        for (int i = 0; i < entries.size(); i++) {
            float y = (i + 1) * paint.getFontSpacing();
            paint.setColor(getColor(i));
            canvas.drawRect(legendLeft, y - textSize, legendLeft + textSize, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(getEntryText(i), legendLeft + 1.5f * textSize, y, paint);
        }
        drawData(canvas, new RectF(textSize, textSize, legendLeft - textSize, bottom - textSize), paint);
    }

    /**
     * Draws the entries of the data set inside area, each in getColor of its position.
     */
    protected abstract void drawData(Canvas canvas, RectF area, Paint paint);

    /**
     * The data set's colour for the entry at position i, repeating the colours when there are
     * fewer colours than entries; hues spread round the colour wheel when no colours were set.
     */
    protected int getColor(int i) {
        List<Integer> colors = data.getDataSet().getColors();
        if (colors.isEmpty()) {
            return Color.HSVToColor(new float[]{(i * 67) % 360, 0.6f, 0.9f});
        }
        return colors.get(i % colors.size());
    }

    /**
     * "label: value" for the entry at position i, with the x label at the same position, or the
     * value alone when its label is empty. Values show with at most two decimals.
     */
    private String getEntryText(int i) {
        String value = new DecimalFormat("0.##").format(data.getDataSet().getYVals().get(i).getVal());
        List<String> xVals = data.getXVals();
        if (i < xVals.size() && !xVals.get(i).isEmpty()) {
            return xVals.get(i) + ": " + value;
        }
        return value;
    }

    /**
     * The view as it is drawn now (at least 1x1 pixel, so an unmeasured chart still gives one).
     */
    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
