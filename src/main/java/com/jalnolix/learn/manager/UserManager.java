/*
 * Process-wide holder of the logged-in user's id; it starts as "" and a null passed to
 * setCurrentUserId is stored as "", so getCurrentUserId never returns null.
 */
package com.jalnolix.learn.manager;

/**
 * 当前用户：用户在 H5 页面登录，需要用户 id 的桥接调用会带上它
 */
public class UserManager {
    private static UserManager instance;
    private String mCurrentUserId = "";

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public void setCurrentUserId(String userId) {
        mCurrentUserId = userId == null ? "" : userId;
    }
}
