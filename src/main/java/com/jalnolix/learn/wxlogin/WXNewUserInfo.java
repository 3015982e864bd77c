/*
 * Serializable carrier for the WeChat profile that wxUserInfoListener builds and the handler posts
 * inside the bind Event.
 */
package com.jalnolix.learn.wxlogin;

import java.io.Serializable;

/**
 * 绑定微信&解绑微信用的用户信息
 */

public class WXNewUserInfo implements Serializable{


    

    
    /**
     * 微信uid
     */
    private String wechatUid;
    /**
     * 用户昵称
     */
    private String userNick;
    
    /**
     * 用户头像
     */
    private String headImage;
    
    /**
     * 用户标识
     */
    private String userUid;

    public String getWechatUid() {
        return wechatUid;
    }

    public void setWechatUid(String wechatUid) {
        this.wechatUid = wechatUid;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * The image accessors read and write the headImage field despite their names.
     */
    public String getUserImg() {
        return headImage;
    }

    public void setUserImg(String userImg) {
        this.headImage = userImg;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
