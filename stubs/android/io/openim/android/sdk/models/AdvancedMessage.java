// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

import java.util.List;

public class AdvancedMessage {
    public List<Message> messageList;
    public boolean isEnd;
}
