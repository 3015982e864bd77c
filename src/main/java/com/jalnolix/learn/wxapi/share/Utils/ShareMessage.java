/*
 * Carries the content and options of one share request as public fields, and msgType selects which
 * of them ShareManager uses. The two int fields start at Integer.MIN_VALUE to mark them unset. get
 * and containsKey read any declared field by name through reflection, so ShareManager can test and
 * read optional values by name.
 */
package com.jalnolix.learn.wxapi.share.Utils;

import java.lang.reflect.Field;
import java.util.WeakHashMap;

/**
 * 分享消息
 */

public class ShareMessage {
    /**
     * Shared by all instances, this caches Field lookups by name; garbage collection may drop an
     * entry once its key string is no longer referenced, and get then looks the field up again.
     */
    private static final WeakHashMap<String, Field> fieldMap = new WeakHashMap<String, Field>();
    /**
     * 文本类型
     */
    public static final int TYPE_TEXT = 1;
    /**
     * 图片类型
     */
    public static final int TYPE_IMAGE = 2;
    /**
     * 音乐类型
     */
    public static final int TYPE_MUSIC = 3;
    /**
     * 视频类型
     */
    public static final int TYPE_VIDEO = 4;
    /**
     * 网页类型
     */
    public static final int TYPE_WEBPAGE = 5;
    /**
     * 微信小程序
     */
    public static final int TYPE_MINI_PROGRAM = 6;
    /**
     * 消息类型
     */
    public int msgType = Integer.MIN_VALUE;
    /**
     * 分享的消息标题
     */
    public String title;
    /**
     * 分享的消息摘要
     */
    public String description;
    /**
     * 消息内容，只有在消息类型为纯文本的时候有效
     */
    public String text;
    /**
     * 图片路径，只有在消息类型为图片的时候有效
     */
    public String imagePath;
    /**
     * 图片内容数据，只有在消息类型为图片的时候有效
     */
    public byte[] imageData;
    /**
     * 音乐链接，只有在消息类型为音乐的时候有效
     */
    public String musicUrl;
    /**
     * 视频链接，只有在消息类型为视频的时候有效
     */
    public String videoUrl;
    /**
     * 网页链接，只有在消息类型为网页的时候有效
     */
    public String webpageUrl;
    /**
     * 缩略图
     */
    public byte[] thumb;
    /**
     * 小程序path //在分享小程序时有用
     */
    public String miniPath;
    /**
     * 小程序scene
     */
    public String scene;
    /**
     * 小程序userName
     */
    public String userName;


    /**
     * 0正式版1开发版2体验版
     */
    public int miniprogramType = Integer.MIN_VALUE;

    /**
     * 判断是否包含Key
     *
     * @param name String
     * @return boolean
     */
    public boolean containsKey(String name) {
        // A field counts as present when it is non-null and, for a boxed int, not
        // Integer.MIN_VALUE; e.g. an unset miniprogramType returns false, while 0 returns true.
        Object value = this.get(name);
        if (value == null) {
            return false;
        }
        if (value.getClass() == Integer.class || value.getClass() == int.class) {
            return (int) value != Integer.MIN_VALUE;
        }
        return true;
    }

    /**
     * 获取属性
     *
     * @param name String
     * @return Object
     */
    public Object get(String name) {
        // A name that is not a declared field, or any reflection failure, returns null, which
        // containsKey treats as absent.
        try {
            Field field = fieldMap.get(name);
            if (field == null) {
                field = this.getClass().getDeclaredField(name);
                field.setAccessible(true);
                fieldMap.put(name, field);
            }
            return field.get(this);
        } catch (Exception e) {
            return null;
        }
    }
}
