// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** Only the fields set are changed. */
public class ConversationReq {
    public Boolean isPinned;

    public void setPinned(Boolean v) { isPinned = v; }
}
