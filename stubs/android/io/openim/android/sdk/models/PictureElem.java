// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class PictureElem {
    public String sourcePath;
    public PictureInfo sourcePicture, bigPicture;

    public void setSourcePicture(PictureInfo v) { sourcePicture = v; }
}
