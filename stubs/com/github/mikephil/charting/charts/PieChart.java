/*
 * Stand-in for MPAndroidChart's pie chart (not served by Maven Central). It draws nothing; it keeps
 * the data and the rotation angle, and tells which slice lies at an angle.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Highlight;

public class PieChart extends View {

    private PieData data;
    private float rotationAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * Slices follow each other clockwise from the rotation angle, each as wide as its share of the
     * total value.
     *
     * @return the x index of the entry whose slice covers the angle, or -1 without entries
     */
    public int getIndexForAngle(float angle) {
        float total = 0;
        for (Entry e : data.getDataSet().getEntries())
            total += e.getVal();
        float a = ((angle - rotationAngle) % 360 + 360) % 360;
        float end = 0;
        for (Entry e : data.getDataSet().getEntries()) {
            end += e.getVal() / total * 360;
            if (a < end)
                return e.getXIndex();
        }
        return -1;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawYValues(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    public void highlightValue(int xIndex, int dataSetIndex) {
    }

    public void highlightValues(Highlight[] highlights) {
    }
}
