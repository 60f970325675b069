// Small stand-in for pdfium-android (com.github.mhiew:pdfium-android, whose native part can't run on a JVM), written from the calls of android-pdf-viewer 3.2.0-beta.3.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * Opens a PDF without rendering its content: the page count comes from the page tree's /Count (or the number
 * of /Type /Page objects), also inside deflated object streams, and the first /MediaBox gives the page size.
 * Each page is drawn as a white sheet with its number.
 */
public class PdfiumCore {
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages\\b");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final String NUMBER = "\\s*(-?[0-9.]+)";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[" + NUMBER + NUMBER + NUMBER + NUMBER + "\\s*\\]");

    public PdfiumCore(Context context) {}

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return newDocument(out.toByteArray(), password);
        }
    }

    /**
     * The password is never read; pdfium-android hands it to pdfium to open encrypted files, while
     * here every file is opened the same way.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) throw new IOException("Not a PDF file");
        StringBuilder all = new StringBuilder(text);
        // PDF 1.5+ may keep the page objects in compressed object streams
        for (int i = text.indexOf("/ObjStm"); i >= 0; i = text.indexOf("/ObjStm", i + 1)) {
            int stream = text.indexOf("stream", i);
            if (stream >= 0 && dictionary(text, i).contains("/FlateDecode")) all.append('\n').append(inflate(data, text.indexOf('\n', stream) + 1));
        }
        int pages = 0;
        Matcher m = PAGES.matcher(all);
        while (m.find()) {
            Matcher count = COUNT.matcher(dictionary(all, m.start()));
            if (count.find()) pages = Math.max(pages, Integer.parseInt(count.group(1)));
        }
        if (pages == 0) for (m = PAGE.matcher(all); m.find(); ) pages++;
        Size size = new Size(595, 842);
        m = MEDIA_BOX.matcher(all);
        if (m.find()) {
            try {
                int w = Math.round(Math.abs(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1))));
                int h = Math.round(Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))));
                if (w > 0 && h > 0) size = new Size(w, h);
            } catch (NumberFormatException ignored) {
                // keep A4
            }
        }
        return new PdfDocument(Math.max(pages, 1), size);
    }

    private static String inflate(byte[] data, int start) {
        Inflater inflater = new Inflater();
        inflater.setInput(data, start, data.length - start);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException ignored) {
            // keep what was inflated
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** The text of the innermost << >> dictionary around pos. */
    private static String dictionary(CharSequence s, int pos) {
        int start = -1;
        for (int i = pos - 1, depth = 0; i >= 1 && start < 0; i--) {
            if (s.charAt(i) == '<' && s.charAt(i - 1) == '<') {
                if (depth-- == 0) start = i + 1;
                i--;
            } else if (s.charAt(i) == '>' && s.charAt(i - 1) == '>') {
                depth++;
                i--;
            }
        }
        if (start < 0) return "";
        for (int i = pos, depth = 0; i + 1 < s.length(); i++) {
            if (s.charAt(i) == '<' && s.charAt(i + 1) == '<') {
                depth++;
                i++;
            } else if (s.charAt(i) == '>' && s.charAt(i + 1) == '>') {
                if (depth-- == 0) return s.subSequence(start, i).toString();
                i++;
            }
        }
        return s.subSequence(start, s.length()).toString();
    }

    public int getPageCount(PdfDocument doc) { return doc.pageCount; }

    /**
     * Opens nothing and returns the page index, where pdfium-android loads the page natively and
     * returns a pointer to it.
     */
    public long openPage(PdfDocument doc, int pageIndex) { return pageIndex; }

    /** In points (1/72 inch); the viewer scales pages to its width. */
    public Size getPageSize(PdfDocument doc, int index) { return doc.pageSize; }

    /** The page occupies (startX, startY, sizeX, sizeY) in the bitmap's coordinates; the bitmap may be a tile of it. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // renderAnnot is ignored here, whereas pdfium-android also draws the page's annotations
        // when it is true.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(drawSizeX, 1) / 12f);
        canvas.drawText(String.valueOf(pageIndex + 1), startX + drawSizeX / 2f, startY + drawSizeY / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, drawSizeX / 400f));
        canvas.drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
    }

    /**
     * The Meta carries no fields here, where pdfium-android fills title, author and similar
     * entries from the document's information dictionary.
     */
    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) { return new PdfDocument.Meta(); }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) { return new ArrayList<>(); }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) { return new ArrayList<>(); }

    /** Page coordinates (points, origin bottom left) to bitmap coordinates; rotation is ignored. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF rect) {
        float sx = sizeX / (float) doc.pageSize.getWidth(), sy = sizeY / (float) doc.pageSize.getHeight();
        float h = doc.pageSize.getHeight();
        return new RectF(startX + rect.left * sx, startY + (h - rect.top) * sy, startX + rect.right * sx, startY + (h - rect.bottom) * sy);
    }

    /**
     * Does nothing, where pdfium-android closes the native document and the pages opened from it.
     */
    public void closeDocument(PdfDocument doc) {}
}
