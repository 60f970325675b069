// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class Image extends NativeHandle {
    protected Image(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public String getColorSpace() {
        return quatania6JNI.Image_getColorSpace(swigCPtr, this);
    }

    public long getWidth() {
        return quatania6JNI.Image_getWidth(swigCPtr, this);
    }

    public long getHeight() {
        return quatania6JNI.Image_getHeight(swigCPtr, this);
    }
}
