// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

import java.util.List;

public class MergeElem {
    public String title;
    public List<String> abstractList;
    public List<Message> multiMessage;
}
