// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

/** Named by the committed DimseResponse; DICOM networking is not part of the stand-in. */
public enum dimseStatus_t {
    success, warning, failure, cancel, pending;

    public static dimseStatus_t swigToEnum(int swigValue) {
        return values()[swigValue];
    }
}
