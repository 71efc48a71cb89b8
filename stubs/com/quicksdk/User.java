// Stand-in for QuickSDK (a channel's sign-in and billing service, not rebuilt here):
// login answers with the device's guest account; the role info is kept and logged.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public GameRoleInfo gameRoleInfo;
    public boolean isCreateRole;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences guest = activity.getSharedPreferences("quicksdk_guest", Context.MODE_PRIVATE);
        String uid = guest.getString("uid", null);
        if (uid == null) {
            // This stub makes up an eight-character uid on the device and keeps it for later
            // logins, while QuickSDK itself takes the uid from the channel's sign-in.
            uid = UUID.randomUUID().toString().substring(0, 8);
            guest.edit().putString("uid", uid).apply();
        }
        UserInfo userInfo = new UserInfo();
        userInfo.uid = uid;
        userInfo.userName = "guest_" + uid;
        QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        gameRoleInfo = info;
        this.isCreateRole = isCreateRole;
        Log.d(Sdk.TAG, "role " + info.gameRoleName + " on " + info.serverName + (isCreateRole ? ", created" : ""));
    }
}
