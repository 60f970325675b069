// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class StreamReader extends NativeHandle {
    public StreamReader(BaseStreamInput stream) {
        super(quatania6JNI.new_StreamReader__SWIG_0(getCPtr(stream), stream), true);
    }
}
