/*
 * Hosts a Tencent X5 WebView page and connects it to native features: WeChat and Alipay payment,
 * WeChat sharing, camera and file picking, device info, push payloads and app updates. Payment
 * starts in androidPay. A background Runnable posts a signed, encrypted order to Urls.PAY_CENTER
 * and hands the decrypted reply to payCenterHandler. That handler either sends a WeChat PayReq or
 * starts an Alipay PayTask, whose result mHandler turns into nativePaySuccess or nativePayFail
 * calls into the page. File uploads keep the page's callback in uploadMessage, uploadMessageAboveL
 * or checkedFile until onActivityResult or the explorer launcher answers it. Push data reaches the
 * page either after the first page load or through onReceiveEvent.
 */
package com.jalnolix.learn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.jalnolix.learn.base.BaseActivity;
import com.jalnolix.learn.entity.ShareInfoEntity;
import com.jalnolix.learn.entity.pay.AuthResult;
import com.jalnolix.learn.entity.pay.OrderInfoEntity;
import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;
import com.jalnolix.learn.eventbus.EventBusUtil;
import com.jalnolix.learn.function.dialog.PromptIconToast;
import com.jalnolix.learn.function.dialog.SelectDialog;
import com.jalnolix.learn.manager.ActivityManager;
import com.jalnolix.learn.pay.PayActivity;
import com.jalnolix.learn.pay.PayResult;
import com.jalnolix.learn.pay.util.AESTool;
import com.jalnolix.learn.pay.util.CedupayCore;
import com.jalnolix.learn.preference.PreferenceService;
import com.jalnolix.learn.utils.AndroidBug5497Workaround;
import com.jalnolix.learn.utils.FileUtils;
import com.jalnolix.learn.utils.GlideEngine;
import com.jalnolix.learn.utils.NotificationUtils;
import com.jalnolix.learn.utils.SavePhotoToSystemUtil;
import com.jalnolix.learn.utils.ToastUtil;
import com.jalnolix.learn.version.updateversionlibrary.UpdateVersion;
import com.jalnolix.learn.version.updateversionlibrary.http.CommonHttpClient;
import com.jalnolix.learn.wxapi.share.Utils.PageUtil;
import com.jalnolix.learn.wxapi.share.Utils.ShareManager;
import com.jalnolix.learn.wxapi.share.Utils.ShareMessage;
import com.igexin.sdk.PushManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.common.model.ResultData;
import net.ralrivel.pay.thirdparty.common.util.CedupaySignature;
import net.ralrivel.pay.thirdparty.common.util.HttpClientTool;
import net.ralrivel.project.lib.network.Urls;
import net.ralrivel.project.lib.network.bean.DeviceEntity;
import net.ralrivel.project.lib.permission.Permission;
import net.ralrivel.project.lib.utils.AndroidUtils;
import net.ralrivel.project.lib.utils.DeviceUtilNew;
import net.ralrivel.project.lib.utils.GsonUtils;
import net.ralrivel.project.lib.utils.StringUtil;
import net.ralrivel.project.lib.widget.LoadingProgressDialog;
import net.ralrivel.project.xfilepickerlib.XFilePickerV2;

import org.json.JSONObject;

/**
 * Overrides onReceiveEvent from BaseActivity. The activity is registered with EventBusUtil in
 * onCreate and unregistered in onDestroy, so events arrive only between those two calls.
 */
public class MainActivity extends BaseActivity {
    /**
     * wxAppId is used to create the IWXAPI and is also the appId sent in WeChat pay-center
     * requests. merchantNo goes both into the signed request data and into the plain form field.
     */
    private final String wxAppId = Urls.WEIXIN_KEY, merchantNo="YOUR_MERCHANT_NO";
    private IWXAPI api;
    /**
     * Passed as the notify URL in every pay-center request, for both WeChat and Alipay orders.
     */
    private String payCallBackUrl = "https://learn.portal.example/shoppingcart/appCompletePayAsyn.do";

    /**
     * Switched by resetLayout: true in normal page mode, false while a fullscreen custom view from
     * MyWebChromeClient is shown.
     */
    private AndroidBug5497Workaround mAndroidBug5497Workaround;

    private WebView mWebView;
    private MyWebChromeClient mMyWebChromeClient;
    private FrameLayout mFrameLayout;
    /**
     * Registered in initH5ChooceFile with the OpenDocument contract. Its result is delivered to
     * checkedFile.
     */
    private ActivityResultLauncher<String[]> explorer;

    /**
     * Request code that onActivityResult checks for the XFilePickerV2 result.
     */
    public static final int REQUEST_CODE_LOCAL_FILE = 28935;
    /**
     * Prompt used when storage, camera and record-audio permissions are requested together: page
     * media permissions, the H5 file chooser and getMediaPermissions.
     */
    private static final String PERMISSION_TIP = "存储权限用于获取文件;相机权限用于拍摄相片;录音权限用于录制音频";
    private static final String PERMISSION_TIP_STORE = "存储权限用于获取文件";

    public static final String PERMISSION_TIP_STORE_PHONE= "存储权限用于获取文件;读取手机权限用于通知推送";

    private static final int REQUEST_CAMERA = 100;

    private MainActivity mActivity;
    /**
     * Single-Uri upload callback kept by openFileChooser. Only the CAMERA_REQUEST_CODE branch of
     * onActivityResult answers it, then clears it.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Multi-Uri callback kept by onShowFileChooser. It is answered by the camera result, by a
     * permission denial or by cancelling the video dialog.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public static final int REQUEST_IMAGE_CAPTURE = 1000;

    /**
     * Callback waiting for the document picker. openH5FileChooce answers any pending one with null
     * before replacing it, so the page never waits on two callbacks at once.
     */
    private ValueCallback<Uri[]> checkedFile;

    /**
     * True on API 29 and above. openCamera then asks PageUtil for a content Uri instead of
     * creating a file.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;
    private String mCameraImagePath;
    private Uri mCameraUri;
    /**
     * Request code for openCamera. Its result is routed to uploadMessageAboveL or uploadMessage.
     */
    private int CAMERA_REQUEST_CODE = 2457;

    /**
     * Temp photo file shared between cameraReturnFile, which creates it, and the REQUEST_CAMERA
     * branch of onActivityResult, which reads it back.
     */
    private File mTmpFile;

    private Button updateFile,alipayBtn;

    private String storage = "android.permission.WRITE_EXTERNAL_STORAGE",
            camera = "android.permission.CAMERA";
    private String recordAudio="android.permission.RECORD_AUDIO";
    /**
     * mNeedClearHistory is set by reload and consumed once by doUpdateVisitedHistory. isError is
     * set by either onReceivedError overload and reset at the end of every onPageFinished.
     */
    private boolean mNeedClearHistory,isError=false;

    /**
     * Filled by androidPay on the calling thread and read later by the pay Runnables on their own
     * threads.
     */
    private String orderNo ="",orderId="",totalPrice = "";
    /**
     * Selects the payment channel: 1 is WeChat and 2 is Alipay. Both pay() and payCenterHandler
     * read it, so it must not change while a payment is in flight.
     */
    private int payWay = 1;

    /**
     * Values of Message.what that mHandler switches on.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    private final String zfbAppId = "YOUR_ALIPAY_APP_ID";

    private PromptIconToast promptIconToast;

    /**
     * Push payload taken from the launch intent. onPageFinished hands it to the page once and then
     * empties it.
     */
    private String pushInfoBean ="";

    /**
     * Each init step depends on the ones before it. Any exception during setup is printed and
     * swallowed, which can leave later steps unrun.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WeChat API is created and registered before anything else.
        // isWXAppInstalledAndSupported and payCenterHandler depend on it.
        api = WXAPIFactory.createWXAPI(this, wxAppId);
        // 将应用的appId注册到微信
        api.registerApp(wxAppId);
        setContentView(R.layout.activity_main);
        try
        {
            mAndroidBug5497Workaround = new AndroidBug5497Workaround(this);
            mAndroidBug5497Workaround.resetLayout(true);
            EventBusUtil.register(this);
            mActivity = this;
            ActivityManager.getInstance().setMainActivity(this);
            PageUtil.getInstance().initContext(mActivity);
            // initIntent must run before initWebSetting, which loads loadUrl. initView must run
            // before it too, because it finds mWebView. initH5ChooceFile registers its launcher
            // here in onCreate, because registerForActivityResult must be called before the
            // activity is started.
            initIntent();
            initView();
            initH5ChooceFile();  //h5专用的选择文件
            initWebSetting();
            ShareManager.getInstance().register(this, Urls.WEIXIN_KEY);
            //判断是否打开 消息通知
            if(!PushManager.getInstance().areNotificationsEnabled(MainActivity.this))
            {
                // Shown only when the push library reports that notifications are disabled for
                // this app.
                NotificationUtils.showNotificationCommonDialogNoSave(MainActivity.this);
            }

            //微信分享 组件
            findViewById(R.id.wx_share_btn).setVisibility(View.GONE);
            // The share button is hidden, and its click handler does nothing.
            findViewById(R.id.wx_share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static IWXAPI apii;
    /**
     * Static, so any Context can open WeChat. It builds its own IWXAPI, stored in the static apii,
     * separate from the instance field api. It shows a toast when WeChat is not installed.
     */
    public static void toWx(Context mActivity) {
        apii = WXAPIFactory.createWXAPI(mActivity, Urls.WEIXIN_KEY, true);
        apii.registerApp(Urls.WEIXIN_KEY);
        if (apii.isWXAppInstalled()) {
            apii.openWXApp();
        } else {
            Toast.makeText(mActivity, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the extra is absent, loadUrl stays null and initWebSetting's load call does nothing,
     * because loadUrl(WebView, String) returns on null.
     */
    private void initIntent(){
        loadUrl = getIntent().getStringExtra("LOAD_WEB_URL");
        // The field keeps its empty default unless the intent carries a non-empty payload.
        if(!StringUtil.isEmpty( getIntent().getStringExtra("pushInfoBean") ) )
        {
            Log.e("devlog","mainAc "+pushInfoBean);
            pushInfoBean   = getIntent().getStringExtra("pushInfoBean");
        }
    }
    /**
     * Finds the views through F and wires the two native buttons. The toast helper is created
     * first because the payment handlers use it.
     */
    private void initView(){

        promptIconToast = new PromptIconToast(this,false,true);

        mWebView = F(R.id.web_view);
        updateFile = F(R.id.update_file);
        alipayBtn = F(R.id.alipay_btn);
        mFrameLayout = F(R.id.mFrameLayout);

        // Portrait is the default. onShowCustomView switches to landscape for fullscreen video,
        // and onHideCustomView switches back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        updateFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both storage and camera. If either is denied, the picker is not opened.
                Permission.request(mActivity, "存储权限用于保存、读取文件", new Permission.Callback() {
                    @Override
                    public void onResult(List<String> granted, List<String> denied, Object... varArgs) {

                        if(null != denied && denied.size() > 0)
                        {
                            return;
                        }

                        PageUtil.getInstance().filePicke();
                    }
                }, storage,camera);
            }
        });

        // Opens PayActivity directly; this does not go through the androidPay flow.
        alipayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PayActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Entry point for a page-initiated payment. A null order is ignored. Any exception while
     * reading or normalising the order is printed, and no payment starts.
     */
    public void androidPay(OrderInfoEntity orderInfoEntity)
    {
        if(null == orderInfoEntity){
            return;
        }
        try{
            orderNo = orderInfoEntity.getOrderNo();
            Log.e("devlog","商品订单号"+orderNo);
            orderId = orderInfoEntity.getOrderId();
            totalPrice = orderInfoEntity.getOrderPrice();

            // 金额补齐两位小数
            Pattern pattern = Pattern.compile("\\.\\d+");
            Matcher matcher = pattern.matcher(totalPrice);

            // Pads the amount to two decimals. "12.5" matches ".5", so len is 1 and the result is
            // "12.50". "12" has no match and becomes "12.00". "12.345" has len 3 and is left
            // unchanged.
            if(matcher.find())
            {
                int len = matcher.group().length() - 1;
                if(len == 1)
                {
                    totalPrice = totalPrice +  "0";
                }
            }
            else
            {
                totalPrice = totalPrice +  ".00";
            }


            // getRadio chooses the channel that pay() dispatches on.
            payWay = orderInfoEntity.getRadio();
            pay();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches on payWay. Any value other than 1 or 2 does nothing and gives the page no
     * callback.
     */
    private void pay()
    {
        if(payWay == 1)
        {
            // WeChat payment needs the app installed. Otherwise a prompt is shown and no
            // pay-center request is made.
            if(isWXAppInstalledAndSupported())
            {
                wxpay();
            }
            else
            {
                promptIconToast.show(getResources().getString(R.string.please_download_wx_app));
            }
        }
        else if(payWay == 2)
        {
            aliPay();
        }


    }
    /**
     * The pay-center request runs on a new thread so that the network call stays off the main
     * thread. Its result comes back through payCenterHandler.
     */
    public void wxpay()
    {

        Thread thread = new Thread(wxPayTask );
        thread.start();
    }

    public void aliPay()
    {

        Thread thread = new Thread(aliPayTask);
        thread.start();
    }
    /**
     * Builds the WeChat order request: fill the data, sign it, encrypt it, post it as a form, then
     * decrypt the reply. Whatever happens, it sends exactly one message to payCenterHandler.
     */
    Runnable wxPayTask = new Runnable() {

        @Override
        public void run() {
            // 请求参数设置
            CedupayRequestData data = new CedupayRequestData();
            data.setAppId(wxAppId);
            data.setMerchantNo(merchantNo);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            String   payCenterOrderNo=sdf.format(new Date());
            // The order number from androidPay is used as the pay-center order number.
            data.setPayCenterOrderNo(orderNo);

            //异步通知地址
            data.setNotifyUrl(payCallBackUrl);
            //请求支付金额，单位元
            data.setTotalFee(totalPrice);
            //商户私钥，用于参数加密
            data.setPrivateKey(Urls.PAY_PRIVATE_KEY);

            //生成签名，私钥参与签名
            String signature = CedupaySignature.getSignature(data);
            // The signature is set before encryptRequestData receives the data object, so the
            // encrypted payload includes it.
            data.setSign(signature);

            // 请求参数转换
            String reqData = CedupayCore.encryptRequestData(data);

            // 请求接口地址
            String reqUrl = Urls.PAY_CENTER;

            // 请求参数
            Map<String, String> param = new HashMap<>(3);
            param.put("merchantNo", merchantNo);   // 商户号
            param.put("cdata", reqData);   // 加密请求串

            // The WeChat task sends "3" here and aliPayTask sends "2". Apart from the appId, the
            // two requests are built the same way.
            param.put("paymentType", "3");

            try
            {
                String feedback =  HttpClientTool.post(reqUrl,param);
                Log.e("feedback",feedback);
                ResultData apiData = GsonUtils.fromJson(feedback,ResultData.class);
                String ret = null;
                // When the reply's state is false, ret stays null and the handler takes its
                // failure path.
                if( apiData.getState() )
                {
                    ret = AESTool.decrypt(apiData.getData(), Urls.PAY_PRIVATE_KEY);
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("ret" , ret);
                msg.setData(bundle);
                // The handler was created on the main thread, so the reply is processed there even
                // though this Runnable runs on a worker thread.
                payCenterHandler.sendMessage(msg);
            }
            catch (Exception e) {
                e.printStackTrace();
                // An empty Message has an empty data bundle, so "ret" reads as null and the page
                // receives nativePayFail.
                payCenterHandler.sendMessage(new Message());
            }
        }
    };

    /**
     * Same pipeline as wxPayTask, but with a separate appId and paymentType "2". The decrypted
     * reply is the order string later handed to PayTask.
     */
    Runnable aliPayTask = new Runnable() {

        @Override
        public void run() {
            // 请求参数设置
            CedupayRequestData data = new CedupayRequestData();
            data.setAppId("YOUR_ALIPAY_PAY_APP_ID");
            data.setMerchantNo(merchantNo);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            String   payCenterOrderNo=sdf.format(new Date());
            data.setPayCenterOrderNo(orderNo);

            //异步通知地址
            data.setNotifyUrl(payCallBackUrl);
            //请求支付金额，单位元
            data.setTotalFee(totalPrice);
            //商户私钥，用于参数加密
            data.setPrivateKey(Urls.PAY_PRIVATE_KEY);

            //生成签名，私钥参与签名
            String signature = CedupaySignature.getSignature(data);
            data.setSign(signature);

            // 请求参数转换
            String reqData = CedupayCore.encryptRequestData(data);

            // 请求接口地址
            String reqUrl = Urls.PAY_CENTER;

            // 请求参数
            Map<String, String> param = new HashMap<>(3);
            param.put("merchantNo", merchantNo);   // 商户号
            param.put("cdata", reqData);   // 加密请求串

            param.put("paymentType", "2");

            try
            {
                String feedback =  HttpClientTool.post(reqUrl,param);
                Log.e("devlog","feedback ==" + feedback);
                ResultData apiData = GsonUtils.fromJson(feedback,ResultData.class);
                String ret = null;
                if( apiData.getState() )
                {
                    ret = AESTool.decrypt(apiData.getData(), Urls.PAY_PRIVATE_KEY);
                }
                 Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.e("devlog","ret == " + ret);
                bundle.putString("ret" , ret);
                msg.setData(bundle);
                payCenterHandler.sendMessage(msg);
            }
            catch (Exception e) {
                e.printStackTrace();
                payCenterHandler.sendMessage(new Message());
            }
        }
    };

    /**
     * Created while the activity is being constructed on the main thread, so the no-argument
     * Handler binds to the main looper. That is why the toasts and JS calls below run safely.
     */
    Handler payCenterHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            try{
                String val = (String) msg.getData().get("ret");

                // Covers a null reply, a failed state and an exception in the task. The user sees
                // a toast and the page gets nativePayFail.
                if(StringUtil.isEmpty(val) )
                {
                    promptIconToast.show("支付失败");
                    callBackJsNoHandle("nativePayFail","");
                    return;
                }
                if(payWay==1)
                {
                    try
                    {
                        JSONObject json = new JSONObject(val);
                        // A reply without "retcode" is read as WeChat prepay fields. A reply with
                        // it carries an error text in "retmsg", which is shown as a toast.
                        if( ! json.has("retcode") ){

                            PayReq request = new PayReq();
                            //和微信后台系统申请的appId
                            request.appId = json.getString("appid");
                            //商户号
                            request.partnerId = json.getString("partnerid");
                            //微信返回的支付交易会话ID
                            request.prepayId = json.getString("prepayid");
                            //随机码
                            request.nonceStr = json.getString("noncestr");
                            //时间戳
                            request.timeStamp= json.getString("timestamp");
                            request.packageValue = json.getString("package");
                            //签名
                            request.sign = json.getString("sign");
                            // sendReq only hands the request to WeChat. Success and cancellation
                            // reach the page later through the WX_PAY_SUCC and
                            // WX_PAY_USER_CANCLE_PAY branches of onReceiveEvent.
                            boolean flag= api.sendReq(request);
                            System.out.println("flag=========="+flag);
                        }else{
                            Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
                            Toast.makeText(MainActivity.this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                        }

                    }catch(Exception e){
                        // A JSON parse error or a missing key lands here. It shows a toast but
                        // does not call the page back.
                        Log.e("PAY_GET", "异常："+e.getMessage());
                        Toast.makeText(MainActivity.this, "订单已失效,请重新下单", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(payWay ==2)
                {
                    // For Alipay, the decrypted value is passed unchanged as the order string.
                    payV2(val);
                    Log.e("zfbzf","val== " + val);
                }

            }
            catch (Exception e){
                e.printStackTrace();
                Log.e("zfbzf","exception 471 == " + e);
            }

        }
    };

    //支付宝支付
    public void payV2(String value) {

        // PayTask.pay returns only when the payment flow ends, so it runs on its own thread. The
        // lambda's this is the activity, which PayTask receives. The raw result string goes back
        // to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(this) ;
                String result = alipay.pay(value,true);
                 Message msg = new Message();
                 msg.what = SDK_PAY_FLAG;
                 msg.obj = result;
                 mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Main-thread handler for Alipay results. SDK_PAY_FLAG expects a result String in obj;
     * SDK_AUTH_FLAG expects a Map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = null;
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    try
                    {
                        // If PayResult cannot parse the raw string, the catch block below tries to
                        // recover just the status.
                        payResult = new PayResult((String) msg.obj);
                    }

                    catch (Exception e)
                    {
                        Log.e("zfbzf","exception 528 == " + e);
                        e.printStackTrace();

                        // 解析失败时从原始字符串中提取resultStatus
                        try
                        {
                            Map<String,String> resultMap = new HashMap<>();
                            // Pulls the digits out of text such as "resultStatus={9000};memo={}".
                            // That gives "9000", which is rewrapped as {"resultStatus":"9000"} and
                            // parsed again.
                            String pattern = "resultStatus\\s*=\\s*\\{\\s*(\\d+)\\s*\\}";
                            Pattern r = Pattern.compile(pattern);

                            Matcher m = r.matcher((String) msg.obj);
                            if (m.find( )) {
                                String result = m.group(1);
                                payResult = new PayResult(String.format(Locale.getDefault(), "{\"resultStatus\":\"%s\"}", result));
                            }
                        }
                        catch (Exception es1)
                        {
                            es1.printStackTrace();
                            Log.e("zfbzf","exception 539 == " + e);
                        }

                    }

                    // If both parses failed, payResult is null, both values are null, and the
                    // failure branch runs.
                    String resultInfo = payResult == null ? null : payResult.getResult();
                    String resultStatus = payResult == null ? null : payResult.getResultStatus();

                    Log.e("zfbzf","resultInfo == " + resultInfo);
                    Log.e("zfbzf","resultStatus == " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // A loading dialog stays up for 1500 ms before the page is told
                        // nativePaySuccess. The delayed Runnable is posted on this main-thread
                        // handler.
                        LoadingProgressDialog.showLoadingProgressDialog(MainActivity.this);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoadingProgressDialog.cancelLoadingDialog();
                                Log.e("zfbzf","支付成功 == ");
                                callBackJsNoHandle("nativePaySuccess","");
                            }
                        }, 1500);

                    } else {
                        promptIconToast.show("支付失败");
                        callBackJsNoHandle("nativePayFail","");
                    }
                    break;
                }
                // AuthResult is built from a Map in obj. Success needs both status "9000" and
                // result code "200".
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(MainActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(MainActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Calls a global JS function in the page. The call is posted to the WebView's queue so it runs
     * on the UI thread. params is inserted raw and must be a valid JS argument list: an empty
     * string gives "nativePayFail()", and a JSON object gives "setPushInfo({...})".
     */
    private void callBackJsNoHandle(String methodName, String params) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String script = "javascript:" + methodName + "(" + params + ")";
                mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        // The stored push payload is cleared as soon as the call is queued, not after the page has
        // run the script.
        if(methodName.equals("setPushInfo"))
        {
            clearNotice();
        }
    }

    /**
     * Overwrites the saved "pushInfoBean" preference with an empty string. It runs after every
     * setPushInfo call and again in onDestroy.
     */
    private void clearNotice()
    {
        PreferenceService preferenceService = AppContext.getInstance().getPreference();
        preferenceService.save("pushInfoBean","");
        Log.e("devlog","aiyamayaqingchule");
        Log.e("devlog","值为 = "+preferenceService.getString("pushInfoBean",""));
        Log.e("devlog","Mainac preferenceService === "+preferenceService);
    }

    //判断微信是否安装
    private boolean isWXAppInstalledAndSupported(){

        // Checks only that WeChat is installed, not which version is installed.
        return api.isWXAppInstalled();

    }

    /**
     * A null entity is ignored. Otherwise the work is done in shareToWechat.
     */
    public void wxShare(ShareInfoEntity shareInfoEntity){
        if(null == shareInfoEntity){
            return;
        }
        shareToWechat(shareInfoEntity);
    }

    /**
     * Downloads the share image, builds a full image and a thumbnail of at most 60 KB, and shares
     * to a chat or to the timeline depending on getType. Any exception, including a null bitmap
     * from decodeStream, ends in a "share failed" toast.
     */
    private void shareToWechat(ShareInfoEntity shareInfoEntity){
        try{
            URL imgUrl;
            // Falls back to a fixed image when the entity has no image URL.
            if(StringUtil.isEmpty( shareInfoEntity.getImageUrl() ))
            {
                imgUrl = new URL("https://resource.portal.example/default/202404/20240430/712b18d89b6f4a128770a2b6b9770dda.jpg");  //默认图片
            }
            else
            {
                imgUrl = new URL(  shareInfoEntity.getImageUrl() );
            }

            Bitmap bitmap;
            // The stream is closed by try-with-resources whether or not decoding succeeds.
            try (InputStream imgStream = imgUrl.openStream()) {
                bitmap = BitmapFactory.decodeStream(imgStream);
            }

            ShareMessage shareMessage = new ShareMessage();
            shareMessage.title = shareInfoEntity.getTitle();
            shareMessage.webpageUrl = shareInfoEntity.getPath();

            shareMessage.scene = "";
            ByteArrayOutputStream outputStream =new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);  //将bitmap放入字节数组流中
            int inImageSize = outputStream.toByteArray().length;  //大小
            // The scale aims for about 60 KB by area. An original that compresses to 245760 bytes
            // gives sqrt(61440 / 245760) = 0.5, halving width and height. An original under 60 KB
            // gives a scale above 1.
            float scale = (float) Math.sqrt((float) (30 * 2 * 1024) / inImageSize);

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Builds the scaled copy. The loop below then shrinks by 0.9 per side on each pass
            // until the bytes in outputStream are within 60 KB. The first check sees the original
            // image's bytes, so an original already under 60 KB skips the loop.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            bitmap.recycle(); //释放资源

            // 缩略图压到60KB以内
            while (outputStream.toByteArray().length > 60 * 1024) {
                System.out.println(outputStream.toByteArray().length);
                matrix.setScale(0.9f, 0.9f);
                resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(),  resultBitmap.getHeight(), matrix, true);
                // The buffer is reset before recompressing, so the length check and thumb see only
                // the latest encoding.
                outputStream.reset();
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }

            // imageData is the final scaled bitmap at full JPEG quality. thumb is whatever
            // outputStream last held: the shrunk encoding, or the original's bytes if the loop
            // never ran.
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos1);

            shareMessage.imageData = bos1.toByteArray();
            shareMessage.thumb = outputStream.toByteArray();
            shareMessage.description = shareInfoEntity.getDesc();


            outputStream.close();
            bos1.close();
            // A final copy is needed so the anonymous callbacks can recycle the bitmap once the
            // share has finished.
            final Bitmap sharedBitmap = resultBitmap;
            // Type 1 shares to a chat and type 2 to the timeline. Any other type builds the
            // message and returns without sharing.
            if(1 == shareInfoEntity.getType()){
                shareMessage.msgType = 5;
                ShareManager.getInstance().shareToWeChatFriend(shareMessage, new ShareManager.Callback() {
                    @Override
                    public void onSuccess(Object... varArgs) {
                        sharedBitmap.recycle();  //释放资源
                    }

                    @Override
                    public void onError(String msg) {
                        sharedBitmap.recycle();
                        ToastUtil.show(MainActivity.this,msg);
                    }
                });
            }
            else if(2 == shareInfoEntity.getType()){
                shareMessage.msgType = 5;
                ShareManager.getInstance().shareToWeChatTimeline(shareMessage, new ShareManager.Callback() {
                    @Override
                    public void onSuccess(Object... varArgs) {
                        sharedBitmap.recycle();
                    }

                    @Override
                    public void onError(String msg) {
                        sharedBitmap.recycle();
                        ToastUtil.show(MainActivity.this, msg);
                    }
                });
            }
        }
        catch (Exception ex){
            // Covers a bad URL, a download failure, a decode failure and a compression failure
            // alike.
            ToastUtil.show(this,"分享失败");
        }
    }



    /**
     * Start URL read from the launch intent. reload loads it again.
     */
    private String loadUrl;
    /**
     * Installs the WebView client and chrome client, disables saving passwords and form data,
     * exposes the JS bridge, and loads the start URL last so that everything is in place before
     * the first page runs.
     */
    private void initWebSetting(){

        PageUtil.getInstance().initWebSetting(mWebView);
        mWebView.setWebViewClient(new  com.tencent.smtt.sdk.WebViewClient(){

            // After reload sets mNeedClearHistory, the history is cleared once the reloaded page
            // has been recorded. The back key then cannot return to earlier pages.
            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean isReload) {
                super.doUpdateVisitedHistory(webView, s, isReload);
                if (mNeedClearHistory) {
                    mNeedClearHistory = false;
                    webView.clearHistory();
                }
            }

            // Both error overloads only set isError. The flag lasts until the next onPageFinished.
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                isError = true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                isError = true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            // Delivers any pending push payload, updates isInLive from the URL, and resets isError
            // for the next load.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mWebView.setVisibility(View.VISIBLE);
                // 推送信息在页面加载完成后交给页面（只交一次）
                Log.e("devlog manac == ",pushInfoBean);
                if(!StringUtil.isEmpty(pushInfoBean))
                {
                    String pushInfoParams = toPushInfoParams(pushInfoBean);
                    // The field is emptied before the call so that later page loads do not send
                    // the payload again. A payload that is not a JSON object is dropped.
                    pushInfoBean = "";
                    if(pushInfoParams != null)
                    {
                        callBackJsNoHandle("setPushInfo",pushInfoParams);
                    }
                }
                Log.e("shouldoverrideUrlLoading222222",s );

                // isInLive is true only while the finished URL contains the live host.
                if(s.contains("livedev.live.example"))
                {
                    isInLive = true;
                }
                else
                {
                    isInLive = false;
                }
                if(!isError)
                {
                    mWebView.setVisibility(View.VISIBLE);
                }
                // isError is reset here, so an error affects only the page load during which it
                // was reported.
                isError = false;
            }

            // Logs the URL and keeps the WebView's default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Log.e("shouldoverrideUrlLoading",s );

                return super.shouldOverrideUrlLoading(webView, s);

            }
        });
        mMyWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.getSettings();
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mJsInterface = new WebCallHandler(mActivity, mWebView);
        // Pages reach the native bridge under the JS name androidFunction. mJsInterface is
        // destroyed in onDestroy.
        mWebView.addJavascriptInterface(mJsInterface, "androidFunction");
        PageUtil.getInstance().allowUniversalAccessFromFileURLs(mWebView);
        Log.e("devlog0","来到了mainAc loadUrl== "+loadUrl);
        loadUrl(loadUrl);
    }

    /**
     * Only http, https and file URLs are loaded. A null URL, or one such as "about:blank", is
     * ignored.
     */
    protected void loadUrl(WebView view, String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            view.loadUrl(url);
        }
    }

    private void loadUrl(String url) {
        loadUrl(mWebView, url);
    }

    /**
     * Checks that the payload is a JSON object and serialises it again for use as a JS argument.
     * '{"a":1}' passes, while "abc" or "[1]" gives null.
     */
    private static String toPushInfoParams(String value) {
        try {
            return new JSONObject(value).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private JsInterface mJsInterface;

    /**
     * Set in onPageFinished according to whether the loaded URL contains the live host.
     */
    private boolean isInLive=false;

    /**
     * Checks for an update from the given URL, after storage permission is granted. Any denial
     * skips the check. The FileProvider authority must match the app's declared
     * "<package>.fileprovider".
     */
    public void updateAppVersion(String url){
        //app更新版本
        try {

            Permission.request(this,
                    "存储权限用于保存、读取文件", new Permission.Callback() {
                        @Override
                        public void onResult(List<String> granted, List<String> denied, Object... varArgs) {
                            if (null != denied && denied.size() > 0) {
                                return;
                            }
                            new UpdateVersion.Builder()
                                    .isUpdateTest(true)                             //是否测试
                                    .isNotificationShow(false)                      //是否显示通知栏进度
                                    .isAutoInstall(true)                             //是否自动安装
                                    .isCheckUpdateCommonUrl(url)
                                    .isHintVersion(true)
                                    .isUpdateDialogShow(false)
                                    .isUpdateDownloadWithBrowser(false)             //是否采用浏览器 下载
                                    .setProvider(getApplicationInfo().packageName + ".fileprovider")
                                    .build()
                                    .updateVersion(new CommonHttpClient(MainActivity.this, getSupportFragmentManager()));

                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Opens the gallery for exactly one image. The result is only logged.
     */
    private void picSel()
    {
        PictureSelector.create(MainActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum( 1)
                .setMinSelectNum(1)
                .isPreviewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if( result == null )
                        {
                            return;
                        }

                        try
                        {
                            if( result.size() == 0 )
                            {
                                return;
                            }
                            for (int i = 0; i < result.size(); i++) {
                                String localPath = result.get(i).getRealPath();

                                if(!StringUtil.isEmpty(localPath))
                                {
                                    Log.e("kankanpic",result.get(i).getRealPath() );
                                }

                            }
                        }
                        catch (Exception es2)
                        {
                            es2.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * The dialog is shown only while the activity is not finishing. The key listener blocks
     * dismissal with the back key.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener,
                                    SelectDialog.SelectDialogCancelListener cancelListener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this,
                R.style.transparentFrameWindowStyle, listener, cancelListener,
                names);
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setOnKeyListener(keylistener);
        return dialog;
    }

    /**
     * Consumes the first back press (repeat count 0). Every other key event is passed on.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Starts image or video capture, writing the output to a Uri kept in mCameraUri. If the device
     * has no camera, or no Uri could be made, no intent starts and the pending upload callback is
     * not answered here.
     */
    public void openCamera(boolean video){

        try
        {
            Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) )
            {
                Uri imageUri = null;
                File imageFile = null;
                if( isAndroidQ )
                {
                    imageUri = PageUtil.getInstance().createImageUri();
                }
                else
                {
                    try {
                        imageFile = PageUtil.getInstance().createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (imageFile != null) {
                        mCameraImagePath = imageFile.getAbsolutePath();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
                        } else {
                            imageUri = Uri.fromFile(imageFile);
                        }
                    }
                }
                // Kept so that the CAMERA_REQUEST_CODE branch of onActivityResult can hand the
                // same Uri back to the page.
                mCameraUri = imageUri;
                if (imageUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Lets the camera app write into the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }
            }
        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
        }


    }
   /**
    * Requests storage and camera permission, then takes a photo returned as a bitmap. Any denial
    * stops here.
    */
   public void openCamera1()
   {

       Permission.request(mActivity,
               "存储权限用于获取文件;相机权限用于拍摄相片;",
               new Permission.Callback() {

                   @Override
                   public void onResult(List<String> granted, List<String> denied, Object... varArgs) {
                       try
                       {
                           if(null != denied && denied.size()>0){
                               return;
                           }
                           cameraReturnBitmap();
                       }
                       catch (Exception e)
                       {
                           e.printStackTrace();
                       }

                   }
               }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }


    /**
     * No EXTRA_OUTPUT is given, so the camera returns a small bitmap in the "data" extra.
     * onActivityResult reads it for REQUEST_IMAGE_CAPTURE.
     */
    private void cameraReturnBitmap()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mActivity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }
    /**
     * Takes a full-size photo into mTmpFile through a FileProvider Uri. The REQUEST_CAMERA branch
     * of onActivityResult reads the file back as base64.
     */
    private void cameraReturnFile()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 打开系统相机
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            try {
                mTmpFile = FileUtils.createTmpFile(mActivity);
            } catch (IOException e) {
            }
            // If creating the temp file failed or the file does not exist, an error toast is shown
            // instead of starting the camera.
            if (mTmpFile != null && mTmpFile.exists())
            {

                Uri pictureUri = FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                mActivity.startActivityForResult(intent, REQUEST_CAMERA);

            }
            else
            {
                if (mActivity!=null) ToastUtils.showToast(mActivity, "图片错误");
            }
        }
    }

    /**
     * Starts the system document picker. The result is delivered in the explorer callback to
     * checkedFile.
     */
    private void openH5FileChooce(final ValueCallback<Uri[]>  filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams){
        if (checkedFile != null) {
            checkedFile.onReceiveValue(null);
        }
        checkedFile = filePathCallback;
        String[] types = fileChooserParams.getAcceptTypes();
        // On API 24 and lower, any type is allowed. Later versions pass the page's accept types
        // through.
        if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.N )
        {
            explorer.launch(new String[]{"*/*"});
        }
        else
        {
            explorer.launch(types);
        }

    }

    /**
     * Handles fullscreen video, page media-permission requests and H5 file choosers, using the
     * activity's views and upload-callback fields.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // Only one custom view is shown at a time. A second request is declined right away
            // through its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            // While fullscreen, the keyboard layout workaround is off, the page is hidden and the
            // screen turns landscape. onHideCustomView undoes each of these.
            mAndroidBug5497Workaround.resetLayout(false);
            mWebView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The layout and the page are restored before the null check, so they come back even
            // when no custom view was shown.
            mAndroidBug5497Workaround.resetLayout(true);
            mWebView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        /**
         * Requests storage, camera and audio permissions, then grants the page only the resources
         * backed by a granted permission. If the page asks for video and audio and only camera is
         * granted, just video is allowed. If nothing matches, the request is denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);

            Permission.request(mActivity,
                    PERMISSION_TIP,
                    new Permission.Callback() {

                        @Override
                        public void onResult(List<String> granted, List<String> denied, Object... varArgs) {
                            // 页面只拿到用户已授予的权限：摄像头对应相机权限，麦克风对应录音权限
                            List<String> allowed = new ArrayList<>();
                            for (String resource : request.getResources()) {
                                if ((PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) && granted.contains(camera))
                                        || (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource) && granted.contains(recordAudio))) {
                                    allowed.add(resource);
                                }
                            }
                            if (allowed.isEmpty()) {
                                request.deny();
                            } else {
                                request.grant(allowed.toArray(new String[0]));
                            }
                        }
                    }, storage, camera, recordAudio);

        }

        @Override
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

            Permission.request(mActivity,
                    PERMISSION_TIP,
                    new Permission.Callback() {

                        @Override
                        public void onResult(List<String> granted, List<String> denied, Object... varArgs) {

                            // Any denial answers both pending callbacks with null and clears them,
                            // so the page can open a chooser again.
                            if(null != denied && denied.size()>0)
                            {
                                if (checkedFile != null) {
                                    checkedFile.onReceiveValue(null);
                                    checkedFile = null;
                                }
                                if (uploadMessageAboveL != null) {
                                    uploadMessageAboveL.onReceiveValue(null);
                                    uploadMessageAboveL = null;
                                }
                            }
                            else
                            {
                                try {
                                    // With capture enabled, an accept type such as "video/mp4"
                                    // opens video recording. Any other type, or none, opens the
                                    // photo camera.
                                    if (fileChooserParams != null && fileChooserParams.isCaptureEnabled()) {
                                        String[] captureTypes = fileChooserParams.getAcceptTypes();
                                        openCamera(captureTypes.length > 0 && captureTypes[0].startsWith("video/"));
                                    } else {
                                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                                        if (acceptTypes.length > 0 && acceptTypes[0].equals("video/*")) {
                                            //视频 可以录像或从相册选择
                                            List<String> names = new ArrayList<>();
                                            names.add("拍摄");
                                            names.add("从相册选择");
                                            showDialog(new SelectDialog.SelectDialogListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    switch (position) {
                                                        //拍摄
                                                        case 0:
                                                            openCamera(true);
                                                            break;
                                                        //从相册选择
                                                        case 1:
                                                            openH5FileChooce(filePathCallback, fileChooserParams);
                                                            break;
                                                    }
                                                }
                                            }, new SelectDialog.SelectDialogCancelListener() {
                                                @Override
                                                public void onCancelClick(View v) {
                                                    // Cancelling the dialog answers the page's callback
                                                    // with null, so the upload does not hang.
                                                    if (uploadMessageAboveL != null){
                                                        uploadMessageAboveL.onReceiveValue(null);
                                                    }
                                                }
                                            }, names);
                                        } else {
                                            openH5FileChooce(filePathCallback, fileChooserParams);
                                        }
                                    }
                                } catch ( Exception e )
                                {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }, storage, camera, recordAudio);

            // Stored after the permission request has been made. The camera branch of
            // onActivityResult and the denial path answer it later.
            uploadMessageAboveL = filePathCallback;

            return true;
        }

        /**
         * Older single-file chooser entry. Its callback is answered only by the camera result
         * branch of onActivityResult.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            super.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    /**
     * Sends the device id and the push client id to the page as setDeviceInfo. The callback does
     * not check for denial, so it runs whatever the user decides.
     */
    public void initDeviceId()
    {
        Permission.request(mActivity,
                PERMISSION_TIP_STORE,
                new Permission.Callback() {

                    @Override
                    public void onResult(List<String> permissionsGranted, List<String> permissionsDeniedForever, Object... varArgs) {

                        DeviceEntity   deviceEntity = new DeviceEntity();
                        deviceEntity.setDeviceId( getOaid() );
                        deviceEntity.setDeviceNum( NatureApplication.getInstance().mCid);
                        String params = GsonUtils.toJson(deviceEntity);
                        Log.e("devlog","kankandeviceId"+params);
                        Log.e("devlog", "走了getDeviceInfo方法          1111111111111");
                        Log.e("devlog", "走了getDeviceInfo方法          1111111111111" + NatureApplication.getInstance().mCid);
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // params is a JSON object, so the call becomes
                                // setDeviceInfo({...}).
                                String script = "javascript:setDeviceInfo(" + params + ")";
                                mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                        });


                    }
                }, storage);
    }

    /**
     * Above API 28 (P), the id comes from DeviceUtilNew. Otherwise the IMEI is used.
     */
    public String getOaid() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return DeviceUtilNew.getDeviceId(this,true);
        } else {
            return AndroidUtils.getIMEI(this);
        }
    }

    /**
     * Runs on the UI thread because the page bridge can call it from other threads. The flag makes
     * the next history update clear the back stack.
     */
    public void reload(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNeedClearHistory = true;
                loadUrl(loadUrl);
                Log.e("devlog0","2来到了mainAc loadUrl== "+loadUrl);
            }
        });

    }

    /**
     * qrImg is a JSON string literal. Parsing '"pic.png"' yields pic.png. The photo is saved
     * whatever the permission result.
     */
    public void saveImage(String qrImg){
        try {
            String qrImgUrl = GsonUtils.fromJson(qrImg, String.class);
            Permission.request(mActivity,
                    "存储权限用于获取文件",
                    new Permission.Callback() {

                        @Override
                        public void onResult(List<String> permissionsGranted, List<String> permissionsDeniedForever, Object... varArgs) {
                            SavePhotoToSystemUtil.savePhoto(mActivity, qrImgUrl);
                        }
                    }, storage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取相册或相机权限前的提示
    public void getMediaPermissions(){
        // Shows the permission prompt only. Denied permissions are logged, and nothing else is
        // done.
        Permission.request(mActivity,
                PERMISSION_TIP,
                new Permission.Callback() {

                    @Override
                    public void onResult(List<String> permissionsGranted, List<String> permissionsDeniedForever, Object... varArgs) {
                        if(null != permissionsDeniedForever && permissionsDeniedForever.size()>0)
                        {
                            int size = permissionsDeniedForever.size();
                            for(int i=0;i<size;i++)
                            {
                                Log.e("shibai",permissionsDeniedForever.get(i) );
                            }
                        }
                    }
                }, storage, camera, recordAudio);
    }

    /**
     * The request-code branches are checked one after another, not as else-if. Any exception, such
     * as null data on a cancelled capture, is printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The camera's "data" bitmap is compressed to JPEG at quality 70. It is then sent to
            // the page as a base64 data URI, JSON-encoded so it arrives as a quoted argument.
            if ((requestCode == REQUEST_IMAGE_CAPTURE) && resultCode == RESULT_OK)
            {
                Bundle bundle = data.getExtras();
                Bitmap bitmap = (Bitmap) bundle.get("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG,70, baos);

                callBackJsNoHandle("setPhotographyImage", GsonUtils.toJson("data:image/jpg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)));
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            // A null result intent, such as from a cancelled picker, returns before the list is
            // read.
            if(REQUEST_CODE_LOCAL_FILE  == requestCode)
            {
                 if( null == data)
                {
                    return;
                }

                ArrayList<String> result = data.getStringArrayListExtra(XFilePickerV2.RESULT_INFO);
            }
            if (requestCode == CAMERA_REQUEST_CODE)
            {

                // Answers whichever upload callback is pending, preferring the multi-Uri one.
                // RESULT_OK delivers mCameraUri, and anything else delivers null. The callback is
                // then cleared.
                if (null == uploadMessage && null == uploadMessageAboveL) return;
                if (uploadMessageAboveL != null) {
                    if (RESULT_OK == resultCode) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{mCameraUri});
                    } else {
                        uploadMessageAboveL.onReceiveValue(null);
                    }
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    if (RESULT_OK == resultCode) {
                        uploadMessage.onReceiveValue(mCameraUri);
                    } else {
                        uploadMessage.onReceiveValue(null);
                    }
                    uploadMessage = null;
                }
            }
            // Needs both RESULT_OK and the temp file. The whole file is sent to the page as a
            // base64 data URI.
            if ((requestCode == REQUEST_CAMERA) && resultCode == RESULT_OK && mTmpFile != null) {

                Uri uri = FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);

                callBackJsNoHandle("setPhotographyImage", GsonUtils.toJson( "data:image/jpg;base64," + encodeFileToBase64(mTmpFile) ) );
            }

        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Reads the whole file into a buffer the size of the file and returns it as base64 with
     * Android's DEFAULT flags.
     */
    public String encodeFileToBase64(File file) throws IOException {
        FileInputStream fileInputStream = null;
        fileInputStream = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        fileInputStream.read(buffer);
        fileInputStream.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
    /**
     * Sends bus events on to the page: WeChat bind and unbind through PageUtil, push data as
     * setPushInfo, and WeChat pay results as nativePaySuccess or nativePayFail.
     */
    @Override
    public void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        try{
            if(EventBusType.WX_BIND_H5_MESSAGE == event.getEventType()){
                //微信登录成功
                PageUtil.getInstance().wxLoginSucc(mWebView, event);
            }
            else if(EventBusType.WX_UN_BIND_H5_MESSAGE == event.getEventType()){
                //微信解绑成功
                PageUtil.getInstance().unBindWxSucc(mWebView, event);
            }
            else if(EventBusType.MESSAGE_TO_MAINAC == event.getEventType())
            {
                //推送信息
                if(!StringUtil.isEmpty(event.getDataStr()))
                {
                    // This local variable hides the field. A push event does not touch the payload
                    // waiting for onPageFinished.
                    String pushInfoBean = event.getDataStr();
                    Log.e("devlog","mainAc onReceiveEvent== "+pushInfoBean);
                    String pushInfoParams = toPushInfoParams(pushInfoBean);
                    if(pushInfoParams != null)
                    {
                        callBackJsNoHandle("setPushInfo",pushInfoParams);
                    }
                }

            }
            else if (EventBusType.WX_PAY_SUCC == event.getEventType()) {
                //支付成功
                callBackJsNoHandle("nativePaySuccess","");
            } else if (EventBusType.WX_PAY_USER_CANCLE_PAY == event.getEventType()) {
                //支付失败
                callBackJsNoHandle("nativePayFail","");
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Must run during onCreate, as registerForActivityResult requires. A null Uri, meaning the
     * picker was cancelled, is passed on as null, and the callback is cleared after one answer.
     */
    private void initH5ChooceFile() {
        //注册选择本地文件
        explorer = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            if (checkedFile != null) {   //h5调用方法的话，需要设置监听
                if (uri == null) {
                    checkedFile.onReceiveValue(null);
                } else {
                    checkedFile.onReceiveValue(new Uri[]{uri});
                }
                checkedFile = null;
            }
        });
    }




    /**
     * Returns findViewById's result cast to the type the caller expects, without a runtime type
     * check.
     */
    public <T extends View> T F(int viewId) {
        return findViewById(viewId);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back first navigates the page's history. At the top of history, the first press shows a
     * toast, and a second press within 2000 ms sends the task to the background instead of
     * finishing. For example, presses 1500 ms apart move it back, while presses 2500 ms apart only
     * show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.show(this,"再按一次退出程序");
                    exitTime = System.currentTimeMillis();

                } else {
                    moveTaskToBack(false);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Clears the saved push payload, leaves the event bus and wipes cookies and web storage before
     * super. The bridge and WebView are destroyed afterwards, and mWebView is null from then on.
     */
    @Override
    protected void onDestroy() {
        clearNotice();
        Log.e("devlog","执行了onDestroy()");
        EventBusUtil.unregister(this);
        clearCookies(this);
        super.onDestroy();
        mJsInterface.destroy();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void finish() {
        Log.e("devlog","执行了finish()");
        super.finish();
    }

    /**
     * Removes session cookies and all cookies, then deletes all web storage. On Lollipop and
     * later, removal is asynchronous and followed by flush. Earlier versions use the synchronous
     * calls and sync.
     */
    public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            com.tencent.smtt.sdk.CookieManager.getInstance().flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();
    }

    /**
     * Uses the focused view's window, or the decor view when nothing has focus, so the keyboard
     * can be hidden in either case.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getWindow().getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * A null view or a missing input service is ignored. The service comes from the application
     * context, so no activity reference is needed.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) NatureApplication.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
