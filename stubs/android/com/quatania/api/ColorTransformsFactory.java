// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

public class ColorTransformsFactory {
    public static boolean isMonochrome(String colorSpace) {
        return quatania6JNI.ColorTransformsFactory_isMonochrome(colorSpace);
    }
}
