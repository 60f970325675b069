// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

/**
 * Base of the stand-in wrappers: like a SWIG proxy it holds a handle (a key of quatania6JNI's object map)
 * and whether it owns it. delete() and finalize() release an owned handle.
 */
public class NativeHandle {
    protected transient boolean swigCMemOwn;
    protected transient long swigCPtr;

    protected NativeHandle(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    protected static long getCPtr(NativeHandle obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) quatania6JNI.free(swigCPtr);
        swigCPtr = 0;
        swigCMemOwn = false;
    }
}
