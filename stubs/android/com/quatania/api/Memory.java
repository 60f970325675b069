// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class Memory extends NativeHandle {
    protected Memory(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public long size() {
        return quatania6JNI.Memory_size(swigCPtr, this);
    }

    /** Copies the content into destination (as much as fits); returns the number of bytes copied. */
    public long data(byte[] destination) {
        return quatania6JNI.Memory_data(swigCPtr, this, destination);
    }
}
