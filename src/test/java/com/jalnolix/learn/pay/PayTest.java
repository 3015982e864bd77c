/*
 * Exercises payment from MainActivity, both through the page's JavaScript bridge and through
 * PayActivity, with the test server as pay center. WeChat orders go out as an intent to an
 * installed com.tencent.mm package, which the shadow lets pass the SDK's signature check. Replies
 * come back through WXPayEntryActivity and end as nativePaySuccess or nativePayFail evaluated in
 * the web view. Alipay results are posted to MainActivity's handler directly, and amount padding,
 * PayResult parsing and the loading dialog are checked on their own. A fresh MainActivity is built
 * before each test.
 */
package com.jalnolix.learn.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.R;
import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.WebCallHandler;
import com.jalnolix.learn.pay.util.AlipayUtil;
import com.jalnolix.learn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.sdk.WebView;

import net.ralrivel.project.lib.network.Urls;
import net.ralrivel.project.lib.widget.LoadingProgressDialog;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** Paying an order from the page (bridge androidPay) and from PayActivity, and the replies back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.ShadowWxSignature.class)
public class PayTest {
    /** The com.tencent.mm a test registers stands for WeChat: its signature passes the SDK's check. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public static class ShadowWxSignature {
        @Implementation
        protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean b) {
            // Accepts whatever signature bytes the registered package carries.
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt by openMain before every test; every helper below reads this instance.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The bridge and the evaluated scripts live on the platform WebView inside the SDK wrapper, so
     * shadows are taken from that view.
     */
    private android.webkit.WebView page() {
        return (android.webkit.WebView) ((WebView) main.findViewById(R.id.web_view)).getView();
    }

    /**
     * Replies to the page arrive as javascript: calls, so the last evaluated script shows the
     * latest reply, or null if none ran.
     */
    private String js() {
        return shadowOf(page()).getLastEvaluatedJavascript();
    }

    /**
     * Calls androidPay with the JSON the page would send; radio picks the pay way, 1 in the WeChat
     * tests and 0 where only the amount is checked.
     */
    private void pageOrders(String no, String price, int radio) {
        ((WebCallHandler) shadowOf(page()).getJavascriptInterface("androidFunction")).androidPay(
                "{\"orderNo\":\"" + no + "\",\"orderId\":\"7\",\"orderPrice\":\"" + price + "\",\"radio\":" + radio + "}");
    }

    /** MainActivity's alipay_btn → PayActivity, filled in and paid. */
    private PayActivity screenOrders(String no, String amount, int way) {
        main.findViewById(R.id.alipay_btn).performClick();
        // alipay_btn only starts PayActivity; its intent is replayed to build the screen, then the
        // form is filled in and paid.
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.pay_order_no)).setText(no);
        ((EditText) screen.findViewById(R.id.pay_amount)).setText(amount);
        ((RadioGroup) screen.findViewById(R.id.pay_way)).check(way);
        screen.findViewById(R.id.pay_btn).performClick();
        return screen;
    }

    private static boolean toast(String text) {
        // Payment messages use a custom toast layout, matched by the id of its text view.
        return ShadowToast.showedCustomToast(text, R.id.common_info_text);
    }

    private void installWx() {
        // Registers a package named com.tencent.mm so the SDK sees WeChat installed, with metadata
        // naming a pay entry class; the signature bytes only have to get past the shadow.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("0102")};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** WeChat answers the pay request the way its SDK sends messages: to <package>.wxapi.WXPayEntryActivity. */
    private void wxReplies(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        // The PayResp is flattened into the bundle together with the message token.
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        // Sending from a context whose package name reports com.tencent.mm makes the message look
        // as if it came from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The delivered intent is replayed into WXPayEntryActivity, which handles it and finishes
        // at once; idling the main looper then lets the result reach the page.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutWeChatThePageOrderAsksToInstallIt() {
        // With no com.tencent.mm installed, a WeChat order stops at a toast.
        pageOrders("A1", "12.5", 1);
        assertTrue(toast(main.getString(R.string.please_download_wx_app)));
    }

    @Test
    public void pageOrderGoesToWeChatAndItsRepliesReachThePage() {
        installWx();
        pageOrders("A1", "12.5", 1);
        Intent[] sent = new Intent[1];
        // The order goes through the pay center first, so the intent to WeChat is awaited; the
        // one-element array keeps what the lambda took off the queue.
        TestSupport.idleUntil(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        Bundle req = sent[0].getExtras();
        assertEquals(Urls.WEIXIN_KEY, req.getString("_wxapi_payreq_appid"));
        assertEquals("YOUR_MERCHANT_NO", req.getString("_wxapi_payreq_partnerid"));
        // The prepay id comes from the pay-center reply, so only its prefix is checked.
        assertTrue(req.getString("_wxapi_payreq_prepayid").startsWith("wx"));
        assertEquals("Sign=WXPay", req.getString("_wxapi_payreq_packagevalue"));
        assertEquals(32, req.getString("_wxapi_payreq_sign").length());

        // errCode 0 reaches the page as success and -2 as failure, each through its own script.
        wxReplies(0);
        assertEquals("javascript:nativePaySuccess()", js());
        wxReplies(-2);
        assertEquals("javascript:nativePayFail()", js());
    }

    @Test
    public void payScreenOrderByAlipayFailsToThePage() {
        // PayActivity finishes as soon as it hands the order on; the Alipay result arrives later,
        // so the test waits up to 30 s for nativePayFail.
        assertTrue(screenOrders("B2", "3", R.id.pay_alipay).isFinishing());
        TestSupport.idleUntil(() -> "javascript:nativePayFail()".equals(js()), 30000);
        assertTrue(toast("支付失败"));
    }

    @Test
    public void payCenterRefusalOfAnEmptyAmountShowsItsMessage() {
        installWx();
        // An empty amount is padded to ".00" and sent; the pay center refuses it, its message is
        // shown as a toast, and nothing is started toward WeChat.
        screenOrders("C3", "", R.id.pay_wx);
        TestSupport.idleUntil(() -> ShadowToast.showedToast("返回错误金额无效：.00"), 10000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alipayUtilHandsPayTasksResultToItsCallback() {
        @SuppressWarnings("unchecked")
        Map<String, String>[] result = new Map[1];
        // The result map arrives asynchronously through the callback, so the test waits for it.
        AlipayUtil.getInstance().initAlipayData(main, "out_trade_no=\"D4\"", r -> result[0] = r);
        TestSupport.idleUntil(() -> result[0] != null, 30000);
        assertNotNull(result[0].get("resultStatus"));
    }

    @Test
    public void amountIsPaddedToTwoDecimals() {
        // Pairs of sent amount and the totalPrice MainActivity keeps: a whole number gets ".00",
        // one decimal gets a trailing zero, two are kept, and empty gives ".00".
        String[][] cases = {{"12", "12.00"}, {"12.5", "12.50"}, {"12.25", "12.25"}, {"", ".00"}};
        for (String[] c : cases) {
            pageOrders("E5", c[0], 0);
            assertEquals(c[1], ReflectionHelpers.getField(main, "totalPrice"));
        }
    }

    @Test
    public void payResultReadsTheJsonFormOnly() throws JSONException {
        PayResult json = new PayResult("{\"resultStatus\":\"6001\",\"result\":\"r\",\"memo\":\"m\"}");
        assertEquals("6001", json.getResultStatus());
        assertEquals("r", json.getResult());
        try {
            // Alipay's raw key={value} form is not JSON, so the constructor throws.
            new PayResult("resultStatus={4000};memo={};result={}");
            fail("Alipay's raw form is left to MainActivity's fallback");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void unreadableAlipayResultFailsToThePage() {
        // mHandler is MainActivity's private handler for SDK results; an SDK_PAY_FLAG message with
        // no resultStatus in it takes the failure path.
        Handler handler = ReflectionHelpers.getField(main, "mHandler");
        handler.obtainMessage(MainActivity.SDK_PAY_FLAG, "no status").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast("支付失败"));
        assertEquals("javascript:nativePayFail()", js());
    }

    @Test
    public void alipay9000ShowsLoadingThenTellsThePage() {
        Handler handler = ReflectionHelpers.getField(main, "mHandler");
        // resultStatus 9000 in the raw form counts as success: a loading dialog shows first and no
        // script has run yet.
        handler.obtainMessage(MainActivity.SDK_PAY_FLAG, "resultStatus={9000};memo={};result={ok}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoadingProgressDialog.mLoadingProgressDialog.isShowing());
        assertNull(js());
        // After 1500 ms of looper time the dialog is gone and the page is told of success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(LoadingProgressDialog.mLoadingProgressDialog != null && LoadingProgressDialog.mLoadingProgressDialog.isShowing());
        assertEquals("javascript:nativePaySuccess()", js());
    }

    @Test
    public void loadingDialogShowsAMessageGivenBeforeItWasCreated() {
        // show(String) is called before the dialog's views exist, and the text must still appear
        // once they are created.
        LoadingProgressDialog dialog = new LoadingProgressDialog(main, null);
        dialog.show("支付中...");
        assertTrue(dialog.isShowing());
        assertEquals("支付中...", ((TextView) dialog.findViewById(R.id.loading_dialog_text)).getText().toString());
    }
}
