/*
 * Runs the startup screen that decides which web page the main screen opens. On a fresh install, a
 * consent dialog must be accepted before anything else runs. After that the app version is fetched
 * from the server: a newer version code sends the user to an update screen, and otherwise the H5
 * resource version is fetched. The H5 result picks one of three pages: the packaged assets, an
 * already unpacked download, or a download prompt shown after storage permission is granted. Paths
 * that settle on a page end in startMain, and a CLOSE_UPDATE event resumes the chain at the H5
 * check.
 */
package com.jalnolix.learn.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.jalnolix.learn.AppContext;
import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.NatureApplication;
import com.jalnolix.learn.R;
import com.jalnolix.learn.base.BaseActivity;
import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;
import com.jalnolix.learn.eventbus.EventBusUtil;
import com.jalnolix.learn.function.dialog.CollectInfoTipsDialog;
import com.jalnolix.learn.function.dialog.DownloadResourcePackDialog;
import com.jalnolix.learn.http.NatureHttpUtil;
import com.jalnolix.learn.manager.ActivityManager;
import com.jalnolix.learn.preference.PreferenceService;
import com.jalnolix.learn.version.VersionUpdateActivity;
import com.jalnolix.learn.version.updateversionlibrary.dialog.VersionUpdateDialog;
import com.jalnolix.learn.version.updateversionlibrary.entity.ApkVersionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.lib.network.RetrofitClient;
import net.ralrivel.project.lib.network.Urls;
import net.ralrivel.project.lib.network.bean.VersionEntity;
import net.ralrivel.project.lib.permission.Permission;
import net.ralrivel.project.lib.utils.StringUtil;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult; a result carrying it restarts the version checks
     * through nextOperation.
     */
    private static final int PERMISSION_CODE = 99;
    private int index = 0;
    private static String TAG = SplashActivity.class.getSimpleName();
    private Handler handler = null;
    private Runnable runnable = null;
    private View mRootView;
    /**
     * Page URL handed to MainActivity; each branch sets it just before calling startMain, to
     * either the packaged asset page or the unpacked download directory.
     */
    private String loadUrl;
    private AppContext appContext = AppContext.getInstance();
    /**
     * Push payload from the launching intent; it stays empty when none was given, and then
     * startMain adds no extra.
     */
    private String pushInfoBean = "";
    /**
     * Kept as a field so the OK click listener can dismiss the same dialog it was attached to.
     */
    private CollectInfoTipsDialog collectInfoTipsDialog;
    /**
     * 更新H5
     */
    private static final String H5UPDATETYPE = "3";

    /**
     * 更新APP
     */
    private static final String APPUPDATETYPE = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it closes at once, before the event bus
        // registration or any preference is saved.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        mRootView = View.inflate(this, R.layout.activity_splash, null);
        setContentView(mRootView);
        // Registered so onReceiveEvent can resume the H5 check when CLOSE_UPDATE arrives;
        // onDestroy unregisters.
        EventBusUtil.register(this);
        ActivityManager.getInstance().setSplashActivity(this);
        // Besides keeping it for startMain, the payload is written to preferences together with
        // the needIntentnotice flag.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("pushInfoBean"))) {
            pushInfoBean = getIntent().getStringExtra("pushInfoBean");
            PreferenceService preferenceService = AppContext.getInstance().getPreference();
            preferenceService.save("needIntentnotice", true);
            preferenceService.save("pushInfoBean", pushInfoBean);
            Log.e("trace", "splash pushInfoBean === " + pushInfoBean);
            Log.e("trace", "splash preferenceService === " + preferenceService);
        }

        // The flag defaults to false, so a fresh install shows the consent dialog; only its OK
        // button saves the flag and continues, so no version request is sent until the user
        // accepts.
        boolean isFirstType = appContext.getPreference().getBoolean("ENTER_NATURE_APP_FIRST_TYPE", false);
        if (!isFirstType) {
            collectInfoTipsDialog = new CollectInfoTipsDialog(this);
            collectInfoTipsDialog.show();
            collectInfoTipsDialog.getCollectInfoOkBt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collectInfoTipsDialog.dismiss();
                    AppContext.getInstance().getPreference().save("ENTER_NATURE_APP_FIRST_TYPE", true);
                    nextOperation();
                }
            });
        } else {
            nextOperation();
        }
    }

    /**
     * 获取版本更新信息
     */
    private void fetchVersionInfo(String type) {
        // Query parameters: type selects app or H5 info, and version is the installed version
        // name; if the package lookup fails, version is left out and the request is still sent.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        try {
            map.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            Log.e("tracetrace", "版本的 == " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The reply arrives on this Handler; arg2 of 0 with a non-null obj counts as success, and
        // obj is cast to VersionEntity.
        NatureHttpUtil.sendAsyncGetRequest(Urls.EDUCATION_UPGRADE_VERSION, map, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Log.e("messsag",message+"");
                if ((message.arg2 == 0) && (message.obj != null)) {
                    // H5 reply: server fields are copied into an ApkVersionEntity for the update
                    // dialog, while the raw version and url drive checkH5Version.
                    if (H5UPDATETYPE.equals(type)) {
                        VersionEntity versionEntity = (VersionEntity) message.obj;
                        if (versionEntity != null) {
                            ApkVersionEntity entity = new ApkVersionEntity();
                            if (versionEntity != null) {
                                entity.setDescribe(versionEntity.getDescribe());
                                entity.setVersion(versionEntity.getVersion());
                                entity.setVersionName(versionEntity.getVersionName());
                                entity.setDescribe(versionEntity.getDescribe());
                                entity.setUrl(versionEntity.getUrl());
                                entity.setForceUpdate(versionEntity.getForceUpdate());
                            }
                            checkH5Version(versionEntity.getVersion(), versionEntity.getUrl(), entity);
                        } else {
                            loadUrl = "file:///android_asset/jalnolix/index.html#/open-screen";
                            startMain();
                        }

                    } else if (APPUPDATETYPE.equals(type)) {
                        // App reply: copied into an ApkVersionEntity and compared in
                        // checkAppVersion; a null entity goes straight to the H5 check.
                        VersionEntity versionEntity = (VersionEntity) message.obj;
                        ApkVersionEntity entity = new ApkVersionEntity();
                        if (versionEntity != null) {
                            entity.setDescribe(versionEntity.getDescribe());
                            entity.setVersion(versionEntity.getVersion());
                            entity.setVersionName(versionEntity.getVersionName());
                            entity.setDescribe(versionEntity.getDescribe());
                            entity.setUrl(versionEntity.getUrl());
                            entity.setForceUpdate(versionEntity.getForceUpdate());
                            checkAppVersion(entity);
                        } else {
                            fetchVersionInfo(H5UPDATETYPE);
                        }
                    }
                } else {
                    // A failed request of either type falls back to the packaged page, so a failed
                    // app-version request also skips the H5 check.
                    checkH5VersionFail();
                }
            }
        }, 0, VersionEntity.class);
    }

    /**
     * Shared fallback for a failed request, a denied permission, or any exception in
     * checkH5Version: it opens the packaged asset page.
     */
    private void checkH5VersionFail() {
        Log.e("trace---", "下载解压H5失败了");
        loadUrl = "file:///android_asset/jalnolix/index.html#/open-screen";
        startMain();
    }


    /**
     * Application init runs only here, after consent, and the chain starts with the app-version
     * check.
     */
    private void nextOperation() {
        NatureApplication.getInstance().init();
        fetchVersionInfo(APPUPDATETYPE);
    }

    /**
     * The server version string is compared with the installed versionCode, not the version name.
     * For example, a server value of "10205" against code 10203 gives 1 and opens
     * VersionUpdateActivity, while "10203" gives 0 and moves on to the H5 check. A non-numeric
     * server value also gives 0, so no update is offered.
     */
    private void checkAppVersion(final ApkVersionEntity entity) {
        if (entity == null) {
            fetchVersionInfo(H5UPDATETYPE);
            return;
        } else {
            String currentVersionName = getCurrentVersionName(this);
            int currentVersionCode = getCurrentVersionCode(this);
            if (entity != null) {
                int versionCompare = versionCompare(entity.getVersion(),
                        String.valueOf(currentVersionCode));
                if (versionCompare > 0) {
                    Log.e("tracetrace", "版本比较" + entity.getVersion()
                            + " ooo " + currentVersionCode);
                    // This branch does not call startMain; the chain continues only when
                    // onReceiveEvent gets CLOSE_UPDATE.
                    Intent updateIntent = new Intent(this, VersionUpdateActivity.class);
                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    updateIntent.putExtra("versionEntity", entity);
                    startActivity(updateIntent);
                } else {
                    fetchVersionInfo(H5UPDATETYPE);
                }
            } else {
                fetchVersionInfo(H5UPDATETYPE);
            }
        }
    }

    /**
     * Picks the H5 page from three cases: packaged assets when the server version is not above
     * 10018, the unpacked download when the saved H5_VERSION already matches the server, and a
     * download prompt otherwise.
     */
    private void checkH5Version(final String netVersion, final String downloadZipUrl, final
    ApkVersionEntity entity) {
        try {
            // H5_VERSION defaults to an empty string, so with no recorded download the match below
            // fails and the prompt path is taken.
            String localVersion = AppContext.getInstance().getPreference()
                    .getString("H5_VERSION", "");
            Log.e("trace0", "解压后的版本localVersion == " + localVersion);
            Log.e("trace0", "接口获取的版本 netVersion == "
                    + netVersion + " 本地的h5版本 == " + "10018");
            // The bundled H5 build is compared with the server version as integers. Here
            // netVersion must be plain digits: a value such as "1.0.2" or null throws, and the
            // catch below opens the bundled page.
            boolean bundledIsNewer = Integer.parseInt("10018") > Integer
                    .parseInt(netVersion);
            // If the server version equals or is older than the bundled one, the packaged assets
            // are loaded and nothing is downloaded. For example, netVersion "10017" gives bundledIsNewer = true
            // and takes this branch.
            if (netVersion.equals("10018") || bundledIsNewer) {
                Log.e("trace0", "接口获取的版本netVersion == "
                        + netVersion + " 本地的h5版本 == " + "10018");
                loadUrl = "file:///android_asset/jalnolix/index.html#/open-screen";
                startMain();
            } else {
                // For example, netVersion "10020" with a saved H5_VERSION of "10020" loads
                // index.html from RetrofitClient.h5ZipDirPath without downloading again.
                if (localVersion.equals(netVersion)) {
                    loadUrl = "file://" + RetrofitClient.h5ZipDirPath + "/index.html#/open-screen";
                    Log.e("trace0", "下载后的文件路径== " + " 2  " + loadUrl);
                    startMain();
                } else {
                    //显示下载弹窗界面
                    Log.e("trace0", "去跳转下弹窗== 3  " + loadUrl);
                    // The update dialog is built only inside this callback, after the storage
                    // permission result arrives.
                    Permission.request(this, "存储权限用于保存、读取文件",
                            new Permission.Callback() {
                                @Override
                                public void onResult(List<String> granted, List<String> denied,
                                                     Object... extras) {
                                    // If any permission is denied, no dialog is shown and the
                                    // bundled page is opened.
                                    if (denied != null && denied.size() > 0) {
                                        checkH5VersionFail();
                                        return;
                                    }
                                    // Back presses and outside taps cannot dismiss the dialog, so
                                    // the user must choose update or close.
                                    final VersionUpdateDialog mUpdateDialog = new VersionUpdateDialog(
                                            SplashActivity.this, R.style.new_version_dialog,
                                            entity, true);
                                    mUpdateDialog.show();
                                    mUpdateDialog.setCancelable(false);
                                    mUpdateDialog.setCanceledOnTouchOutside(false);
                                    mUpdateDialog.setOnChooseListener(new VersionUpdateDialog
                                            .OnChooseListener() {
                                        @Override
                                        public void update() {
                                            // Update passes the server version and zip URL to
                                            // DownloadResourcePackDialog; no startMain call
                                            // happens here on this path.
                                            DownloadResourcePackDialog dialog =
                                                    new DownloadResourcePackDialog(
                                                            SplashActivity.this,
                                                            netVersion, downloadZipUrl);
                                            dialog.show();
                                        }

                                        @Override
                                        public void close() {
                                            // Close skips the download and opens the packaged
                                            // page; the dialog is dismissed after startMain has
                                            // already finished this activity.
                                            loadUrl = "file:///android_asset/jalnolix/index.html#/open-screen";
                                            startMain();
                                            mUpdateDialog.dismiss();
                                        }
                                    });

                                    mUpdateDialog.setOnDismissListener(new DialogInterface
                                            .OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {

                                        }
                                    });
                                }
                            }, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, including a NumberFormatException from the version parse, ends
            // on the packaged page.
            checkH5VersionFail();
        }
    }

    /**
     * 进入H5主页面
     */
    private void startMain() {
        // The URL travels in LOAD_WEB_URL, and finish removes the splash so back from MainActivity
        // does not return to it.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("LOAD_WEB_URL", loadUrl);
        Log.e("trace", "splashAc loadUrl== " + loadUrl);
        Log.e("trace", "splashAc " + pushInfoBean);
        if (!StringUtil.isEmpty(pushInfoBean)) {
            intent.putExtra("pushInfoBean", pushInfoBean);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to the base handling without restarting the checks.
        if (requestCode == PERMISSION_CODE) {
            nextOperation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键无效
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Skipping super for the back key keeps the default back handling from running, so the
            // splash cannot be left while the checks are pending; other keys still reach super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns "0.0" when the package lookup throws NameNotFoundException.
     */
    private String getCurrentVersionName(Context context) {
        String versionName = "0.0";
        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(
                    NatureApplication.getInstance().getPackageName(), 0
            ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns 10000 when the package lookup fails; checkAppVersion compares the server version
     * against this value.
     */
    private int getCurrentVersionCode(Context context) {
        int versionCode = 10000;
        try {
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(
                    NatureApplication.getInstance().getPackageName(), 0
            ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }


    /**
     * 版本比较，解析失败时返回0
     */
    private static int versionCompare(String v1, String v2) {
        // Compares dot-separated numeric parts from left to right and returns -1, 0 or 1 from the
        // first part that differs. For example, "1.10" against "1.9" compares 10 with 9 and
        // returns 1. When the shared parts are equal, the version with more parts wins, so "1.2.0"
        // against "1.2" returns 1.
        try {
            if (v1.equals(v2)) {
                return 0;
            }

            String[] version1Array = v1.split("\\.");
            String[] version2Array = v2.split("\\.");

            // 获取最小长度值
            int minLen = Math.min(version1Array.length, version2Array.length);
            // 循环判断每位的大小
            for (int index = 0; index < minLen; index++) {
                int diff = Integer.compare(Integer.parseInt(version1Array[index]),
                        Integer.parseInt(version2Array[index]));
                if (diff != 0) {
                    return diff;
                }
            }
            // 前面各位相同时，位数多的版本更大
            return Integer.compare(version1Array.length, version2Array.length);
        } catch (Exception e) {
            // A null v1 or a non-numeric part lands here and counts as equal, which
            // checkAppVersion treats as no update.
            return 0;
        }
    }

    @Override
    public void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        try {
            // Posted when the update screen closes; the chain resumes at the H5 check, and
            // exceptions are only printed.
            if (EventBusType.CLOSE_UPDATE == event.getEventType()) {
                fetchVersionInfo(H5UPDATETYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a finished splash no longer receives
        // CLOSE_UPDATE.
        EventBusUtil.unregister(this);
    }

}
