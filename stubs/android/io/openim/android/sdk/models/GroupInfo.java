// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** Boxed numbers: a null field is left unchanged by setGroupInfo. status 0 normal, 2 dismissed, 3 muted; needVerification 1 = join requests need approval. */
public class GroupInfo {
    public String groupID, groupName, notification, faceURL, ownerUserID, ex;
    public Integer memberCount, status, needVerification;
    public long createTime;
}
