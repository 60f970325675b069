// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.manager;

import android.graphics.BitmapFactory;
import io.openim.android.sdk.enums.ViewType;
import io.openim.android.sdk.internal.Core;
import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.*;
import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * create* build messages locally (null while nobody is logged in); sendMessage uploads any local
 * file first. contentType: 101 text, 102 picture, 103 sound, 105 file, 106 @text, 107 merger,
 * 110 custom, 114 quote.
 */
public class MessageManager {
    public void setAdvancedMsgListener(OnAdvanceMsgListener listener) { Core.msgL = listener; }

    private static Message base(int contentType) {
        if (Core.userID == null) return null;
        Message m = new Message();
        m.clientMsgID = UUID.randomUUID().toString().replace("-", "");
        m.createTime = m.sendTime = System.currentTimeMillis();
        m.sendID = Core.userID;
        m.senderNickname = Core.nickname;
        m.senderFaceUrl = Core.faceURL;
        m.contentType = contentType;
        m.status = 1;
        return m;
    }

    private static TextElem text(String s) {
        TextElem t = new TextElem();
        t.content = s;
        return t;
    }

    public Message createTextMessage(String text) {
        Message m = base(101);
        if (m != null) m.textElem = text(text);
        return m;
    }

    public Message createTextAtMessage(String text, List<String> atUserIDList, List<AtUserInfo> atUserInfoList, Message quoteMessage) {
        Message m = base(106);
        if (m == null) return null;
        m.atTextElem = new AtTextElem();
        m.atTextElem.text = text;
        m.atTextElem.atUserList = atUserIDList;
        m.atTextElem.atUsersInfo = atUserInfoList;
        m.atTextElem.quoteMessage = quoteMessage;
        return m;
    }

    /** Also carries the text as a textElem, which is what the app shows as the message text. */
    public Message createQuoteMessage(String text, Message quoteMessage) {
        Message m = base(114);
        if (m == null) return null;
        m.quoteElem = new QuoteElem();
        m.quoteElem.text = text;
        m.quoteElem.quoteMessage = quoteMessage;
        m.textElem = text(text);
        return m;
    }

    public Message createImageMessageFromFullPath(String imagePath) {
        Message m = base(102);
        if (m == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);
        PictureInfo p = new PictureInfo();
        p.uuid = m.clientMsgID;
        p.type = o.outMimeType;
        p.width = Math.max(0, o.outWidth);
        p.height = Math.max(0, o.outHeight);
        p.size = new File(imagePath).length();
        m.pictureElem = new PictureElem();
        m.pictureElem.sourcePath = imagePath;
        m.pictureElem.sourcePicture = p;
        return m;
    }

    /** duration in seconds; Int, as the app passes it (ChatActivity.kt). */
    public Message createSoundMessageFromFullPath(String soundPath, int duration) {
        Message m = base(103);
        if (m == null) return null;
        m.soundElem = new SoundElem();
        m.soundElem.uuid = m.clientMsgID;
        m.soundElem.soundPath = soundPath;
        m.soundElem.dataSize = new File(soundPath).length();
        m.soundElem.duration = duration;
        return m;
    }

    public Message createFileMessageFromFullPath(String filePath, String fileName) {
        Message m = base(105);
        if (m == null) return null;
        m.fileElem = new FileElem();
        m.fileElem.uuid = m.clientMsgID;
        m.fileElem.filePath = filePath;
        m.fileElem.fileName = fileName;
        m.fileElem.fileSize = new File(filePath).length();
        return m;
    }

    public Message createMergerMessage(List<Message> messages, String title, List<String> summaryList) {
        Message m = base(107);
        if (m == null) return null;
        m.mergeElem = new MergeElem();
        m.mergeElem.title = title;
        m.mergeElem.abstractList = summaryList;
        m.mergeElem.multiMessage = messages;
        return m;
    }

    public Message createCustomMessage(String data, String extension, String description) {
        Message m = base(110);
        if (m == null) return null;
        m.customElem = new CustomElem();
        m.customElem.data = data;
        m.customElem.extension = extension;
        m.customElem.description = description;
        return m;
    }

    /** To recvUid (single chat) or recvGid (group); either may be null or "". */
    public void sendMessage(OnMsgSendCallback cb, Message message, String recvUid, String recvGid, OfflinePushInfo offlinePushInfo) {
        Core.send(cb, message, recvUid, recvGid, offlinePushInfo);
    }

    /** Up to count messages before startMsg (the newest ones when null), oldest first. */
    public void getAdvancedHistoryMessageList(OnBase<AdvancedMessage> cb, String conversationID, Message startMsg, int count, ViewType viewType) {
        history(cb, "msg/history", conversationID, startMsg, count);
    }

    /** Up to count messages after startMsg, oldest first. */
    public void getAdvancedHistoryMessageListReverse(OnBase<AdvancedMessage> cb, String conversationID, Message startMsg, int count, ViewType viewType) {
        history(cb, "msg/history_reverse", conversationID, startMsg, count);
    }

    private static void history(OnBase<AdvancedMessage> cb, String route, String conversationID, Message startMsg, int count) {
        Core.call(cb, AdvancedMessage.class, route, "conversationID", conversationID, "startClientMsgID", startMsg == null ? null : startMsg.clientMsgID,
                "startSeq", startMsg == null ? 0 : startMsg.seq, "count", count);
    }

    public void markConversationMessageAsRead(String conversationID, OnBase<String> cb) { Core.call(cb, Core.STRING, "msg/mark_read", "conversationID", conversationID); }

    public void clearConversationAndDeleteAllMsg(String conversationID, OnBase<String> cb) { Core.call(cb, Core.STRING, "msg/clear", "conversationID", conversationID); }

    /** Hides the message for this user. The server also accepts the client ID in the first argument. */
    public void deleteMessageFromLocalStorage(String conversationID, String clientMsgID, OnBase<String> cb) {
        Core.call(cb, Core.STRING, "msg/delete", "conversationID", conversationID, "clientMsgID", clientMsgID);
    }

    /** Same argument tolerance as deleteMessageFromLocalStorage. */
    public void revokeMessageV2(OnBase<String> cb, String conversationID, String clientMsgID) {
        Core.call(cb, Core.STRING, "msg/revoke", "conversationID", conversationID, "clientMsgID", clientMsgID);
    }

    /** Messages already live on the server; there is no local store to fill. */
    public void insertGroupMessageToLocalStorage(OnBase<String> cb, Message message, String groupID, String sendID) { Core.done(cb); }

    public void insertSingleMessageToLocalStorage(OnBase<String> cb, Message message, String recvID, String sendID) { Core.done(cb); }

    public void findMessageList(OnBase<SearchResult> cb, List<SearchParams> params) { Core.call(cb, SearchResult.class, "msg/find", "params", params); }

    /** Blank conversationID = all conversations; matchType 0 any keyword, 1 all; timePosition (s) > 0 limits sendTime to [timePosition - timePeriod, timePosition]. */
    public void searchLocalMessages(OnBase<SearchResult> cb, String conversationID, List<String> keywords, int matchType, List<String> senderUserIDs,
                                    List<Integer> messageTypes, int timePosition, int timePeriod, int pageIndex, int count) {
        Core.call(cb, SearchResult.class, "msg/search", "conversationID", conversationID, "keywords", keywords, "matchType", matchType, "senders", senderUserIDs,
                "messageTypes", messageTypes, "timePosition", timePosition, "timePeriod", timePeriod, "pageIndex", pageIndex, "count", count);
    }
}
