// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class MutableMemory extends Memory {
    public MutableMemory() {
        super(quatania6JNI.new_MutableMemory__SWIG_0(), true);
    }

    /** Copies source into the memory. */
    public void assign(byte[] source) {
        quatania6JNI.MutableMemory_assign(swigCPtr, this, source);
    }

    public void resize(long newSize) {
        quatania6JNI.MutableMemory_resize(swigCPtr, this, newSize);
    }
}
