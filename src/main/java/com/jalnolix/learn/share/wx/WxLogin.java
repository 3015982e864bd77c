/*
 * Fetches the signed-in WeChat user's profile through the Umeng social API and reports the outcome
 * to an AuthCallBack. UMdoOauthVerify shows a loading dialog and starts the request. The shared
 * listener closes that dialog on every outcome and then calls the callback stored by the
 * constructor.
 */
package com.jalnolix.learn.share.wx;

import android.util.Log;

import com.jalnolix.learn.MainActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import net.ralrivel.project.lib.widget.LoadingProgressDialog;

public class WxLogin {

    private MainActivity mMainActivity;
    private AuthCallBack mAuthCallBack;

    public WxLogin(MainActivity mainActivity, AuthCallBack authCallBack){
        mMainActivity = mainActivity;
        mAuthCallBack = authCallBack;

    }

    public void UMdoOauthVerify(MainActivity mainActivity, AuthCallBack authCallBack) {
        LoadingProgressDialog.showLoadingProgressDialog(mainActivity);//显示加载提示框
        UMShareAPI.get(mainActivity).getPlatformInfo(mainActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * Created with each instance, and it reads mAuthCallBack only when a result arrives. That
     * field must be non-null, because every outcome calls it without a check.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {//授权开始的回调

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {//授权成功的回调

            // Only the nickname and avatar URL are read, and only for logging. authSuccess
            // receives none of the profile data.
            String nickname = data.get("screen_name");
            String imgUrl = data.get("profile_image_url");

            Log.e("auth callbacl", "getting data" + data.toString());
            Log.e("auth callbacl", "nickname==" + nickname);
            Log.e("auth callbacl", "imgUrl==" + imgUrl);
            LoadingProgressDialog.cancelLoadingDialog();
            mAuthCallBack.authSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {//授权失败的回调

            // Errors and cancellations both end in authFail, so callers cannot tell them apart.
            LoadingProgressDialog.cancelLoadingDialog();
            mAuthCallBack.authFail();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {//授权取消的回调

            LoadingProgressDialog.cancelLoadingDialog();
            mAuthCallBack.authFail();
        }
    };

    interface AuthCallBack {

        void authSuccess();

        void authFail();

    }
}
