// Small stand-in for pdfium-android (com.github.mhiew:pdfium-android, whose native part can't run on a JVM), written from the calls of android-pdf-viewer 3.2.0-beta.3.
package com.shockwave.pdfium.util;

public class Size {
    private final int width, height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
