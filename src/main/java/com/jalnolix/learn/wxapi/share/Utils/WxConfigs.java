/*
 * Holds public, mutable static strings for mini program origin IDs and related keys; ShareManager
 * uses the course ID as its default mini program user name.
 */
package com.jalnolix.learn.wxapi.share.Utils;

public class WxConfigs {
    public static String GIFT_KC_TEACHER_WX = "teacher_wx_a";
    public static String GIFT_KC_TEACHER_WX_1 = "teacher_wx_b";
    public static String GIFT_KC_TEACHER_WX_2 = "teacher_wx_c";
    public static String WX_SMALL_COURSE_APP_ID = "YOUR_COURSE_MINI_PROGRAM_ORIGIN_ID"; //课程微信小程序
    public static String WX_SMALL_ASSISTANT_APP_ID = "YOUR_ASSISTANT_MINI_PROGRAM_ORIGIN_ID"; //助手微信小程序
    public static String WX_SMALL_QUESTION_APP_ID = "YOUR_QUESTION_MINI_PROGRAM_ORIGIN_ID"; //题库微信小程序
}
