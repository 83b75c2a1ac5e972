// Stand-in for MPAndroidChart's Chart base class (2.x API): a plain View that keeps the data and
// description it is given and draws nothing. Not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private String description;
    private Typeface descriptionTypeface;
    private float descriptionTextSize;
    private String noDataTextDescription;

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

    public String getDescription() {
        return description;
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
