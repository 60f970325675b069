// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.Core;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.PublicUserInfo;
import java.util.List;

public class UserInfoManager {
    public void getUsersInfo(OnBase<List<PublicUserInfo>> cb, List<String> userIDs) { Core.call(cb, Core.listOf(PublicUserInfo.class), "user/info", "userIDs", userIDs); }
}
