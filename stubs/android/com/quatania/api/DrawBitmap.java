// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

/** Renders an image through a transform into 8-bit RGB, BGR, RGBA or BGRA rows. */
public class DrawBitmap extends NativeHandle {
    public DrawBitmap(Transform transform) {
        super(quatania6JNI.new_DrawBitmap__SWIG_1(getCPtr(transform), transform), true);
    }

    /** Rows are padded to a multiple of rowAlignBytes; RGBA gives the R,G,B,A bytes of an ARGB_8888 Bitmap buffer. */
    public Memory getBitmap(Image image, drawBitmapType_t drawBitmapType, long rowAlignBytes) {
        return new Memory(quatania6JNI.DrawBitmap_getBitmap__SWIG_1(swigCPtr, this, getCPtr(image), image, drawBitmapType.swigValue(), rowAlignBytes), true);
    }
}
