// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class PictureInfo {
    public String uuid, type, url;
    public int width, height;
    public long size;

    public void setUrl(String v) { url = v; }
}
