package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK's EMClient: an in-memory IM service of this process (the
 * real SDK needs device native libraries and its cloud). Any non-empty user name and password log
 * in; groups and conversations live as long as the process. Callbacks run at once on the
 * calling thread.
 */
public class EMClient {

    /** Error codes as the SDK's EMError numbers them. */
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 102;
    static final int USER_NOT_LOGIN = 201;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;
    private volatile String pushToken;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String user, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(user)) {
            callBack.onError(INVALID_USER_NAME, "Invalid user name");
        } else if (TextUtils.isEmpty(password)) {
            callBack.onError(INVALID_PASSWORD, "Invalid password");
        } else {
            currentUser = user;
            callBack.onSuccess();
        }
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Logs out; unbindToken also forgets the push token, so pushes no longer reach this device. */
    public void logout(boolean unbindToken) {
        currentUser = null;
        if (unbindToken) pushToken = null;
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        logout(unbindToken);
        callBack.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Called by the vendor push receivers with this device's push token. */
    public void setPushToken(String token) {
        pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }
}
