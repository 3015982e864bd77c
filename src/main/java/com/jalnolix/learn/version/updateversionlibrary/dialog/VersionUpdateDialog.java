/*
 * Shows the new-version prompt. onCreate inflates the layout and fills it from the
 * ApkVersionEntity passed to the constructor, and taps are forwarded to an OnChooseListener. The
 * sure button maps to update(), while both the cancel icon and the cancel area map to close(). A
 * forced update hides the cancel area, and H5 mode hides the app version row.
 */
package com.jalnolix.learn.version.updateversionlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnolix.learn.R;
import com.jalnolix.learn.dictionary.BooleanEnum;
import com.jalnolix.learn.version.updateversionlibrary.entity.ApkVersionEntity;

/**
 * 升级对话框
 *
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ApkVersionEntity mApkVersionEntity;
    /**
     * Set only by the four-argument constructor; the other constructors leave it false.
     */
    private boolean mIsH5Update = false;    //标识H5升级界面
    private OnChooseListener mOnChooseListener;

    public VersionUpdateDialog(Context context, int theme, ApkVersionEntity apkVersionEntity) {
        super(context, theme);
        this.mContext = context;
        this.mApkVersionEntity = apkVersionEntity;
    }

    public VersionUpdateDialog(Context context, int theme, ApkVersionEntity apkVersionEntity, boolean isH5Update) {
        super(context, theme);
        this.mContext = context;
        this.mApkVersionEntity = apkVersionEntity;
        this.mIsH5Update = isH5Update;
    }

    /**
     * Uses the platform's default dialog theme instead of a passed one.
     */
    public VersionUpdateDialog(Context context, ApkVersionEntity apkVersionEntity) {
        super(context);
        this.mContext = context;
        mApkVersionEntity = apkVersionEntity;
    }

    /**
     * May be left unset; each click branch checks for null and then does nothing.
     */
    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, or findViewById returns null for these ids.
        setContentView(R.layout.version_update_dialog_nature);

        initView();
    }

    private void initView() {
        TextView sure = findViewById(R.id.update_sure_bt);
        sure.setOnClickListener(this);

        ImageView cancel = findViewById(R.id.update_cannel_bt);
        cancel.setOnClickListener(this);

        RelativeLayout rlCancel = findViewById(R.id.update_cannel_rl);
        // Compares the entity's flag, as an int, with BooleanEnum.True's value. On a match, the
        // cancel area is removed from the layout, leaving the user no close path through it.
        if (BooleanEnum.True.getValue() == mApkVersionEntity.getForceUpdate().intValue()) {
            rlCancel.setVisibility(View.GONE);
        }
        rlCancel.setOnClickListener(this);

        TextView version = findViewById(R.id.new_version_txt);
        version.setText(mApkVersionEntity.getVersionName());

        TextView versionSize = findViewById(R.id.new_version_size_txt);

        TextView versionContent = findViewById(R.id.new_version_content_txt);
        versionContent.setText(mApkVersionEntity.getDescribe());

        ImageView topIcon = findViewById(R.id.iv_update_dialog_top_icon);
        topIcon.setImageResource(R.mipmap.res_app_desktop_icon);

        //如果是H5版本更新 则去掉App版本号
        RelativeLayout appVersionRl = findViewById(R.id.rl_app_update_version);
        // H5 mode removes only the app version row; the version text above is still set.
        if (mIsH5Update) {
            appVersionRl.setVisibility(View.GONE);
        }
    }

    public interface OnChooseListener {
        void update();

        void close();
    }

    /**
     * Views are told apart by id, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_sure_bt) {
            if (mOnChooseListener != null) {
                mOnChooseListener.update();
            }

        } else if (v.getId() == R.id.update_cannel_bt) {
            if (mOnChooseListener != null) {
                mOnChooseListener.close();
            }
        } else if (v.getId() == R.id.update_cannel_rl) {
            // Tapping the area around the cancel icon closes the dialog just as the icon does.
            if (mOnChooseListener != null) {
                mOnChooseListener.close();
            }
        }
    }
}
