// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class FileElem {
    public String uuid, filePath, fileName, sourceUrl;
    public long fileSize;

    public void setFileName(String v) { fileName = v; }
    public void setSourceUrl(String v) { sourceUrl = v; }
}
