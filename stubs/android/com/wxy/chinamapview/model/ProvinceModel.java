// Small stand-in for ChinaMapView (com.wxy.chinamapview), which isn't served by the registries here; written from the app's calls.
package com.wxy.chinamapview.model;

import android.graphics.Color;

/** One province: its name and the colour it is painted with. */
public class ProvinceModel {
    private final String name;
    private int color = Color.WHITE;

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }
}
