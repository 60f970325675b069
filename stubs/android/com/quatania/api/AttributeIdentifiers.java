// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class AttributeIdentifiers extends NativeHandle {
    protected AttributeIdentifiers(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
