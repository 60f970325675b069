// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class TransformsChain extends Transform {
    public TransformsChain() {
        super(quatania6JNI.new_TransformsChain(), true);
    }

    public void addTransform(Transform transform) {
        quatania6JNI.TransformsChain_addTransform(swigCPtr, this, getCPtr(transform), transform);
    }
}
