// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk;

import android.app.Application;
import io.openim.android.sdk.internal.Core;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.manager.*;
import io.openim.android.sdk.models.InitConfig;

/**
 * Entry point. initSDK keeps InitConfig.apiAddr (the stand-in IM server, e.g.
 * "http://host:port/api/v1/openim"); wsAddr and dataDir are not used.
 */
public class OpenIMClient {
    private static final OpenIMClient INSTANCE = new OpenIMClient();
    public final ConversationManager conversationManager = new ConversationManager();
    public final FriendshipManager friendshipManager = new FriendshipManager();
    public final GroupManager groupManager = new GroupManager();
    public final MessageManager messageManager = new MessageManager();
    public final UserInfoManager userInfoManager = new UserInfoManager();

    public static OpenIMClient getInstance() { return INSTANCE; }

    public boolean initSDK(Application application, InitConfig config, OnConnListener listener) {
        if (config == null || config.apiAddr == null || config.apiAddr.isEmpty()) return false;
        Core.init(config.apiAddr, listener);
        return true;
    }

    /** Checks the token with the server; then connect and sync callbacks follow and polling starts. */
    public void login(OnBase<String> callback, String userID, String token) { Core.login(callback, userID, token); }

    public void logout(OnBase<String> callback) { Core.logout(callback); }

    public String getLoginUserID() { return Core.userID; }

    /** Not called by the app: stops polling and forgets the login (for tests). */
    public void unInitSDK() {
        Core.stopPoll();
        Core.token = Core.userID = null;
    }
}
