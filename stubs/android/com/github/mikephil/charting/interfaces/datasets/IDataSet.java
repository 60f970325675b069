// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor();

    List<Integer> getColors();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    int getValueTextColor();

    ValueFormatter getValueFormatter();
}
