// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The plain-Java work behind quatania6JNI: parses uncompressed little endian DICOM (implicit and explicit VR),
 * extracts 8/16/32-bit monochrome or RGB frames, computes the optimal VOI window and draws 8-bit bitmaps.
 */
final class DicomCodec {
    private static final String LONG_VRS = "OB OD OF OL OV OW SQ SV UC UN UR UT UV";
    private static final int PIXEL_DATA = 0x7FE00010;

    /** A parsed data set: each top level element's value position and length, and its VR when explicit. */
    static final class Data {
        final byte[] b;
        final Map<Integer, int[]> elements = new HashMap<>();
        final Map<Integer, String> vrs = new HashMap<>();

        Data(byte[] b) { this.b = b; }
    }

    /** A frame: samples (interleaved, after the modality transform) and the nominal value range. */
    static final class Img {
        int width, height, samples;
        String colorSpace;
        int[] v;
        double lo, hi;
    }

    /** Memory content; MutableMemory can replace it. */
    static final class Mem {
        byte[] data;

        Mem(byte[] data) { this.data = data; }
    }

    /** PipeStream: chunks written by one thread, read to the end by another; an empty chunk closes it. */
    static final class Pipe {
        private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

        void write(byte[] chunk) { if (chunk.length > 0) queue.add(chunk); }

        void close() { queue.add(new byte[0]); }

        byte[] readAll() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                for (byte[] c; (c = queue.take()).length > 0; ) out.write(c, 0, c.length);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while reading the pipe", e);
            }
            return out.toByteArray();
        }
    }

    private static int u16(byte[] b, int p) { return (b[p] & 0xFF) | (b[p + 1] & 0xFF) << 8; }

    private static long u32(byte[] b, int p) { return (u16(b, p) | (long) u16(b, p + 2) << 16); }

    static Data parse(byte[] b) {
        Data d = new Data(b);
        boolean dicm = b.length >= 132 && new String(b, 128, 4, StandardCharsets.US_ASCII).equals("DICM");
        int pos = dicm ? 132 : 0;
        Boolean explicit = null;
        while (pos + 8 <= b.length) {
            int group = u16(b, pos);
            if (group != 2 && explicit == null) {
                String ts = string(d, 0x00020010, null);
                if (ts == null) explicit = Character.isUpperCase(b[pos + 4]) && Character.isUpperCase(b[pos + 5]);
                else if (ts.equals("1.2.840.10008.1.2")) explicit = false;
                else if (ts.equals("1.2.840.10008.1.2.1")) explicit = true;
                else throw new UnsupportedOperationException("Transfer syntax " + ts + " is not supported: only uncompressed little endian");
            }
            int tag = group << 16 | u16(b, pos + 2);
            int[] header = header(b, pos, group == 2 || explicit);
            pos += header[0];
            if (header[1] == -1) {
                if (tag == PIXEL_DATA) throw new UnsupportedOperationException("Encapsulated (compressed) pixel data is not supported");
                pos = skipUndefined(b, pos, group == 2 || explicit);
                continue;
            }
            d.elements.put(tag, new int[]{pos, Math.min(header[1], b.length - pos)});
            if (group == 2 || explicit) d.vrs.put(tag, new String(b, pos - header[0] + 4, 2, StandardCharsets.US_ASCII));
            pos += header[1];
        }
        // Checked here, so that the caller's open() fails rather than a later frame request.
        if (!d.elements.containsKey(PIXEL_DATA) || getInt(d, 0x00280010, 0, 0) <= 0 || getInt(d, 0x00280011, 0, 0) <= 0)
            throw new IllegalStateException("Not a DICOM image: no pixel data or no size");
        int allocated = getInt(d, 0x00280100, 0, 16);
        if (allocated != 8 && allocated != 16 && allocated != 32)
            throw new UnsupportedOperationException(allocated + " bits allocated are not supported");
        return d;
    }

    /** {header size, value length or -1 for undefined} of the element at pos. */
    private static int[] header(byte[] b, int pos, boolean explicit) {
        if (explicit && u16(b, pos) != 0xFFFE) {
            boolean longForm = LONG_VRS.contains(new String(b, pos + 4, 2, StandardCharsets.US_ASCII));
            long length = longForm ? u32(b, pos + 8) : u16(b, pos + 6);
            return new int[]{longForm ? 12 : 8, length(length)};
        }
        return new int[]{8, length(u32(b, pos + 4))};
    }

    private static int length(long length) {
        return length == 0xFFFFFFFFL ? -1 : (int) Math.min(length, Integer.MAX_VALUE / 2);
    }

    /** Skips a sequence or item of undefined length; returns the position after its delimiter. */
    private static int skipUndefined(byte[] b, int pos, boolean explicit) {
        while (pos + 8 <= b.length) {
            int element = u16(b, pos + 2);
            boolean delimiter = u16(b, pos) == 0xFFFE;
            int[] header = header(b, pos, explicit);
            pos += header[0];
            if (delimiter && (element == 0xE00D || element == 0xE0DD)) return pos;
            pos = header[1] == -1 ? skipUndefined(b, pos, explicit) : pos + header[1];
        }
        return pos;
    }

    private static String vr(Data d, int tag) {
        String vr = d.vrs.get(tag);
        if (vr != null) return vr;
        int t = tag & 0xFFFF;
        return tag >>> 16 == 0x0028 && (t == 2 || t == 6 || t == 0x10 || t == 0x11 || (t >= 0x100 && t <= 0x103)) ? "US" : "IS";
    }

    static String string(Data d, int tag, String def) {
        int[] e = d.elements.get(tag);
        return e == null ? def : new String(d.b, e[0], e[1], StandardCharsets.US_ASCII).replace('\0', ' ').trim();
    }

    /** The index-th value of a binary (US, SS, UL, SL) or text (IS, DS, ...) element, or def. */
    static double getNumber(Data d, int tag, int index, double def) {
        int[] e = d.elements.get(tag);
        if (e == null || index < 0) return def;
        String vr = vr(d, tag);
        int size = vr.equals("US") || vr.equals("SS") ? 2 : vr.equals("UL") || vr.equals("SL") ? 4 : 0;
        if (size > 0) {
            if ((index + 1) * size > e[1]) return def;
            long v = size == 2 ? u16(d.b, e[0] + index * 2) : u32(d.b, e[0] + index * 4);
            return vr.equals("SS") ? (short) v : vr.equals("SL") ? (int) v : v;
        }
        String[] parts = string(d, tag, "").split("\\\\");
        try {
            return index < parts.length ? Double.parseDouble(parts[index].trim()) : def;
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static int getInt(Data d, int tag, int index, int def) { return (int) getNumber(d, tag, index, def); }

    static int frameCount(Data d) { return getInt(d, 0x00280008, 0, 1); }

    /** Frame index with the rescale slope/intercept applied to monochrome samples; missing bytes read as 0. */
    static Img frame(Data d, int index) {
        int[] pixels = d.elements.get(PIXEL_DATA);
        if (index < 0 || index >= frameCount(d)) throw new IndexOutOfBoundsException("Frame " + index);
        Img img = new Img();
        img.height = getInt(d, 0x00280010, 0, 0);
        img.width = getInt(d, 0x00280011, 0, 0);
        img.samples = getInt(d, 0x00280002, 0, 1);
        img.colorSpace = string(d, 0x00280004, img.samples == 1 ? "MONOCHROME2" : "RGB").toUpperCase();
        int allocated = getInt(d, 0x00280100, 0, 16), stored = getInt(d, 0x00280101, 0, allocated);
        int shift = getInt(d, 0x00280102, 0, stored - 1) + 1 - stored, bytes = allocated / 8;
        boolean signed = getInt(d, 0x00280103, 0, 0) == 1, planar = getInt(d, 0x00280006, 0, 0) == 1;
        boolean mono = img.samples == 1;
        double slope = mono ? getNumber(d, 0x00281053, 0, 1) : 1, intercept = mono ? getNumber(d, 0x00281052, 0, 0) : 0;
        int count = img.width * img.height, n = count * img.samples;
        long start = pixels[0] + (long) index * n * bytes, end = pixels[0] + pixels[1];
        long mask = stored >= 32 ? 0xFFFFFFFFL : (1L << stored) - 1;
        img.v = new int[n];
        for (int i = 0; i < n; i++) {
            int source = planar ? (i % img.samples) * count + i / img.samples : i;
            long p = start + (long) source * bytes, raw = 0;
            if (p + bytes <= end) raw = bytes == 1 ? d.b[(int) p] & 0xFF : bytes == 2 ? u16(d.b, (int) p) : u32(d.b, (int) p);
            raw = (raw >>> shift) & mask;
            if (signed && (raw >> (stored - 1) & 1) == 1) raw -= mask + 1;
            img.v[i] = (int) Math.round(raw * slope + intercept);
        }
        double lo = signed ? -(mask + 1) / 2 : 0, hi = signed ? mask / 2 : mask;
        img.lo = Math.min(lo * slope + intercept, hi * slope + intercept);
        img.hi = Math.max(lo * slope + intercept, hi * slope + intercept);
        return img;
    }

    /** {center, width} of the window from the minimum to the maximum sample in the area. */
    static double[] optimalVoi(Img img, int left, int top, int width, int height) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int y = Math.max(top, 0); y < Math.min(top + height, img.height); y++)
            for (int x = Math.max(left, 0); x < Math.min(left + width, img.width); x++)
                for (int s = 0; s < img.samples; s++) {
                    int v = img.v[(y * img.width + x) * img.samples + s];
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
        if (min > max) return new double[]{0, 0};
        return new double[]{(min + (double) max) / 2, (double) max - min};
    }

    /** Linear map of [low, high] onto 0..255, clamped. */
    private static double window(double v, double low, double high) {
        if (high <= low) return v > low ? 255 : 0;
        return Math.max(0, Math.min(255, (v - low) * 255 / (high - low)));
    }

    /**
     * format is drawBitmapType_t's value: 0 RGB, 1 BGR, 2 RGBA, 3 BGRA. Without a VOI window the nominal
     * range of the stored bits is mapped onto 0..255. MONOCHROME1 is inverted.
     */
    static byte[] draw(Img img, List<double[]> vois, int format, int rowAlign) {
        int pixelBytes = format >= 2 ? 4 : 3, stride = img.width * pixelBytes;
        if (rowAlign > 1) stride = (stride + rowAlign - 1) / rowAlign * rowAlign;
        byte[] out = new byte[stride * img.height];
        boolean invert = img.colorSpace.equals("MONOCHROME1"), bgr = format % 2 == 1;
        int[] rgb = new int[3];
        for (int y = 0; y < img.height; y++) {
            for (int x = 0; x < img.width; x++) {
                int i = y * img.width + x;
                for (int c = 0; c < 3; c++) {
                    double v = img.v[i * img.samples + (img.samples == 1 ? 0 : c)];
                    if (vois.isEmpty()) v = window(v, img.lo, img.hi);
                    for (double[] voi : vois) v = window(v, voi[0] - voi[1] / 2, voi[0] + voi[1] / 2);
                    rgb[c] = (int) Math.round(invert ? 255 - v : v);
                }
                int p = y * stride + x * pixelBytes;
                out[p] = (byte) rgb[bgr ? 2 : 0];
                out[p + 1] = (byte) rgb[1];
                out[p + 2] = (byte) rgb[bgr ? 0 : 2];
                if (pixelBytes == 4) out[p + 3] = (byte) 255;
            }
        }
        return out;
    }
}
