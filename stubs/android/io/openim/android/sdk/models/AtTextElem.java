// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

import java.util.List;

public class AtTextElem {
    public String text;
    public List<String> atUserList;
    public List<AtUserInfo> atUsersInfo;
    public Message quoteMessage;
}
