// Small stand-in for pdfium-android (com.github.mhiew:pdfium-android, whose native part can't run on a JVM), written from the calls of android-pdf-viewer 3.2.0-beta.3.
package com.shockwave.pdfium;

import android.graphics.RectF;

import com.shockwave.pdfium.util.Size;

/** An opened PDF: its page count and one page size (in points) for all pages. */
public class PdfDocument {
    final int pageCount;
    final Size pageSize;

    PdfDocument(int pageCount, Size pageSize) {
        this.pageCount = pageCount;
        this.pageSize = pageSize;
    }

    /** Document information; the stand-in has none. */
    public static class Meta {}

    /** Outline entry; the stand-in reports none. */
    public static class Bookmark {}

    /** Page link; the stand-in reports none. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() { return bounds; }

        public Integer getDestPageIdx() { return destPageIdx; }

        public String getUri() { return uri; }
    }
}
