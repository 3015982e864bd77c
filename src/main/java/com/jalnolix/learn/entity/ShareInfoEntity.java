/*
 * Read-only share data filled by Gson from the page's JSON in WebCallHandler.wxShare; absent
 * fields stay null, and a missing type reads as 0, which matches neither target.
 */
package com.jalnolix.learn.entity;

import java.io.Serializable;

/**
 * H5 传来的分享信息，type：1 微信好友，2 朋友圈
 */
public class ShareInfoEntity implements Serializable {
    private String title;
    private String path;
    private String imageUrl;
    private String desc;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
