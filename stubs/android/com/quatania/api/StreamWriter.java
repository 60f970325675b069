// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class StreamWriter extends NativeHandle {
    public StreamWriter(BaseStreamOutput stream) {
        super(quatania6JNI.new_StreamWriter__SWIG_0(getCPtr(stream), stream), true);
    }

    public void write(Memory buffer) {
        quatania6JNI.StreamWriter_write(swigCPtr, this, getCPtr(buffer), buffer);
    }
}
