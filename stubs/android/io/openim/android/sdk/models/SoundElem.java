// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class SoundElem {
    public String uuid, soundPath, sourceUrl;
    public long dataSize, duration;

    /** Int, as the app passes it (ChatActivity.kt). */
    public void setDuration(int v) { duration = v; }
    public void setSourceUrl(String v) { sourceUrl = v; }
}
