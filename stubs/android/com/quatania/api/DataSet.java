// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class DataSet extends NativeHandle {
    protected DataSet(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    /** The element-th value of the tag as an int, or defaultValue when the tag or the value is missing. */
    public int getInt32(TagId tagId, long elementNumber, int defaultValue) {
        return quatania6JNI.DataSet_getInt32__SWIG_1(swigCPtr, this, getCPtr(tagId), tagId, elementNumber, defaultValue);
    }

    /** A frame with the rescale slope and intercept applied (monochrome). */
    public Image getImageApplyModalityTransform(long frameNumber) {
        return new Image(quatania6JNI.DataSet_getImageApplyModalityTransform(swigCPtr, this, frameNumber), true);
    }
}
