// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

import java.util.List;

/** userID is the reader; msgIDList the clientMsgIDs now read. */
public class C2CReadReceiptInfo {
    public String userID, groupID;
    public List<String> msgIDList;
    public int contentType;
    public long readTime;
}
