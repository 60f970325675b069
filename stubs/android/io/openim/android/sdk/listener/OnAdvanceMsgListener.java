// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.*;
import java.util.List;

public interface OnAdvanceMsgListener {
    default void onRecvNewMessage(Message msg) {}
    default void onRecvC2CReadReceipt(List<C2CReadReceiptInfo> list) {}
    default void onRecvGroupMessageReadReceipt(GroupMessageReceipt receipt) {}
    default void onRecvMessageRevokedV2(RevokedInfo info) {}
    /**
     * Core's poller raises none of the extension, deletion, offline or online-only callbacks.
     */
    default void onRecvMessageExtensionsChanged(String msgID, List<KeyValue> list) {}
    default void onRecvMessageExtensionsDeleted(String msgID, List<String> keys) {}
    default void onRecvMessageExtensionsAdded(String msgID, List<KeyValue> list) {}
    default void onMsgDeleted(Message msg) {}
    default void onRecvOfflineNewMessage(List<Message> msgs) {}
    default void onRecvOnlineOnlyMessage(String msg) {}
}
