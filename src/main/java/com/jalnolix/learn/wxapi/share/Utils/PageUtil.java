/*
 * A process-wide singleton that serves the hosting activity's H5 page: it configures the WebView,
 * launches the native file picker, creates capture targets for the camera and calls named page
 * functions with JSON arguments. initContext must be called with the activity before filePicke,
 * createImageUri or createImageFile, because these read mActivity. Each call to initContext
 * replaces the held activity.
 */
package com.jalnolix.learn.wxapi.share.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.eventbus.Event;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.ralrivel.project.lib.utils.GsonUtils;
import net.ralrivel.project.xfilepickerlib.XFilePickerV2;

/**
 * H5 页面相关：网页设置、文件选择、拍照文件、把结果回传给页面
 */
public class PageUtil {
    private static PageUtil instance;
    /**
     * Set only by initContext, and null until then.
     */
    private Activity mActivity;

    public static synchronized PageUtil getInstance() {
        if (instance == null) {
            instance = new PageUtil();
        }
        return instance;
    }

    public void initContext(Activity activity) {
        mActivity = activity;
    }

    /**
     * 原生文件选择器，选中的 "paths" 回到 MainActivity.onActivityResult
     * （须设最多选择数：默认 0 时一个文件也选不了）
     */
    public void filePicke() {
        // Results return with request code MainActivity.REQUEST_CODE_LOCAL_FILE. With the limit
        // set to two, the picker refuses a third selection.
        new XFilePickerV2.Builder()
                .setActivity(mActivity)
                .setRequestCode(MainActivity.REQUEST_CODE_LOCAL_FILE)
                .setMaxNum(2)
                .builder()
                .start();
    }

    /**
     * 微信绑定成功，把用户信息交给页面
     */
    public void wxLoginSucc(WebView webView, Event event) {
        // The event data goes through Gson and is spliced in as a literal argument. For example, a
        // map holding name=a becomes javascript:wxLoginSucc({"name":"a"}).
        callJs(webView, "wxLoginSucc", GsonUtils.toJson(event.getData()));
    }

    /**
     * 微信解绑成功，通知页面
     */
    public void unBindWxSucc(WebView webView, Event event) {
        callJs(webView, "unBindWxSucc", GsonUtils.toJson(event.getData()));
    }

    private void callJs(final WebView webView, final String method, final String params) {
        // Posting to the view runs evaluateJavascript on the UI thread, so callers on other
        // threads can use callJs. The script's return value is discarded through the null
        // callback.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:" + method + "(" + params + ")", null);
            }
        });
    }

    /**
     * 内置页面和解压后的页面需要 JavaScript、DOM 存储和文件访问
     */
    public void initWebSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
    }

    /**
     * Lets pages loaded from file URLs read other file URLs and reach any origin. initWebSetting
     * does not set this, so it applies only where this method is called.
     */
    public void allowUniversalAccessFromFileURLs(WebView webView) {
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    }

    /**
     * Android Q 及以上：在媒体库中创建拍摄文件的 uri
     */
    public Uri createImageUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName());
        // Uses the external image collection when storage is mounted, otherwise the internal one.
        // insert returns null if the provider rejects the row.
        Uri collection = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        return mActivity.getContentResolver().insert(collection, values);
    }

    /**
     * Android Q 以下：应用图片目录中的拍摄文件，经 FileProvider 交给相机
     */
    public File createImageFile() throws IOException {
        // getExternalFilesDir can return null when shared storage is unavailable, so mkdirs runs
        // only for a non-null dir that does not exist yet.
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName());
        // Returns the file whether createNewFile made it or it already existed, and null
        // otherwise.
        return file.createNewFile() || file.exists() ? file : null;
    }

    private String fileName() {
        // The name follows the pattern yyyyMMdd_HHmmss.jpg, so two calls within the same second
        // get the same name, and createImageFile then returns the existing file.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }
}
