// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.Core;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.ConversationReq;
import java.lang.reflect.Type;
import java.util.List;

/**
 * In this stub, each method hands a route name, its arguments and a result type to Core.call,
 * whereas the published SDK passes these calls to its native core library.
 */
public class ConversationManager {
    private static final Type LIST = Core.listOf(ConversationInfo.class);

    public void setOnConversationListener(OnConversationListener listener) { Core.convL = listener; }

    public void getAllConversationList(OnBase<List<ConversationInfo>> cb) { Core.call(cb, LIST, "conversation/list"); }

    public void getConversationListSplit(OnBase<List<ConversationInfo>> cb, long offset, long count) {
        Core.call(cb, LIST, "conversation/list", "offset", offset, "count", count);
    }

    /** sessionType 1 single (sourceID = user), 2 or 3 group (sourceID = group); created if missing. */
    public void getOneConversation(OnBase<ConversationInfo> cb, String sourceID, int sessionType) {
        Core.call(cb, ConversationInfo.class, "conversation/one", "sourceID", sourceID, "sessionType", sessionType);
    }

    public String getConversationIDBySessionType(String sourceID, int sessionType) { return Core.conversationID(sourceID, sessionType); }

    public void setConversation(OnBase<String> cb, String conversationID, ConversationReq req) {
        Core.call(cb, Core.STRING, "conversation/set", "conversationID", conversationID, "req", req);
    }

    public void deleteConversationAndDeleteAllMsg(OnBase<String> cb, String conversationID) {
        Core.call(cb, Core.STRING, "conversation/delete", "conversationID", conversationID);
    }
}
