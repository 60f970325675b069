// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

/** Maps a VOI window onto 0..255: the window's low end to 0, its high end to 255. */
public class VOILUT extends Transform {
    public VOILUT(VOIDescription voiDescription) {
        super(quatania6JNI.new_VOILUT__SWIG_1(getCPtr(voiDescription), voiDescription), true);
    }

    /** The window spanning the minimum to the maximum value of the image area. */
    public static VOIDescription getOptimalVOI(Image inputImage, long topLeftX, long topLeftY, long width, long height) {
        return new VOIDescription(quatania6JNI.VOILUT_getOptimalVOI(getCPtr(inputImage), inputImage, topLeftX, topLeftY, width, height), true);
    }
}
