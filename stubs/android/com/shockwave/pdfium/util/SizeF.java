// Small stand-in for pdfium-android (com.github.mhiew:pdfium-android, whose native part can't run on a JVM), written from the calls of android-pdf-viewer 3.2.0-beta.3.
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width, height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }
}
