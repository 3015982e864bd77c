/*
 * Wraps the WeChat open SDK to register the app, share messages to a chat or the timeline, and
 * save share images to storage, reporting each outcome through Callback objects. Each public
 * operation first stores its callback in the static mCallbacks map under a key from gen. Later,
 * dispatchSuccess or dispatchError removes that entry and calls the callback, so it fires at most
 * once per key. register must run before sharing or saving, because it sets wxapi and mContext,
 * which those paths read. Share results arrive asynchronously: performWeChatShare sends the key as
 * the request transaction, handleIntent passes the returning intent to the SDK, and onResp uses
 * that transaction to find the same callback.
 */
package com.jalnolix.learn.wxapi.share.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.lib.file.FileAdapter;

/**
 * 微信API封装相关类
 */

public class ShareManager implements IWXAPIEventHandler {
    /**
     * SDK handle set by register and null until then; performWeChatShare calls sendReq on it, so
     * register must come first.
     */
    private IWXAPI wxapi = null;
    /**
     * Application context taken in register and cleared by unregister; saveImage reads it for
     * asset images and buildMediaObject reads it for image thumbnails.
     */
    private Context mContext;

    /**
     * 用于存储回调事件
     */
    private static final Map<String, Callback> mCallbacks = new HashMap<String, Callback>();
    /**
     * 是否是Debug模式
     */
    private boolean isDebug = false;
    /**
     * Default mini program user name that buildMediaObject uses when a message gives none; it is
     * public and static, and the constructor resets it to the course ID.
     */
    public static String WECHAT_ORIGIN_USER_NAME = WxConfigs.WX_SMALL_COURSE_APP_ID; //微信小程序原始ID
    public static String H3C_ORIGIN_USER_NAME_PAY = "YOUR_PAY_MINI_PROGRAM_ORIGIN_ID"; //支付微信小程序原始ID
    /**
     * Two thirds of the screen width: on a 1080 pixel wide display this is 720.
     * The value is not read in this class.
     */
    private static final int THUMB_SIZE = Resources.getSystem().getDisplayMetrics().widthPixels * 2 / 3;

    /**
     * Result listener for one operation: success carries optional values (saveBitmap passes the
     * saved file's absolute path), and error carries a readable message.
     */
    public static interface Callback {
        /**
         * 成功回调
         *
         * @param params Object[]
         */
        public void onSuccess(Object... params);

        /**
         * 失败回调
         *
         * @param msg String
         */
        public void onError(String msg);
    }

    /**
     * 单例对象，创建时同一时间只能有一个线程操作
     */
    private static ShareManager mInstance = null;

    /**
     * Creates the shared instance lazily with double-checked locking; the second null test inside
     * the lock stops two threads that both passed the first test from creating two instances.
     */
    public static ShareManager getInstance() {
        if (mInstance == null) {
            //线程安全处理
            synchronized (ShareManager.class) {
                if (mInstance == null) {
                    mInstance = new ShareManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each construction resets the static default user name, so any value assigned to
     * WECHAT_ORIGIN_USER_NAME earlier is replaced by the course ID whenever another instance is
     * made.
     */
    public ShareManager() {
        WECHAT_ORIGIN_USER_NAME = WxConfigs.WX_SMALL_COURSE_APP_ID; //默认课程小程序
    }

    /**
     * 设置是否debug
     *
     * @param debug boolean
     */
    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    /**
     * @see #register(Context, String, Callback)
     */
    public void register(final Context context, String appId) {
        // The default callback ignores success and prints errors to standard error.
        register(context, appId, new Callback() {
            @Override
            public void onSuccess(Object... params) {

            }

            @Override
            public void onError(String msg) {
                System.err.println(msg);
            }
        });
    }

    /**
     * 注册到微信SDK
     *
     * @param appId    String 无默认值，需要义务申请
     * @param callback Callback 返回调用是否成功
     */
    public void register(final Context context, String appId, Callback callback) {
        // An empty or null appId goes straight to the callback before any key is stored, so
        // nothing is left behind in mCallbacks.
        if (TextUtils.isEmpty(appId)) {
            callback.onError("appid不能为空");
            return;
        }
        this.mContext = context.getApplicationContext();
        // The key is stored before the SDK calls so that every exit below, including the catch,
        // can dispatch through it.
        String key = gen(callback);
        Context app = context.getApplicationContext();
        try {
            wxapi = WXAPIFactory.createWXAPI(app, appId);
            // The handle stays assigned even when the app is missing, but registerApp is skipped
            // and an error is reported.
            if (!wxapi.isWXAppInstalled()) {
                dispatchError(key, "您未安装微信应用");
                return;
            }
            wxapi.registerApp(appId);
            dispatchSuccess(key);
        } catch (Exception e) {
            // Any exception from the SDK calls becomes an error message that carries its text.
            dispatchError(key, "ShareManager register failed:" + e.getMessage());
        }
    }

    /**
     * 注销微信注册
     */
    public void unregister() {
        if (wxapi != null) {
            // Only the registration and the context are dropped; wxapi stays assigned, so getApi
            // and handleIntent still use it.
            wxapi.unregisterApp();
        }
        mContext = null;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信回调
     *
     * @param resp BaseResp
     */
    @Override
    public void onResp(BaseResp resp) {
        // transaction holds the key that performWeChatShare put on the request, so the matching
        // callback is found and removed here; a response whose key is not in the map does nothing.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            dispatchSuccess(resp.transaction);
            return;
        }
        dispatchError(resp.transaction, parseError(resp));
    }


    /**
     * 分享到微信好友
     *
     * @param msg      ShareMessage 分享消息对象
     * @param callback Callback 分享回调
     * @see #performWeChatShare(int, ShareMessage, Callback)
     */
    public void shareToWeChatFriend(ShareMessage msg, Callback callback) {
        performWeChatShare(SendMessageToWX.Req.WXSceneSession, msg, callback);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param msg      ShareMessage
     * @param callback Callback
     * @see #performWeChatShare(int, ShareMessage, Callback)
     */
    public void shareToWeChatTimeline(ShareMessage msg, Callback callback) {
        this.performWeChatShare(SendMessageToWX.Req.WXSceneTimeline, msg, callback);
    }

    /**
     * 保存图片
     *
     * @param msg
     * @param callback
     */
    public void saveImage(final ShareMessage msg, final Callback callback) {
        // One key covers the whole save, and each branch below ends in a success or an error
        // dispatch for it.
        String key = gen(callback);
        if (TextUtils.isEmpty(msg.imagePath)) {
            dispatchError(key, "图片路径为空");
        } else if (msg.imagePath.toLowerCase().matches("https?://.+")) {
            //如果是网络图片，下载图片
            try (InputStream in = new URL(msg.imagePath).openStream()) {
                // The download runs on the calling thread; a stream that fails to decode gives a
                // null bitmap, and saveBitmap then ends in its catch with an error.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                this.saveBitmap(key, bitmap, callback);
            } catch (Exception e) {
                dispatchError(key, "图片保存失败[" + e.getMessage() + "]");
            }
        } else if (msg.imagePath.toLowerCase().matches("file:///.+")) {
            try {
                if (msg.imagePath.toLowerCase().startsWith("file:///android_asset/")) {
                    try (InputStream in = mContext.getAssets().open(msg.imagePath.substring(22))) {
                        this.saveBitmap(key, BitmapFactory.decodeStream(in), callback);
                    }
                } else {
                    try {
                        // Other file URLs are not copied: success here, with no path argument,
                        // means only that the file already exists.
                        File dest = new File(URI.create(msg.imagePath));
                        if (dest.exists()) {
                            dispatchSuccess(key);
                        } else {
                            dispatchError(key, "图片保存失败");
                        }
                    } catch (Exception e) {
                        dispatchError(key, "图片保存失败[" + e.getMessage() + "]");
                    }
                }
            } catch (Exception e) {
                dispatchError(key, "图片保存失败[" + e.getMessage() + "]");
            }
        } else {
            // Paths that are neither http(s) nor file URLs are reported as success without any
            // check or copy.
            dispatchSuccess(key);
        }
    }

    /**
     * 保存图片到SD卡
     *
     * @param key      String
     * @param bitmap   Bitmap
     * @param callback Callback
     */
    private void saveBitmap(String key, Bitmap bitmap, Callback callback) {
        try {
            // The name joins the current milliseconds and the callback hash, e.g. time 1000 and
            // hash 77 give 1000_77.jpg.
            String fileName = System.currentTimeMillis() + "_" + callback.hashCode() + ".jpg";
            File dest = new File(FileAdapter.getExternalStorageDirectory(), fileName);
            if (!dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            if (!dest.exists()) {
                dest.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(dest);
            // Written as JPEG at quality 100, then the bitmap is recycled, so callers must not use
            // it after this call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            bitmap.recycle();
            dispatchSuccess(key, dest.getAbsolutePath());
        } catch (Exception e) {
            dispatchError(key, "图片保存失败[" + e.getMessage() + "]");
        }
    }

    /**
     * 分享消息
     *
     * @param scene    int   SendMessageToWX.Req.WXSceneSession or SendMessageToWX.Req.WXSceneTimeline
     * @param msg      ShareMessage
     * @param callback Callback 微信分享回调
     */
    private void performWeChatShare(int scene, final ShareMessage msg, Callback callback) {
        // The key is registered first so that the early rejections below can report through the
        // callback.
        String key = gen(callback);
        //朋友圈时不支持发送小程序
        if (scene == SendMessageToWX.Req.WXSceneTimeline && msg.msgType == ShareMessage.TYPE_MINI_PROGRAM) {
            dispatchError(key, "小程序暂不支持分享到朋友圈");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = scene;
        WXMediaMessage mediaMsg = new WXMediaMessage();
        try {
            // buildMediaObject sets the media object, defaults and optional fields; its
            // IOException comes from thumbnail compression.
            buildMediaObject(mediaMsg, msg);
        } catch (IOException e) {
            dispatchError(key, "分享失败:" + e.getMessage());
            return;
        }
        // A null media object means msgType is unknown (including the unset Integer.MIN_VALUE) or
        // an image message had neither imagePath nor imageData.
        if (mediaMsg.mediaObject == null) {
            dispatchError(key, "消息类型错误[" + msg.msgType + "]");
            return;
        }
        //检查分享消息成功创建
        switch (msg.msgType) {
            // Each cast matches the object buildMediaObject creates for the same msgType; music,
            // video and webpage messages get no further check here.
            case ShareMessage.TYPE_MINI_PROGRAM:
                WXMiniProgramObject miniProgramObj = (WXMiniProgramObject) mediaMsg.mediaObject;
                // Rejects an empty user name or a type outside the release-to-preview range, e.g.
                // a value of 3.
                if (TextUtils.isEmpty(miniProgramObj.userName) ||
                        miniProgramObj.miniprogramType < WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE ||
                        miniProgramObj.miniprogramType > WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW) {
                    //小程序类型只能是正式版/开发版/体验版
                    dispatchError(key, "WXMiniProgramObject message create failed");
                    return;
                }
                break;
            case ShareMessage.TYPE_TEXT:
                WXTextObject mWxText = (WXTextObject) mediaMsg.mediaObject;
                // A text message also needs a non-empty description, which buildMediaObject copies
                // from the text when msg.description is null.
                if (TextUtils.isEmpty(mWxText.text) || TextUtils.isEmpty(mediaMsg.description)) {
                    dispatchError(key, "文本消息创建失败");
                    return;
                }
                break;
            case ShareMessage.TYPE_IMAGE:
                WXImageObject mWxImage = (WXImageObject) mediaMsg.mediaObject;
                if (TextUtils.isEmpty(mWxImage.imagePath) && mWxImage.imageData == null) {
                    dispatchError(key, "图片消息创建失败");
                    return;
                }
                break;
        }
        //设置其他属性
        if (msg.containsKey("title")) {
            // Title, description and thumb are read again by name; containsKey skips null fields,
            // so values set in buildMediaObject stay when the message leaves these fields empty.
            mediaMsg.title = String.valueOf(msg.get("title"));
        }
        if (msg.containsKey("description")) {
            mediaMsg.description = String.valueOf(msg.get("description"));
        }
        if (msg.containsKey("thumb")) {
            // thumb is declared as a byte array, so this cast matches what get returns for it.
            byte[] thumb = (byte[]) msg.get("thumb");
            if (thumb != null) {
                mediaMsg.thumbData = thumb;
            }
        }
        // The transaction carries the key back in the SDK response; until onResp arrives, the
        // callback stays in mCallbacks.
        req.transaction = key;
        req.message = mediaMsg;
        // A false return means the request was not handed to the SDK and is reported at once; on
        // true, the result waits for onResp.
        if (!this.wxapi.sendReq(req)) {
            dispatchError(key, "分享失败");
        }
    }

    /**
     * 封装分享消息
     *
     * @param mediaMsg WXMediaMessage
     * @param msg      ShareMessage
     */
    private void buildMediaObject(WXMediaMessage mediaMsg, final ShareMessage msg) throws IOException {
        // Stays null when no case below builds an object.
        WXMediaMessage.IMediaObject mediaObject = null;
        switch (msg.msgType) {
            //文本类型
            case ShareMessage.TYPE_TEXT: {
                WXTextObject textObject = new WXTextObject();
                mediaObject = textObject;
                textObject.text = String.valueOf(msg.text);
                // The description falls back to the text only when the message has none, because
                // performWeChatShare rejects a text share without a description.
                if (msg.description == null) {
                    mediaMsg.description = String.valueOf(msg.text);
                }
                break;
            }
            //图片类型
            case ShareMessage.TYPE_IMAGE: {
                // A path takes priority over imageData; unless a thumb is given, the thumbnail is
                // compressed with Luban from the path, which needs mContext.
                if (!TextUtils.isEmpty(msg.imagePath)) {
                    if (msg.description == null) {
                        mediaMsg.description = msg.imagePath;
                    }
                    if (msg.thumb == null) {
                        mediaMsg.thumbData = Util.compress(mContext, msg.imagePath);
                    }
                    // The full image is decoded from the path on the calling thread.
                    WXImageObject image = new WXImageObject(BitmapFactory.decodeFile(msg.imagePath));
                    mediaObject = image;
                } else if (msg.imageData != null) {
                    if (msg.description == null) {
                        mediaMsg.description = msg.imagePath;
                    }
                    if (msg.thumb == null) {
                        // With raw data only, the thumbnail is that data decoded and re-encoded as
                        // JPEG.
                        mediaMsg.thumbData = Util.compress(msg.imageData);
                    }
                    mediaObject = new WXImageObject(msg.imageData);
                }
                break;
            }
            //音乐类型
            case ShareMessage.TYPE_MUSIC: {
                WXMusicObject musicObject = new WXMusicObject();
                mediaObject = musicObject;
                musicObject.musicUrl = String.valueOf(msg.musicUrl);
                // Music, video and webpage messages use their URL as the description when their
                // own description is empty.
                if (TextUtils.isEmpty(msg.description)) {
                    mediaMsg.description = msg.musicUrl;
                }
                break;
            }
            //视频类型
            case ShareMessage.TYPE_VIDEO: {
                WXVideoObject videoObject = new WXVideoObject();
                mediaObject = videoObject;
                videoObject.videoUrl = String.valueOf(msg.videoUrl);
                if (TextUtils.isEmpty(msg.description)) {
                    mediaMsg.description = msg.videoUrl;
                }
                break;
            }
            //网页
            case ShareMessage.TYPE_WEBPAGE: {
                WXWebpageObject webpageObject = new WXWebpageObject();
                mediaObject = webpageObject;
                webpageObject.webpageUrl = String.valueOf(msg.webpageUrl);
                if (TextUtils.isEmpty(msg.description)) {
                    mediaMsg.description = msg.webpageUrl;
                }
                break;
            }
            //微信小程序
            case ShareMessage.TYPE_MINI_PROGRAM: {
                // A message miniprogramType above zero is used as is; zero or the unset
                // Integer.MIN_VALUE falls back to the field from setMode, e.g. 2 stays 2 while 0
                // takes the field.
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                mediaObject = miniProgramObject;
                miniProgramObject.webpageUrl = msg.webpageUrl;          //兼容低版本的网页链接
                // The path defaults to /pages/index/index and always gets a scene query, e.g. a
                // null miniPath and scene 42 give /pages/index/index?scene=42.
                miniProgramObject.path = (TextUtils.isEmpty(msg.miniPath) ? "/pages/index/index" : msg.miniPath) + "?scene=" + msg.scene; //小程序具体页面加上需要传递的参数
                // The user name falls back to the static default, which the constructor sets to
                // the course ID.
                miniProgramObject.userName = TextUtils.isEmpty(msg.userName) ? WECHAT_ORIGIN_USER_NAME : msg.userName; //此处填写的是要分享的小程序的原始ID
                miniProgramObject.withShareTicket = false; //不使用带shareTicket的转发
                /*
                 * 微信小程序类型：
                 * MINIPTOGRAM_TYPE_RELEASE = 0;	正式版
                 * MINIPROGRAM_TYPE_TEST = 1;	开发版
                 * MINIPROGRAM_TYPE_PREVIEW = 2;	体验版
                 */
                miniProgramObject.miniprogramType = msg.miniprogramType > 0 ? msg.miniprogramType : miniprogramType;
                break;
            }
        }
        //可选属性选项
        if (msg.title != null) {
            // A description set on the message replaces the text or URL fallbacks above; the
            // thumbnail was compressed only when thumb is null, so a given thumb is simply
            // applied.
            mediaMsg.title = msg.title;
        }
        if (msg.thumb != null) {
            mediaMsg.thumbData = msg.thumb;
        }
        if (msg.description != null) {
            mediaMsg.description = msg.description;
        }
        mediaMsg.mediaObject = mediaObject;
    }

    /**
     * 分发成功消息回调
     *
     * @param key    String
     * @param params Object[]
     */
    private void dispatchSuccess(String key, Object... params) {
        // Removing before calling makes each key fire at most once; an unknown or already used key
        // does nothing.
        Callback callback = mCallbacks.remove(key);
        if (callback != null) {
            callback.onSuccess(params);
        }
    }

    /**
     * 分发错误消息回调
     *
     * @param key String
     * @param msg String
     */
    private void dispatchError(String key, String msg) {
        // Same single-use lookup as dispatchSuccess, so a key already answered by a success is not
        // answered again.
        Callback callback = mCallbacks.remove(key);
        if (callback != null) {
            callback.onError(msg);
        }
    }

    /**
     * 错误原因
     *
     * @param resp BaseResp
     * @return String
     */
    private static String parseError(BaseResp resp) {
        // Four known error codes get fixed messages; any other code returns the SDK's own errStr.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //认证失败
                return "认证失败";
            case BaseResp.ErrCode.ERR_SENT_FAILED: //发送失败
                return "发送失败";
            case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
                return "用户取消";
            case BaseResp.ErrCode.ERR_UNSUPPORT: //不支持错误
                return "不支持错误";
            default:
                return resp.errStr;
        }
    }

    /**
     * 生成Key
     *
     * @param callback Callback
     * @return String
     */
    private String gen(Callback callback) {
        // The key joins the callback hash and the current milliseconds, e.g. 77@1000; the map is
        // static, so keys from every instance share it.
        String key = callback.hashCode() + "@" + System.currentTimeMillis();
        mCallbacks.put(key, callback);
        return key;
    }

    public void handleIntent(Intent intent) {
        if (this.wxapi != null) {
            // Passes an incoming intent to the SDK with this object as handler, which is how onReq
            // and onResp are reached; it does nothing before register.
            this.wxapi.handleIntent(intent, this);
        }
    }

    public IWXAPI getApi() {
        return wxapi;
    }

    /**
     * Fallback mini program type for messages that give none; it starts as release and is changed
     * by setMode.
     */
    private int miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;

    /**
     * 设置小程序version MODE
     */
    public void setMode(int type) {
        // 1 selects test, 2 preview and 3 release; any other value, including 0, leaves the
        // current type unchanged.
        switch (type) {
            case 2: //体验版
                miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                break;
            case 1: //开发版
                miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
                break;
            case 3: //正式版
                miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                break;
        }
    }
}
