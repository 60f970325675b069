// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class TagId extends NativeHandle {
    public TagId(int groupId, int tagId) {
        super(quatania6JNI.new_TagId__SWIG_0(groupId, tagId), true);
    }
}
