// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (the SDK is served by no registry).
// No account can sign in here: every request fails through its listener, unless a test has given
// an account with setTestAccount. Listeners are answered on the main looper, as the SDK does.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static Map<String, String> testAccount;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This stub ignores the context and makes a new object on every call, unlike Umeng's SDK,
     * which returns one shared instance.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** For tests: the signed-in account's platform info; null signs out. */
    public static synchronized void setTestAccount(Map<String, String> info) {
        testAccount = info == null ? null : new HashMap<>(info);
    }

    private static synchronized Map<String, String> account() {
        return testAccount == null ? null : new HashMap<>(testAccount);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * In this stub no platform app is opened and the listener is answered from the test account
     * alone, unlike Umeng's SDK, which hands authorization to the installed platform app.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, ACTION_AUTHORIZE, listener, true);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, ACTION_GET_PROFILE, listener, true);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, ACTION_DELETE, listener, false);
    }

    void share(Activity activity, final SHARE_MEDIA platform, BaseMediaObject media,
               final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> account = account();
        final Throwable failure = failure(activity, platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account != null) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, failure);
                }
            }
        });
    }

    private void answer(Activity activity, final SHARE_MEDIA platform, final int action,
                        final UMAuthListener listener, final boolean withInfo) {
        if (listener == null) {
            return;
        }
        final Map<String, String> account = account();
        final Throwable failure = failure(activity, platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account != null) {
                    listener.onComplete(platform, action, withInfo ? account : new HashMap<String, String>());
                } else {
                    listener.onError(platform, action, failure);
                }
            }
        });
    }

    private Throwable failure(Activity activity, SHARE_MEDIA platform) {
        return new Throwable(isInstall(activity, platform)
                ? platform + ": no account signed in" : platform + " not installed");
    }
}
