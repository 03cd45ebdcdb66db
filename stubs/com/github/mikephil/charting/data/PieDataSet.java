/*
 * Stand-in for MPAndroidChart's pie data set (not served by Maven Central): the entries of a pie.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<Entry> entries;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColors(int[] colors) {
    }

    public void setSliceSpace(float space) {
    }
}
