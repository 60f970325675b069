// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

import java.util.List;

public class SearchParams {
    public String conversationID;
    public List<String> clientMsgIDList;

    public void setConversationID(String v) { conversationID = v; }
    public void setClientMsgIDList(List<String> v) { clientMsgIDList = v; }
}
