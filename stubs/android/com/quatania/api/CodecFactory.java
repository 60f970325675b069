// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

/** Reads uncompressed little endian DICOM (implicit or explicit VR). */
public class CodecFactory {
    public static DataSet load(String fileName) {
        return new DataSet(quatania6JNI.CodecFactory_load__SWIG_0(fileName), true);
    }

    /** Reads the stream to its end (for a pipe: until the writer closes it). */
    public static DataSet load(StreamReader reader) {
        return new DataSet(quatania6JNI.CodecFactory_load__SWIG_1(NativeHandle.getCPtr(reader), reader), true);
    }
}
