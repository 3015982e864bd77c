/*
 * Requests runtime permissions in one pass. request splits the permissions into already granted
 * and missing ones and answers at once when none are missing. Otherwise it shows the tip as a
 * toast, registers a one-shot launcher in the activity's result registry and launches the system
 * prompt. The prompt's result is split again into granted and denied lists for the callback.
 */
package net.ralrivel.project.lib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限申请：先提示用途，再由系统询问，结果分为已授予和被拒绝两组交给回调
 */
public class Permission {
    /**
     * Gives each registration a unique key, so overlapping requests do not replace each other's
     * launcher.
     */
    private static final AtomicInteger sNextKey = new AtomicInteger();

    public interface Callback {
        void onResult(List<String> granted, List<String> denied, Object... varArgs);
    }

    public static void request(Activity activity, String tip, final Callback callback, final String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // With nothing missing, the callback runs synchronously before request returns. Both
            // calls pass no varArgs.
            callback.onResult(granted, denied);
            return;
        }
        Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
        // An array cell lets the lambda reach the launcher, which register returns only after the
        // lambda is built.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher[1];
        // The activity must be a ComponentActivity or the cast throws. Registering on the registry
        // without a lifecycle owner is allowed at any time, but the launcher stays registered
        // until unregister is called.
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission#" + sNextKey.getAndIncrement(), new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Unregisters first, so the key is released even if the callback throws.
                    launcher[0].unregister();
                    List<String> resultGranted = new ArrayList<>();
                    List<String> resultDenied = new ArrayList<>();
                    for (String permission : permissions) {
                        // A permission missing from the result map counts as denied. Both lists
                        // follow the original order and include permissions that were granted
                        // before the prompt.
                        Boolean isGranted = result.get(permission);
                        (isGranted != null && isGranted ? resultGranted : resultDenied).add(permission);
                    }
                    callback.onResult(resultGranted, resultDenied);
                });
        launcher[0] = request;
        request.launch(permissions);
    }
}
