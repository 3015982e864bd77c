/*
 * Launches the file picker activity from an Activity or a platform Fragment and can ask a running
 * picker to close. Builder fills one FilePickerConfigParam through chained setters, and builder()
 * wraps it with the chosen host. start() puts that object into an Intent extra and calls
 * startActivityForResult with the configured request code, so the result comes back to the same
 * host. exit() only sends a broadcast, so any instance with a host can send it, not just the one
 * that called start.
 */
package net.ralrivel.project.xfilepickerlib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import net.ralrivel.project.xfilepickerlib.constants.XFilePickerConstants;

/**
 * 文件选择器
 *
 */
public class XFilePickerV2 {

    /**
     * Each constructor sets only one of these; start, exit and initIntent check the activity
     * first.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * This is the Builder's own object, not a copy, so setters called on that Builder after
     * builder() still change what start sends.
     */
    private FilePickerConfigParam mConfigParam;

    /**
     * Public constant offered to callers; this class itself never reads or writes it.
     */
    public static final String RESULT_INFO = "paths";

    private XFilePickerV2(Activity activity, FilePickerConfigParam params) {
        this.mActivity = activity;
        this.mConfigParam = params;
    }

    private XFilePickerV2(Fragment fragment, FilePickerConfigParam params) {
        this.mFragment = fragment;
        this.mConfigParam = params;
    }

    /**
     * 启动文件选择器
     */
    public void start() {
        // The RuntimeException below is caught by the catch at the end and only printed, so a
        // picker with no host fails without throwing to the caller.
        try {
            if (mActivity == null && mFragment == null) {
                throw new RuntimeException(
                        "You must pass Activity or Fragment by builder setActivity "
                                + "or setFragment method");
            }
            Intent intent = initIntent();
            Bundle mBundle = new Bundle();
            // The whole config travels as one Serializable extra under "configParam"; the reading
            // side must use the same key.
            mBundle.putSerializable("configParam", mConfigParam);
            intent.putExtras(mBundle);

            if (mActivity != null) {
                // The request code defaults to 0 when setRequestCode is never called and is handed
                // back to the host's onActivityResult.
                mActivity.startActivityForResult(intent, mConfigParam.requestCode);
            } else if (mFragment != null) {
                // With a fragment, the result is delivered to the fragment's own onActivityResult.
                mFragment.startActivityForResult(intent, mConfigParam.requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 直接退出文件选择器
     */
    public void exit() {
        try {
            if (mActivity == null && mFragment == null) {
                throw new RuntimeException(
                        "You must pass Activity or Fragment by builder setActivity "
                                + "or setFragment method");
            }
            Intent intent = new Intent();
            // The intent names only an action and no component, so it reaches every receiver
            // registered for EXIT_ACTION.
            intent.setAction(XFilePickerConstants.ReceiverAction.EXIT_ACTION);
            if (mActivity != null) {
                mActivity.sendBroadcast(intent);
            } else if (mFragment != null) {
                // A Fragment has no sendBroadcast of its own, so the broadcast goes out through
                // its activity.
                mFragment.getActivity().sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit Intent for XFilePickerV2Activity from the host's context; it returns null
     * when neither host is set, a case start rules out before calling it.
     */
    private Intent initIntent() {
        Intent intent = null;
        try {
            if (mActivity != null) {
                intent = new Intent(mActivity, XFilePickerV2Activity.class);
            } else if (mFragment != null) {
                intent = new Intent(mFragment.getActivity(), XFilePickerV2Activity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 文件选择器构建类
     */
    public static class Builder {

        /**
         * Both hosts may be set here; builder() then prefers the activity and drops the fragment.
         */
        private Activity mActivity;
        private Fragment mFragment;

        /**
         * Created once per Builder. Each setter writes one field and returns this for chaining,
         * and fields never set keep Java defaults: 0, 0.0f, false or null.
         */
        private FilePickerConfigParam mConfigParam = new FilePickerConfigParam();

        /**
         * 使用activity初始化
         *
         * @param activity
         * @return
         */
        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        /**
         * 使用fragment初始化
         *
         * @param fragment
         * @return
         */
        public Builder setFragment(Fragment fragment) {
            mFragment = fragment;
            return this;
        }

        /**
         * 设置请求代码
         *
         * @param code
         * @return
         */
        public Builder setRequestCode(int code) {
            this.mConfigParam.requestCode = code;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.mConfigParam.title = title;
            return this;
        }

        /**
         * 设置标题字体颜色
         *
         * @param titleColor
         * @return
         */
        public Builder setTitleColor(String titleColor) {
            this.mConfigParam.titleColor = titleColor;
            return this;
        }

        /**
         * 设置标题字体颜色
         *
         * @param titleColorId
         * @return
         */
        public Builder setTitleColor(int titleColorId) {
            // The string setter and the resource id setter fill separate fields, so both can be
            // set at once; choosing between them is left to whatever reads the config.
            this.mConfigParam.titleColorResId = titleColorId;
            return this;
        }

        /**
         * 设置标题字体大小
         *
         * @param titleSize
         * @return
         */

        public Builder setTitleSize(float titleSize) {
            this.mConfigParam.titleSize = titleSize;
            return this;
        }

        /**
         * 设置头部背景色
         *
         * @param color
         * @return
         */
        public Builder setHeaderBackgroundColor(String color) {
            this.mConfigParam.headerBackgroundColor = color;
            return this;
        }

        /**
         * 设置头部背景色
         *
         * @param colorId
         * @return
         */
        public Builder setHeaderBackgroundColor(int colorId) {
            this.mConfigParam.headerBackgroundColorResId = colorId;
            return this;
        }


        public Builder setSelectedBtnTxt(String selectedBtnTxt) {
            this.mConfigParam.selectedBtnTxt = selectedBtnTxt;
            return this;
        }

        /**
         * 设置选择完成按钮背景色
         *
         * @param color
         * @return
         */
        public Builder setSelectedBtnBackgroundColor(String color) {
            this.mConfigParam.selectedBtnBackgroundColor = color;
            return this;
        }

        /**
         * 设置选择完成按钮背景色
         *
         * @param colorId
         * @return
         */
        public Builder setSelectedBtnBackgroundColor(int colorId) {
            this.mConfigParam.selectedBtnBackgroundResId = colorId;
            return this;
        }

        /**
         * 设置选择完成按钮字体大小
         *
         * @param textSize
         */
        public Builder setSelectedBtnTxtSize(float textSize) {
            this.mConfigParam.selectedBtnTxtSize = textSize;
            return this;
        }

        /**
         * 设置选择完成按钮字体颜色
         *
         * @param color
         * @return
         */
        public Builder setSelectedBtnTxtColor(String color) {
            this.mConfigParam.selectedBtnTxtColor = color;
            return this;
        }

        /**
         * 设置选择完成按钮字体颜色
         *
         * @param colorId
         * @return
         */
        public Builder setSelectedBtnTxtColor(int colorId) {
            this.mConfigParam.selectedBtnTxtColorResId = colorId;
            return this;
        }

        /**
         * 设置加载图标
         *
         * @param loadingIconId
         * @return
         */
        public Builder setLoadingIcon(int loadingIconId) {
            this.mConfigParam.loadingIconId = loadingIconId;
            return this;
        }

        /**
         * 设置加载文字
         *
         * @param loadingTxt
         * @return
         */
        public Builder setLoadingTxt(String loadingTxt) {
            this.mConfigParam.loadingTxt = loadingTxt;
            return this;
        }

        /**
         * 设置加载文字大小
         *
         * @param textSize
         */
        public Builder setLoadingTxtSize(float textSize) {
            this.mConfigParam.loadingTxtSize = textSize;
            return this;
        }

        /**
         * 设置加载文字颜色
         *
         * @param color
         * @return
         */
        public Builder setLoadingTxtColor(String color) {
            this.mConfigParam.loadingTxtColor = color;
            return this;
        }

        /**
         * 设置加载文字颜色
         *
         * @param colorId
         * @return
         */
        public Builder setLoadingTxtColor(int colorId) {
            this.mConfigParam.loadingTxtColorResId = colorId;
            return this;
        }

        /**
         * 设置后退图标
         *
         * @param backIconId
         * @return
         */
        public Builder setBackIcon(int backIconId) {
            this.mConfigParam.backIconId = backIconId;
            return this;
        }

        /**
         * 设置目录图标
         *
         * @param folderIconId
         * @return
         */
        public Builder setFolderIcon(int folderIconId) {
            this.mConfigParam.folderIconId = folderIconId;
            return this;
        }

        /**
         * 设置文件图标
         *
         * @param fileIconId
         * @return
         */
        public Builder setFileIcon(int fileIconId) {
            this.mConfigParam.fileIconId = fileIconId;
            return this;
        }

        /**
         * 设置最大选择量
         *
         * @param maxNum
         * @return
         */
        public Builder setMaxNum(int maxNum) {
            // Stored as given, with no range check; 0 is also the value of an unset field.
            this.mConfigParam.maxNum = maxNum;
            return this;
        }

        /**
         * 设置根目录
         *
         * @param rootDirectory
         * @return
         */
        public Builder setRootDirectory(String rootDirectory) {
            this.mConfigParam.rootDirectory = rootDirectory;
            return this;
        }

        /**
         * 是否只显示大于setFilterFileSize值的文件
         *
         * @param isGreater
         * @return
         */
        public Builder isGreater(boolean isGreater) {
            this.mConfigParam.isGreater = isGreater;
            return this;
        }

        /**
         * 设置过滤的单个文件大小
         *
         * @param filterFileSize
         * @return
         */
        public Builder setFilterFileSize(long filterFileSize) {
            this.mConfigParam.filterFileSize = filterFileSize;
            return this;
        }

        /**
         * 设置过滤的文件类型（类型名字前无"."）
         * <p>
         * 如：使用setFileTypes(new String[] { "pdf"})设置，
         *
         * @param fileTypes
         * @return
         */
        public Builder setFileTypes(String[] fileTypes) {
            // The array reference is stored, not copied, and is serialized with the config when
            // start runs.
            this.mConfigParam.fileTypes = fileTypes;
            return this;
        }

        /**
         * 返回到根目录按钮文字
         *
         * @param tip
         * @return
         */
        public Builder setBackRootTip(String tip) {
            this.mConfigParam.backRootTip = tip;
            return this;
        }

        /**
         * 构建文件选择器操作对象
         *
         * @return
         */
        public XFilePickerV2 builder() {
            // The activity comes first, so with both set the picker is bound to the activity. With
            // neither set, null is returned, and calling start on that result throws a
            // NullPointerException at the caller.
            if (mActivity != null) {
                return new XFilePickerV2(mActivity, mConfigParam);
            }
            if (mFragment != null) {
                return new XFilePickerV2(mFragment, mConfigParam);
            }
            return null;
        }
    }
}
