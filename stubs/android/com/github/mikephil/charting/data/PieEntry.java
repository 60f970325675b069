// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.data;

/** A pie slice: its value is kept as y. */
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() { return getY(); }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }
}
