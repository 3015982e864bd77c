/*
 * Application entry point that publishes itself as a static instance and sets up the file library
 * at process start, while push and HTTP setup are deferred to init().
 */
package com.jalnolix.learn;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.jalnolix.learn.http.NatureHttpUtil;
import com.jalnolix.learn.push.PushReceiver;

import net.ralrivel.project.lib.file.FileAdapter;

public class NatureApplication extends Application {
    private static NatureApplication instance;

    /**
     * 推送的 clientId，由推送服务回调设置
     */
    public String mCid = "";

    public static NatureApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance() returns this object for the rest of the process.
        instance = this;
        FileAdapter.init(this);
    }

    /**
     * 同意隐私政策后初始化（SplashActivity.nextOperation）
     */
    public void init() {
        // Registers PushReceiver, which later fills mCid with the client id.
        PushManager.getInstance().initialize(this, new PushReceiver());
        NatureHttpUtil.initHttp(new NatureHttpUtil.HttpInitCallback() {
            @Override
            public void onComplete() {
            }
        });
    }
}
