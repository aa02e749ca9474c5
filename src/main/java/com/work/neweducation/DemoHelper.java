package com.work.neweducation;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMClient;

public class DemoHelper {
    private static DemoHelper instance;
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private Handler handler;
    private String currentUserName;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().getCurrentUser() != null;
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public static class UserProfileManager {
        // Names and avatars for chat come from the app's own server, passed to ChatActivity as extras.
        public void asyncGetCurrentUserInfo() {
        }
    }
}
