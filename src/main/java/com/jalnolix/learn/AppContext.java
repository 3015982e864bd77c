/*
 * Process-wide singleton that hands out preference access and shuts the app down by finishing
 * every activity ActivityManager tracks.
 */
package com.jalnolix.learn;

import com.jalnolix.learn.main.SplashActivity;
import com.jalnolix.learn.manager.ActivityManager;
import com.jalnolix.learn.preference.PreferenceService;

/**
 * 应用全局对象：偏好设置与退出应用
 */
public class AppContext {
    private static AppContext instance;

    /**
     * Created lazily; synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Returns a new wrapper on each call, always over the same preference file.
     */
    public PreferenceService getPreference() {
        return new PreferenceService(NatureApplication.getInstance());
    }

    /**
     * 关闭所有界面（启动页也在其中），退出应用
     */
    public void closeApp(SplashActivity activity) {
        ActivityManager.getInstance().finishAllActivity();
    }
}
