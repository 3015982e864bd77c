/*
 * Defines the int codes that an Event carries as its type, one public static final constant each.
 * Every value lies between 0x00020001 and 0x00020050, and no two are equal. That matters because
 * the type is a bare int, so events are told apart by that number alone. The low digits read like
 * decimal but are hexadecimal, and the declaration order is not numeric order, so a new code must
 * be checked against the whole list before use.
 */
package com.jalnolix.learn.eventbus;

/**
 * EventBus 事件类型
 */
public class EventBusType {

    //  未登录时点击本地写接受动态，登录后跳转到底部动态添加新动态
    public final static int ADD_TALK_ABOUT = 0x00020001;

    // 首页医者问答的添加录音回答
    public final static int ADD_TEACHER_ANSWER = 0x00020002;

    // 推荐报告——添加报告成功，刷新报告列表
    public final static int ADD_REPORT_SUCESS = 0x00020003;

    //预约推荐报告成功  刷新预约列表界面预约按钮状态
    public final static int APPOINT_SUCESS = 0x00020004;

    //切换后台按钮的状态
    public final static int CHANGE_FREE_CLASS = 0x00020005;

    //关闭当前fragment
    public final static int CHANGE_FREE_CLASS_FRAGMENT = 0x00020006;

    //刷新医学课程名师习题
    public final static int REFLUSH_HAND_OUTS = 0x00020007;

    /**
     * The suffixes here run 07, 08, 09 and then 10, but in hex 0x00020009 is 131081 and 0x00020010
     * is 131088. So the six values 0x0002000A to 0x0002000F are unused, and the same gap follows
     * 19, 29 and so on.
     */
    public final static int REFLUSH_TO_ANSWER_FRAGMENT = 0x00020008;

    //刷新老师讲解
    public final static int REFLUSH_OPEN_CLASS = 0x00020009;

    //查看老师的解答刷新老师的解答界面
    public final static int REFLUSH_FAMOUS_TEACHER_ANSWER = 0x00020010;

    // 问答分享成功，刷新问答详情，列表，我的分享
    public final static int REFLUSH_SHARE = 0x00020012;

    //员外晒题的我来回答 刷新数据
    public final static int REFLUSH_SOLVED_AND_TO_ANSWER = 0x00020011;

    //刷新订单评价列表
    public final static int REFLUSH_ORDER_COMMENT = 0x00020013;

    //微信支付后刷新对应的界面
    public final static int REFLUSH_WX_PAY = 0x00020014;

    //UNIONPAY PAY RESULT 刷新支付结果
    public final static int REFLUSH_PAY_SUCCESS = 0x00020015;

    //发布帖子刷新
    public final static int REFLUSH_POST_MESSAGE = 0x00020016;

    //关注信息都置为null
    public final static int RESet_FOLLOW_INFO_IS = 0x00020017;
    //关注信息都置为null
    public final static int RESet_FOLLOW_INFO_NOT = 0x00020018;
    //删除邀请码查看取消微信分享
    public final static int RESet_DELETE_INVITION= 0x00020019;

    //邀请码查看、微信分享删除回答刷新数据
    public final static int RESet_DELETE_INVITION_COMMENT = 0x00020020;
    /**
     * Around here 0x00020022 is followed by 0x00020024 and only then 0x00020023, while 0x00020025
     * appears further down near 0x00020029, so neighbours in the file are not neighbours in value.
     */
    public final static int RESet_DELETE_INVITION_SECOND_COMMENT = 0x00020021;

    //刷新优惠券列表
    public final static int RESET_PAY_COUPONLIST= 0x00020022;
    // 登录后更改密码成功后刷新用户签名
    public final static int MODIFY_USER_SIGNATURE= 0x00020024;

    //修改真题没有试卷数据退出界面自动刷新缓存列表
    public final static int REFLUSH_PASTYEAR_EXAM_LIST = 0x00020023;

    //删除所有照片列表，关闭所有发布照片相关页面
    public final static int CLEAR_PIC_TEMP_LIST = 0x00020026;

    //删除所有考试列表，关闭所有发布照片相关页面
    public final static int CLEAR_EXAM_TEMP_LIST = 0x00020027;

    //删除所有考试列表，关闭所有发布照片相关页面，并跳转底部弹窗
    public final static int CLEAR_EXAM_TEMP_LIST_SHOW_DIALOG = 0x00020028;

    //订阅消息
    public final static int WX_SUBSCRIBE_MESSAGE = 0x00020029;
    //退出重新获取闪屏
    public final static int SPLASH_ACTIVITY_FINISH = 0x00020025;
    //注销账号
    public final static int CANCEL_USER = 0x00020030;
    //关闭SplashActivity
    public final static int FINISH_ACTIVITY =  0x00020031;
    //微信登录成功
    public final static int WX_BIND_MESSAGE =  0x00020032;
    //微信账号绑定
    public final static int WX_BIND_H5_MESSAGE =  0x00020033;
    //微信解绑账号后刷新页面
    public final static int WX_UN_BIND_H5_MESSAGE =  0x00020034;
    //有道云跳转编辑页面关闭页面
    public final static int MESSAGE_TO_MAINAC =  0x00020035;
    //下载更新失败后,关闭APP
    public final static int CLOSE_UPDATE = 0x00020038;
    //公共ojSourceDetailActivity刷新标题和右上角信息
    public final static int COMMDITY_DETAIL_REFRESH_INFO = 0x00020039;
    //微信支付用户取消
    public final static int WX_PAY_USER_CANCLE_PAY = 0x00020036;
    //跳转原生支付完成
    public final static int WX_PAY_SUCC = 0x00020037;
    /**
     * Declared ahead of 0x00020040 and 0x00020041, which come a few lines down; every value from
     * 0x00020040 through 0x00020045 is taken, split across this block.
     */
    public final static int RECOMMEND_APPOINT_SUCCESS = 0x00020042;
    public final static int DOT_ANIMATION = 0x00020043;
    public final static int EXAM_SUBJECT_CHANGE = 0x00020044;
    // 刷题分享资格 调用接口获取优惠
    public final static int BRUSH_QUESTION_SHARE = 0x00020045;
    public final static int REFLUSH_SUBJECT_LIST = 0x00020040;
    // 刷新商城列表
    public final static int REFLUSH_SHOP_MALL_LIST = 0x00020041;
    public final static int IJKPLAYER_PLAY_OR_PAUSE = 0x00020046;
    //  统一切换缓存 返回上一页的时候  刷新缓存数据
    public final static int REFULSH_CACHE_LIVE_FRAGMENT = 0x00020047;
    //H5 埋点路径
    public  final static int ACTION_RECORD_TIME_TASK_LIVE = 0x00020048;
    /**
     * 0x00020050 below is the highest value in use, so a new code can take 0x00020051 or one of
     * the skipped hex values such as 0x0002004A.
     */
    public  final static int ACTION_RECORD_TIME_TASK_REPLAY = 0x00020049;
    //  考卷解析界面中滑动日历 改变视图的状态
    public final static int ACTION_EXAMINATION_CALENDAI_AREA_CHANGE = 0x00020050;

}
