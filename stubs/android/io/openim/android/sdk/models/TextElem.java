// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class TextElem {
    public String content;

    public void setContent(String v) { content = v; }
}
