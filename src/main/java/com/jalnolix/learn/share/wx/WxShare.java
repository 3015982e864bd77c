/*
 * Shares a web page or an image to WeChat chat or Moments through the Umeng share API and reports
 * the outcome to an optional ShareCallBack. Both share methods build a UMImage the same way, pick
 * the platform from the type argument and attach one shared listener. That listener shows a toast
 * for each result and forwards success and most failures to the callback.
 */
package com.jalnolix.learn.share.wx;

import android.widget.Toast;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.ralrivel.project.lib.utils.StringUtil;

public class WxShare {

    /**
     * 分享的内容类
     */
    public static class ShareModel {
        public String title;//分享标题
        public String content;//分享内容
        public String appName;//应用名
        public String shareImageUrl;//分享图片的地址
        public String targetUrl;//分享地址
    }

    public interface ShareCallBack {

        void shareSuccess();

        void shareFail();

    }

    private MainActivity mMainActivity;
    private ShareCallBack mShareCallBack;

    /**
     * The activity serves as the context for images, share actions and toasts. shareCallBack may
     * be null, since the listener checks it before each call.
     */
    public WxShare(MainActivity mainActivity, ShareCallBack shareCallBack, SHARE_MEDIA share_media) {
        mMainActivity = mainActivity;
        mShareCallBack = shareCallBack;
    }

    /**
     * 网页分享到微信或朋友圈
     *
     * @param type            1.微信 其他.朋友圈
     * @param shareModel      分享的内容
     */
    public void shareWeb(int type, final ShareModel shareModel) {
        UMImage thumb;
        // With no image address, the launcher icon becomes the thumbnail, so a shared page always
        // has some preview image.
        if (StringUtil.isNotEmpty(shareModel.shareImageUrl)) {
            thumb = new UMImage(mMainActivity, shareModel.shareImageUrl);
        } else {
            thumb = new UMImage(mMainActivity, R.mipmap.ic_launcher);
        }
        //设置缩略图及压缩类型
        thumb.setThumb(thumb);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(shareModel.targetUrl);
        web.setTitle(shareModel.title);//标题
        web.setThumb(thumb);
        web.setDescription(shareModel.content);//描述

        new ShareAction(mMainActivity)
                .withMedia(web)
                .setPlatform(type == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * 分享图片到微信或朋友圈
     *
     * @param type            1.微信 其他.朋友圈
     * @param shareModel      分享的内容
     */
    public void shareImage(int type, ShareModel shareModel) {
        UMImage thumb;
        if (StringUtil.isNotEmpty(shareModel.shareImageUrl)) {
            thumb = new UMImage(mMainActivity, shareModel.shareImageUrl);
        } else {
            thumb = new UMImage(mMainActivity, R.mipmap.ic_launcher);
        }

        //设置缩略图及压缩类型
        thumb.setThumb(thumb);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;

        // Unlike shareWeb, the image itself is the shared media, so targetUrl, title and content
        // are not read here.
        new ShareAction(mMainActivity).withMedia(thumb)
                .setPlatform(type == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mUMShareListener)
                .share();
    }


    /**
     * 分享回调类
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mMainActivity, "成功了", Toast.LENGTH_SHORT).show();
            if (mShareCallBack != null) {
                mShareCallBack.shareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The install prompt is shown when a WeChat share fails and either WeChat platform
            // reports it is not installed. That case shows a long toast and skips shareFail, so
            // the callback hears of failure only for other errors.
            if ((platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE))
					&& (!UMShareAPI.get(mMainActivity).isInstall(mMainActivity, SHARE_MEDIA.WEIXIN)
					|| !UMShareAPI.get(mMainActivity).isInstall(mMainActivity, SHARE_MEDIA.WEIXIN_CIRCLE))) {
				Toast.makeText(mMainActivity, "未安装微信，请先安装微信后分享", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mMainActivity, "失败了", Toast.LENGTH_SHORT).show();
                if (mShareCallBack != null) {
                    mShareCallBack.shareFail();
                }
			}
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel only shows a toast and calls neither callback method, so a caller waiting
            // on one gets no result.
            Toast.makeText(mMainActivity, "取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

}
