// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

/** A VOI window (center and width). */
public class VOIDescription extends NativeHandle {
    protected VOIDescription(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
