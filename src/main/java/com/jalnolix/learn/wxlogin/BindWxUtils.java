/*
 * Binds and unbinds a WeChat account through the Umeng social SDK and reports each result over
 * EventBus. For binding, init shows a loading dialog, stores the activity and msgArg in static
 * fields and starts OAuth. wxBindListener then fetches the profile, and wxUserInfoListener wraps
 * it in a Message for the handler. For unbinding, wxUnbind revokes the OAuth grant, then delOpenId
 * asks the server to drop the link and messages the handler if the server returns code 0.
 * Callbacks read the shared statics, so each new call overwrites the values an earlier flow still
 * depends on.
 */
package com.jalnolix.learn.wxlogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnolix.learn.R;
import com.jalnolix.learn.base.BaseEntity;
import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;
import com.jalnolix.learn.http.NatureHttpUtil;
import com.jalnolix.learn.manager.UserManager;
import com.jalnolix.learn.pay.util.RequestParamsUtil;
import net.ralrivel.project.lib.network.Urls;
import com.jalnolix.learn.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import net.ralrivel.project.lib.http.HttpMessage;
import net.ralrivel.project.lib.http.HttpResponseCallback;
import net.ralrivel.project.lib.widget.LoadingProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定微信的工具类
 */

public class BindWxUtils {
    /**
     * Values for msgArg and Message.arg1; the handler switches on them to choose which Event to
     * post.
     */
    public static final int BIND_WEIXIN = 0x90010;
    public static final int UN_BIND_WEIXIN = 0x90011;
    public  static UMShareAPI mShareAPI;
    public  static Activity activity;
    public  static int msgArg;

    /**
     * The stored msgArg decides what wxUserInfoListener sends: user info for BIND_WEIXIN, the
     * string "unbindWx" for UN_BIND_WEIXIN. The loading dialog stays up until a listener or the
     * handler cancels it.
     */
    public  static void init(Activity activity,int msgArg){
        LoadingProgressDialog.showLoadingProgressDialog(activity);

        BindWxUtils.activity=activity;
        BindWxUtils.msgArg=msgArg;
        mShareAPI = UMShareAPI.get(activity);
        mShareAPI.doOauthVerify(activity,SHARE_MEDIA.WEIXIN,wxBindListener);
    }

    /**
     * Only the local grant is revoked here; deleteOauthListener then calls delOpenId, which does
     * the server-side unbinding.
     */
    public  static void wxUnbind(Activity activity,int msgArg){
        BindWxUtils.msgArg=msgArg;
        BindWxUtils.activity=activity;
        mShareAPI = UMShareAPI.get(activity);
        mShareAPI.deleteOauth(activity,SHARE_MEDIA.WEIXIN,deleteOauthListener);
    }

    private static  String loginType="WEIXIN";


    /**
     * Sends the current user id, added to the shared request parameters, to the delete-openid
     * endpoint and parses the reply as BaseEntity.
     */
    private static  void delOpenId() {
        Map<String, String> mParamsMapper = RequestParamsUtil.getParamsMapper();
        mParamsMapper.put("userId", UserManager.getInstance().getCurrentUserId());
        String url=Urls.EDUCATION_DELETEOPENID_WEIXIN;

        LoadingProgressDialog.showLoadingProgressDialog(activity);
        NatureHttpUtil.sendAsyncPostRequest(url, mParamsMapper,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String method, Map<String, String> params,
                                          HttpMessage message, Object rep) {
                        LoadingProgressDialog.cancelLoadingDialog();
                        // A non-zero code means the server refused; its message is shown and the
                        // handler is not called, so no unbind event is posted.
                        if (message.code != 0) {
                            //解绑失败
                            ToastUtil.show(activity, message.message);

                        } else {
                            // what is 0 and arg1 is UN_BIND_WEIXIN, so the handler posts
                            // WX_UN_BIND_H5_MESSAGE with "unbindWx" as payload.
                            handler.obtainMessage(0, UN_BIND_WEIXIN, 0, "unbindWx").sendToTarget();
                        }
                    }
                    @Override
                    public void onFailure(String method, HttpMessage message) {
                        // A transport failure shows a generic string instead of a server message.
                        ToastUtil.show(activity, activity.getResources().getString(R.string.terminate_bind_failed));
                        LoadingProgressDialog.cancelLoadingDialog();
                    }
                }, BaseEntity.class);

    }

    /**
     * Created when the class is initialised, so it uses that thread's Looper, and every event
     * below is posted from that thread.
     */
    private static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            Event event;
            // Dispatch uses arg1, not what; any other arg1 only dismisses the dialog.
            switch (msg.arg1) {
                case BIND_WEIXIN:
                    //绑定微信
                     event = new Event(EventBusType.WX_BIND_H5_MESSAGE, (WXNewUserInfo) msg.obj);
                    EventBus.getDefault().post(event);
                    break;
                case UN_BIND_WEIXIN:
                     event = new Event(EventBusType.WX_UN_BIND_H5_MESSAGE, msg.obj);
                    EventBus.getDefault().post(event);


                    break;

                default:
                    break;
            }
        }
    };

    //授权绑定微信回调
    private static  UMAuthListener wxBindListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("umAuthListener", "getting data" + map.toString());
            // The profile is requested before the grant is cleared; the deleteOauth call passes a
            // null listener, so its result is never observed.
            mShareAPI.getPlatformInfo(activity,share_media,wxUserInfoListener);
            mShareAPI.deleteOauth(activity,
                    SHARE_MEDIA.WEIXIN, null);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // On error or cancel the flow stops here and no event is posted.
            Log.e("wxBindListener", "getting data" + throwable.toString());
            LoadingProgressDialog.cancelLoadingDialog();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingProgressDialog.cancelLoadingDialog();

        }
    };

    private static UMAuthListener wxUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            // A null profile map ends the flow silently: the dialog closes and nothing is posted.
            if (map != null) {
                // The unionid is stored as both userUid and wechatUid.
                String uid = map.get("unionid");
                String nick = map.get("screen_name");
                String img = map.get("profile_image_url");




                // Example: init(activity, BIND_WEIXIN) leads here with msgArg 0x90010, so the
                // message carries arg1 0x90010 and a filled WXNewUserInfo. If msgArg matches
                // neither constant, no message is sent.
                if (msgArg==BIND_WEIXIN){
                    Message msg = new Message();
                    msg.arg1 = msgArg;

                    WXNewUserInfo userInfo=new WXNewUserInfo();
                    userInfo.setUserNick(nick);
                    userInfo.setUserUid(uid);
                    userInfo.setWechatUid(uid);
                    userInfo.setUserImg(img);
                    msg.obj = userInfo;

                    handler.sendMessage(msg);
                }else if (msgArg==UN_BIND_WEIXIN){
                    Message msg = new Message();
                    msg.arg1 = msgArg;
                    msg.obj="unbindWx";
                    handler.sendMessage(msg);
                }

            }else {
                LoadingProgressDialog.cancelLoadingDialog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e("wxUserInfoListener", throwable.toString());
            LoadingProgressDialog.cancelLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };



    private static  UMAuthListener deleteOauthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Sets loginType from the platform reported by the SDK before the server call.
            if (share_media == SHARE_MEDIA.QQ) {
                loginType = "QQ";
            } else {
                loginType = "WEIXIN";
            }
            // Runs only after the local grant was removed successfully.
            delOpenId();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // On error or cancel delOpenId is not called, so the server-side link is kept.
            LoadingProgressDialog.cancelLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

}
