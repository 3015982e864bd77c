/*
 * Exercises ShareManager directly, without the page. Result records what each
 * ShareManager.Callback receives. call runs one action against a fresh Result and returns its
 * list. msg builds a ShareMessage of a given type with the web, music and video urls set. Before
 * each test, register needs WeChat installed and must answer with a single "ok". sentToWechat and
 * reply from ShareToWechatTest play WeChat's sending and replying sides.
 */
package com.jalnolix.learn.wxapi.share.Utils;

import static com.jalnolix.learn.wxapi.ShareToWechatTest.reply;
import static com.jalnolix.learn.wxapi.ShareToWechatTest.sentToWechat;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;

import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.wxapi.ShareToWechatTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;

import net.ralrivel.project.lib.network.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** ShareManager's messages and their checks, saveImage, and the routing of WeChat's replies. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /** What a callback got: "ok" (with the first value) or the error. */
    static class Result implements ShareManager.Callback {
        final List<String> got = new ArrayList<>();
        /**
         * With no values this records "ok". With values it records "ok:" followed by the first
         * one, which is how saveImage reports the saved path.
         */
        public void onSuccess(Object... params) { got.add(params.length == 0 ? "ok" : "ok:" + params[0]); }
        public void onError(String msg) { got.add(msg); }
    }

    private final ShareManager share = ShareManager.getInstance();
    private Application app;

    @Before
    public void register() throws Exception {
        ShareToWechatTest.installWechat();
        app = RuntimeEnvironment.getApplication();
        // The list is read straight after the call, so registration must answer through the
        // callback synchronously.
        assertEquals(List.of("ok"), call(r -> share.register(app, Urls.WEIXIN_KEY, r)));
    }

    private static List<String> call(Consumer<Result> action) {
        Result r = new Result();
        action.accept(r);
        return r.got;
    }

    private static ShareMessage msg(int type) {
        ShareMessage m = new ShareMessage();
        m.msgType = type;
        // The chained assignment gives all three urls one value, so music, video and webpage
        // messages are all complete from this one helper.
        m.webpageUrl = m.musicUrl = m.videoUrl = "https://h5.example/x";
        return m;
    }

    @Test
    public void eachKindOfMessageReachesWechat() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Per the cases table, types 1 to 6 become text, image, music, video, webpage and
        // mini-program objects. The image type is tried both by path and by raw bytes.
        ShareMessage text = msg(1), byPath = msg(2), byData = msg(2), mini = msg(6);
        text.text = "你好";
        byPath.imagePath = photo.getPath();
        byData.imageData = Files.readAllBytes(photo.toPath());
        mini.thumb = new byte[]{1};
        Object[][] cases = {{text, WXTextObject.class}, {byPath, WXImageObject.class}, {byData, WXImageObject.class},
                {msg(3), WXMusicObject.class}, {msg(4), WXVideoObject.class}, {msg(5), WXWebpageObject.class},
                {mini, WXMiniProgramObject.class}};
        for (Object[] c : cases) {
            // The callback is discarded; only the intent that reaches WeChat is checked.
            share.shareToWeChatFriend((ShareMessage) c[0], new Result());
            WXMediaMessage sent = sentToWechat().message;
            assertEquals(c[1], sent.mediaObject.getClass());
            // Applies only to the by-path case, where a thumbnail must be set and exactly one file
            // must sit in the cache's luban folder.
            assertTrue(c[0] != byPath || sent.thumbData != null && new File(app.getCacheDir(), "luban").list().length == 1);
        }
    }

    @Test
    public void saveImageTakesHttpAssetAndFilePaths() {
        ShareMessage m = new ShareMessage();
        m.imagePath = TestSupport.startServer() + "/files/share.jpg";
        // The result is "ok:" plus the saved path, so substring(3) strips the three-character
        // prefix.
        String saved = call(r -> share.saveImage(m, r)).get(0).substring(3);
        assertTrue(new File(saved).length() > 0);
        m.imagePath = "file://" + saved;
        assertEquals(List.of("ok"), call(r -> share.saveImage(m, r)));
        m.imagePath = "file:///no/such.jpg";
        // A missing file gives the bare failure text, while the missing asset below gives that
        // text followed by a bracketed detail.
        assertEquals(List.of("图片保存失败"), call(r -> share.saveImage(m, r)));
        m.imagePath = "file:///android_asset/none.jpg";
        assertTrue(call(r -> share.saveImage(m, r)).get(0).startsWith("图片保存失败["));
    }

    @Test
    public void badMessagesAreRefusedBeforeWechat() {
        ShareMessage emptyText = msg(1), badMini = msg(6);
        emptyText.text = "";
        badMini.miniprogramType = 3;
        // Checked in order: a mini-program sent to the timeline, an invalid miniprogramType, empty
        // text, an image message with neither path nor data, and an unset msgType. The last shows
        // its Integer.MIN_VALUE default inside the error.
        assertEquals(List.of("小程序暂不支持分享到朋友圈"), call(r -> share.shareToWeChatTimeline(msg(6), r)));
        assertEquals(List.of("WXMiniProgramObject message create failed"), call(r -> share.shareToWeChatFriend(badMini, r)));
        assertEquals(List.of("文本消息创建失败"), call(r -> share.shareToWeChatFriend(emptyText, r)));
        assertEquals(List.of("消息类型错误[2]"), call(r -> share.shareToWeChatFriend(msg(2), r)));
        assertEquals(List.of("消息类型错误[" + Integer.MIN_VALUE + "]"), call(r -> share.shareToWeChatFriend(new ShareMessage(), r)));
        // None of these refusals started an activity, so each was caught before anything reached
        // WeChat.
        assertNull(shadowOf(app).getNextStartedActivity());
        // An empty appid is refused. Once the WeChat package is removed, registering with the real
        // key reports that WeChat is not installed.
        assertEquals(List.of("appid不能为空"), call(r -> share.register(app, "", r)));
        shadowOf(app.getPackageManager()).deletePackage("com.tencent.mm");
        assertEquals(List.of("您未安装微信应用"), call(r -> share.register(app, Urls.WEIXIN_KEY, r)));
    }

    @Test
    public void eachReplyReachesOnlyTheShareItsTransactionNames() {
        Result first = new Result(), second = new Result();
        share.shareToWeChatFriend(msg(5), first);
        String firstKey = sentToWechat().transaction;
        share.shareToWeChatTimeline(msg(5), second);
        String secondKey = sentToWechat().transaction;
        // The second share is answered twice and an unknown transaction once. Only the first
        // answer reaches the second share, and the duplicate and the unknown key reach no one.
        reply(secondKey, BaseResp.ErrCode.ERR_OK);
        reply(secondKey, BaseResp.ErrCode.ERR_SENT_FAILED);
        reply("unknown@1", BaseResp.ErrCode.ERR_OK);
        assertEquals(List.of(), first.got);
        // The first share gets its first and only entry, the error text for ERR_AUTH_DENIED.
        reply(firstKey, BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals(List.of("认证失败"), first.got);
        assertEquals(List.of("ok"), second.got);
    }
}
