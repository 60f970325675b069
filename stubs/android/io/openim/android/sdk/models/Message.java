// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** A chat message; built locally by MessageManager.create*, filled by the server on send (seq, sendTime, status 2). */
public class Message {
    public String clientMsgID, serverMsgID, sendID, recvID, groupID, senderNickname, senderFaceUrl, ex;
    public long createTime, sendTime;
    /** sessionType 1 single, 3 group; status 1 sending, 2 sent, 3 failed. */
    public int sessionType, contentType, seq, status;
    public boolean isRead;
    public TextElem textElem;
    public AtTextElem atTextElem;
    public QuoteElem quoteElem;
    public PictureElem pictureElem;
    public SoundElem soundElem;
    public VideoElem videoElem;
    public FileElem fileElem;
    public MergeElem mergeElem;
    public CustomElem customElem;
    public NotificationElem notificationElem;

    public void setClientMsgID(String v) { clientMsgID = v; }
    public void setSeq(int v) { seq = v; }
    public void setSendTime(long v) { sendTime = v; }
    public void setTextElem(TextElem v) { textElem = v; }
    public void setPictureElem(PictureElem v) { pictureElem = v; }
    public void setSoundElem(SoundElem v) { soundElem = v; }
    public void setFileElem(FileElem v) { fileElem = v; }
}
