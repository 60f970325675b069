// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

/** Named by the committed DimseCommand; DICOM networking is not part of the stand-in. */
public class NActionCommand extends DimseCommand {
    protected NActionCommand(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
