// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.components;

/** The chart's description label; this stand-in never draws it. */
public class Description extends ComponentBase {
}
