/*
 * Displays a version-update prompt from an ApkVersionEntity passed in the launching intent,
 * choosing a forced or optional VersionUpdateDialog. The update button in either dialog requests
 * storage permission and then starts the download-and-install builder. Dismissing the active
 * dialog clears its listener and finishes this activity, so the activity lives only as long as its
 * dialog. Closing the optional dialog also posts a CLOSE_UPDATE event on the default EventBus.
 */
package com.jalnolix.learn.version;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnolix.learn.R;
import com.jalnolix.learn.dictionary.BooleanEnum;
import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;
import com.jalnolix.learn.version.updateversionlibrary.UpdateVersion;
import com.jalnolix.learn.version.updateversionlibrary.dialog.VersionUpdateDialog;
import com.jalnolix.learn.version.updateversionlibrary.entity.ApkVersionEntity;
import com.jalnolix.learn.version.updateversionlibrary.http.CommonHttpClient;

import java.util.List;

import net.ralrivel.project.lib.permission.Permission;

import org.greenrobot.eventbus.EventBus;

public class VersionUpdateActivity extends AppCompatActivity {


    /**
     * Only one of these is set per launch, and each is nulled in its own dismiss listener.
     */
    private VersionUpdateDialog mForceUpdateDialog, mUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present; a missing one leaves versionEntity null, and the next line
        // then throws.
        ApkVersionEntity versionEntity = (ApkVersionEntity) getIntent().getSerializableExtra("versionEntity");
        // Only BooleanEnum.True selects the forced flow; any other value shows the optional dialog.
        if (versionEntity.getForceUpdate() == BooleanEnum.True.getValue()) {
            //强制更新
            showVersionForceUpdateDialog(versionEntity);
        } else {
            showVersionUpdateDialog(versionEntity);
        }
    }


    /**
     * 显示版本更新对话框
     *
     * @param entity 版本升级信息实体类
     */
    public void showVersionUpdateDialog(final ApkVersionEntity entity) {

        // Skipped when the activity is already finishing, in which case no dialog is shown and no
        // finish call happens here.
        if (!isFinishing()) {
            mUpdateDialog = new VersionUpdateDialog(this, R.style.new_version_dialog, entity);
            mUpdateDialog.show();
            mUpdateDialog.setCancelable(false);//除非用户点击选择关闭按钮才能关闭更新提示
            mUpdateDialog.setCanceledOnTouchOutside(false);

            mUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {
                @Override
                public void update() {
                    versionUpdate(entity);
                }

                @Override
                public void close() {
                    mUpdateDialog.dismiss();
                    // Only the close button posts this event; a dismissal by any other means
                    // finishes the activity without it.
                    Event event = new Event(EventBusType.CLOSE_UPDATE, "");
                    EventBus.getDefault().post(event);
                }
            });
            mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the listener drops the anonymous callbacks that hold the entity and
                    // this activity.
                    mUpdateDialog.setOnChooseListener(null);
                    mUpdateDialog = null;
                    finish();
                }
            });
        }

    }

    /**
     * 强制更新对话框
     *
     * @param entity 版本升级信息实体类
     */
    public void showVersionForceUpdateDialog(final ApkVersionEntity entity) {
        mForceUpdateDialog = new VersionUpdateDialog(this, R.style.new_version_dialog, entity);
        mForceUpdateDialog.setCancelable(false);//除非用户点击选择关闭按钮才能关闭更新提示
        mForceUpdateDialog.setCanceledOnTouchOutside(false);
        mForceUpdateDialog.show();
        mForceUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {
            @Override
            public void update() {
                versionUpdate(entity);
            }

            @Override
            public void close() {
                //强制更新，关闭按钮没有关闭事件
            }
        });
        // Hidden so that, with close() empty and cancelation disabled, the forced dialog offers no
        // close control.
        ImageView cancelButton = mForceUpdateDialog.findViewById(R.id.update_cannel_bt);
        cancelButton.setVisibility(View.GONE);
        mForceUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mForceUpdateDialog.setOnChooseListener(null);
                mForceUpdateDialog = null;
                finish();
            }
        });
    }

    /**
     * 申请存储权限后下载新版本
     *
     * @param entity 版本升级信息实体类
     */
    private void versionUpdate(final ApkVersionEntity entity) {

        Permission.request(this, "存储权限用于保存、读取文件", new Permission.Callback() {
            @Override
            public void onResult(List<String> permissionsGranted, List<String> permissionsDenied, Object... args) {
                // Any denied permission ends here with nothing downloaded; a null denied list is
                // treated as all granted.
                if (permissionsDenied != null && permissionsDenied.size() > 0) {
                    return;
                }
                String packageName = getApplicationInfo().packageName;
                // Authority for the FileProvider on Android 7.0 and later, formed from the package
                // name; for example, package a.b gives a.b.fileprovider.
                String authority = packageName + ".fileprovider";
                // A new builder is made on each update tap, with the entity's URL as the check
                // address and this activity's fragment manager passed to the HTTP client.
                new UpdateVersion.Builder()
                        .isUpdateTest(true)//是否测试模式
                        .isNotificationShow(false)//false不显示下载通知栏
                        .isAutoInstall(true)//下载完毕是否自动更新
                        .isCheckUpdateCommonUrl(entity.getUrl())//后台给的项目更新地址
                        .isHintVersion(true)//设置false，有新版本时直接弹出升级Dialog;设置true ，有新版本时直接弹出提示Dialog
                        .isUpdateDialogShow(false)//设置是否显示更新对话框
                        .isUpdateDownloadWithBrowser(false)//是否使用浏览器下载新版本不使用dialog 底下直接有提示-> hintVersion(true)
                        .setProvider(authority)//兼容7.0+ provider
                        .build().updateVersion(new CommonHttpClient(VersionUpdateActivity.this, getSupportFragmentManager()));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation, so the activity closes together with its dialog
        // without a visible transition.
        overridePendingTransition(0, 0);
    }
}
