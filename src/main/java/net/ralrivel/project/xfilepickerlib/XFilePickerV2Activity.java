/*
 * Shows a browsable list of files and folders so the user can tick files and hand their paths back
 * to the calling screen. The picker reads its configuration from the launching intent and styles
 * the header, confirm button and loading overlay from it. It then lists the starting folder. Every
 * listing goes through loadFileList, which scans on an I/O thread and returns XFileEntity items on
 * the main thread. Opening a folder or pressing back changes mPath and refills the one adapter.
 * Ticked paths collect in mSelectedPathList across folders and are returned with RESULT_OK from
 * the confirm button, while an exit broadcast can close the screen at any time.
 */
package net.ralrivel.project.xfilepickerlib;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.lib.widget.RotateBitmapView;
import net.ralrivel.project.xfilepickerlib.callback.IValueCallback;
import net.ralrivel.project.xfilepickerlib.constants.XFilePickerConstants;
import net.ralrivel.project.xfilepickerlib.entity.XFileEntity;
import net.ralrivel.project.xfilepickerlib.receiver.IXFilePickerExitListener;
import net.ralrivel.project.xfilepickerlib.receiver.XFilePickerExitReceiver;
import net.ralrivel.project.xfilepickerlib.utils.FileUtils;

/**
 * XFilePicker第二版
 */
public class XFilePickerV2Activity extends Activity implements View.OnClickListener {

    // UI相关
    private LinearLayout mLlHeaderContainer;
    private LinearLayout mLlHeaderBackContainer;
    private ImageView mIvHeaderBack;
    private TextView mTvHeaderTitle;
    private LinearLayout mLlLayoutPathContainer;
    private TextView mTvPath;
    private TextView mTvBack;
    private EmptyRecyclerView mRvData;
    private LinearLayout mLlLoadingContainer;
    private RotateBitmapView mIvLoading;
    private TextView mTvLoading;
    private LinearLayout mLlSelectedContainer;
    private Button mBtnSelected;
    private TextView mEmptyTv;
    private ImageView mEmptyIv;
    private View mEmptyView;

    private FilePickerConfigParam mConfigParam; // 文件选择器配置信息
    private ArrayList<String> mSelectedPathList; // 选中文件的路径集合
    private XFileFilterV2 mFilter;
    private FileListAdapter mFileListAdapter;
    /**
     * Absolute path of the folder now listed; the back button reads it to find the parent folder.
     */
    private String mPath; // 当前目录路径
    /**
     * Absolute form of the starting folder, compared by string in onClick to stop back navigation
     * there.
     */
    private String mRootPath; // 根目录路径


    private XFilePickerExitReceiver mFilePickerExitReceiver; // 退出的广播接收器
    /**
     * Holds every pending directory scan so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable(); // 目录加载，销毁时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // requestWindowFeature must run before setContentView adds content, otherwise the
            // framework throws; here it runs even before super.onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_xfile_picker_v2);
            // The whole configuration arrives as one Serializable extra under the key configParam,
            // and every init step below reads from it.
            mConfigParam = (FilePickerConfigParam) this.getIntent().getSerializableExtra("configParam");

            // Because the receiver is registered before the storage check, an exit broadcast still
            // closes the screen when that check fails.
            registerExitReceiver();

            initView();
            initConfigParam();
            boolean canUse = checkSDState();
            if (!canUse) {
                Toast.makeText(this, "SD 存储卡状态不可用", Toast.LENGTH_SHORT).show();
                // On unusable storage initData is skipped, so no listing is loaded and the
                // selection list, paths and adapter stay unset.
                return;
            }
            initData();
        } catch (Exception ex) {
            // Any setup exception is only printed, which leaves the activity open in whatever
            // state it had reached.
            ex.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            mSelectedPathList = new ArrayList<>();
            mPath = mConfigParam.rootDirectory;
            // A null or empty rootDirectory falls back to the primary external storage root.
            if (mPath == null || "".equals(mPath)) {
                mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            mRootPath = new File(mPath).getAbsolutePath();
            mTvPath.setText(mRootPath);
            // The filter must exist before loadFileList runs, since the background scan reads
            // mFilter from the field rather than taking it as an argument.
            mFilter = new XFileFilterV2(mConfigParam.fileTypes);

            mLlLoadingContainer.setVisibility(View.VISIBLE);
            loadFileList(mPath, new IValueCallback<List<XFileEntity>>() {
                @Override
                public void onSuccess(final List<XFileEntity> fileList) {
                    // The result already arrives on the main thread, so runOnUiThread runs this
                    // Runnable at once instead of posting it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first successful load creates the adapter; later folder changes
                            // reuse it through setFileList and so depend on this call having run.
                            mFileListAdapter = new FileListAdapter(XFilePickerV2Activity.this, fileList,
                                    mConfigParam.maxNum, mConfigParam.folderIconId, mConfigParam.fileIconId);

                            mFileListAdapter.setOnItemClickListener(new FileListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(File file, boolean isChecked) {
                                    if (file == null) {
                                        return;
                                    }
                                    // Tapping a folder navigates into it instead of changing the
                                    // selection.
                                    if (file.isDirectory()) {
                                        loadDirFileList(file);
                                        return;
                                    }
                                    String filePath = file.getAbsolutePath();
                                    if (mSelectedPathList != null) {
                                        // A path is added or removed only when the list disagrees
                                        // with the tick state, so a repeated callback cannot add a
                                        // duplicate; paths ticked in other folders stay in the
                                        // list while the user moves around.
                                        if (mSelectedPathList.contains(filePath) && !isChecked) {
                                            mSelectedPathList.remove(filePath);
                                        } else if (!mSelectedPathList.contains(filePath) && isChecked) {
                                            mSelectedPathList.add(filePath);
                                        }
                                        String btnTxt = mConfigParam.selectedBtnTxt;
                                        if (btnTxt == null || "".equals(btnTxt)) {
                                            btnTxt = "选中";
                                        }
                                        // Shows the running count, falling back to the default
                                        // label when none is configured; with no configured text
                                        // and two ticked files the button reads 选中( 2 ).
                                        mBtnSelected.setText(btnTxt + "( " + mSelectedPathList.size() + " )");
                                    }
                                }
                            });
                            mRvData.setAdapter(mFileListAdapter);
                            mRvData.setEmptyView(mEmptyView);
                            mLlLoadingContainer.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String message) {
                    // loadFileList delivers errors on the main thread, so the toast and view
                    // change can happen here directly.
                    Toast.makeText(XFilePickerV2Activity.this, "加载文件失败", Toast.LENGTH_SHORT).show();
                    mLlLoadingContainer.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载目录
     */
    private void loadDirFileList(File dirFile) {
        if (dirFile == null) {
            return;
        }
        try {
            // mPath and the path label change before the scan starts, not when it finishes.
            mPath = dirFile.getAbsolutePath();
            mTvPath.setText(mPath);

            mLlLoadingContainer.setVisibility(View.VISIBLE);
            loadFileList(mPath, new IValueCallback<List<XFileEntity>>() {
                @Override
                public void onSuccess(final List<XFileEntity> fileList) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFileListAdapter.setFileList(fileList);
                            mFileListAdapter.notifyDataSetChanged();
                            // Jumps back to the top so the new folder does not open at the old
                            // scroll position.
                            mRvData.scrollToPosition(0);
                            mLlLoadingContainer.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String message) {
                    Toast.makeText(XFilePickerV2Activity.this, "加载文件失败", Toast.LENGTH_SHORT).show();
                    mLlLoadingContainer.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        try {
            mLlHeaderContainer = findViewById(R.id.ll_header_container);
            mLlHeaderBackContainer = findViewById(R.id.ll_header_back_container);
            mIvHeaderBack = findViewById(R.id.iv_header_back);
            mTvHeaderTitle = findViewById(R.id.tv_header_title);

            mLlLayoutPathContainer = findViewById(R.id.ll_layout_path_container);
            mTvPath = findViewById(R.id.tv_path);
            mTvBack = findViewById(R.id.tv_back);
            mRvData = findViewById(R.id.rv_data);
            mRvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            mLlLoadingContainer = findViewById(R.id.ll_loading_container);
            mIvLoading = findViewById(R.id.iv_loading);
            mTvLoading = findViewById(R.id.tv_loading);

            mLlSelectedContainer = findViewById(R.id.ll_selected_container);
            mBtnSelected = findViewById(R.id.btn_selected);
            mEmptyTv = findViewById(R.id.empty_tv);
            mEmptyIv = findViewById(R.id.empty_iv);
            mEmptyView = findViewById(R.id.empty_view);

            // 加载中时拦截触摸，屏蔽下层列表的操作
            mLlLoadingContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            // All three clickable views share onClick, which tells them apart by view id.
            mLlHeaderBackContainer.setOnClickListener(this);
            mTvBack.setOnClickListener(this);
            mBtnSelected.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化配置参数
     */
    private void initConfigParam() {
        // Each colour string goes through Color.parseColor, which throws IllegalArgumentException
        // on a malformed value; the catch below then skips every setting after that one.
        try {
            // 标题相关配置
            if (mConfigParam.title != null) {
                mTvHeaderTitle.setText(mConfigParam.title);
            }
            // A colour string takes precedence over a colour resource id; with neither, the colour
            // from the layout stays.
            if (mConfigParam.titleColor != null) {
                mTvHeaderTitle.setTextColor(Color.parseColor(mConfigParam.titleColor));
            } else if (mConfigParam.titleColorResId != 0) {
                mTvHeaderTitle.setTextColor(this.getResources().getColor(mConfigParam.titleColorResId));
            }
            // Sizes are applied in raw pixels, not sp; the title size only when positive.
            if (mConfigParam.titleSize > 0) {
                mTvHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mConfigParam.titleSize);
            }

            // 头部相关配置
            if (mConfigParam.headerBackgroundColor != null && !"".equals(mConfigParam.headerBackgroundColor)) {
                mLlHeaderContainer.setBackgroundColor(Color.parseColor(mConfigParam.headerBackgroundColor));
            } else if (mConfigParam.headerBackgroundColorResId != 0) {
                mLlHeaderContainer.setBackgroundColor(this.getResources().getColor(mConfigParam.headerBackgroundColorResId));
            } else {
                // Fallback when neither a non-empty colour string nor a resource id is given;
                // unlike the other colour settings, an empty string counts as unset here.
                mLlHeaderContainer.setBackgroundColor(Color.parseColor("#8C95AA"));
            }
            if (mConfigParam.backIconId != 0) {
                mIvHeaderBack.setImageResource(mConfigParam.backIconId);
            } else {
                mIvHeaderBack.setImageResource(R.mipmap.back_default_icon);
            }

            // 确认按钮相关配置
            if (mConfigParam.selectedBtnTxt != null) {
                // After the first tick the click handler rewrites this text with the count, using
                // a default label when this text is null or empty.
                mBtnSelected.setText(mConfigParam.selectedBtnTxt);
            }
            if (mConfigParam.selectedBtnBackgroundColor != null) {
                mBtnSelected.setBackgroundColor(Color.parseColor(mConfigParam.selectedBtnBackgroundColor));
            } else if (mConfigParam.selectedBtnBackgroundResId != 0) {
                mBtnSelected.setBackgroundResource(mConfigParam.selectedBtnBackgroundResId);
            } else {
                mBtnSelected.setBackgroundResource(R.drawable.file_picker_selected_btn_bg);
            }
            // Unlike the title size, any non-zero value is applied, again in raw pixels.
            if (mConfigParam.selectedBtnTxtSize != 0) {
                mBtnSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, mConfigParam.selectedBtnTxtSize);
            }
            if (mConfigParam.selectedBtnTxtColor != null) {
                mBtnSelected.setTextColor(Color.parseColor(mConfigParam.selectedBtnTxtColor));
            } else if (mConfigParam.selectedBtnTxtColorResId != 0) {
                mBtnSelected.setTextColor(this.getResources().getColor(mConfigParam.selectedBtnTxtColorResId));
            }

            // 加载相关配置
            if (mConfigParam.loadingIconId != 0) {
                mIvLoading.setImageResource(mConfigParam.loadingIconId);
            } else {
                mIvLoading.setImageResource(R.mipmap.file_picker_loading);
            }
            if (mConfigParam.loadingTxt != null) {
                mTvLoading.setText(mConfigParam.loadingTxt);
            }
            if (mConfigParam.loadingTxtSize != 0) {
                mTvLoading.setTextSize(TypedValue.COMPLEX_UNIT_PX, mConfigParam.loadingTxtSize);
            }
            if (mConfigParam.loadingTxtColor != null) {
                mTvLoading.setTextColor(Color.parseColor(mConfigParam.loadingTxtColor));
            } else if (mConfigParam.loadingTxtColorResId != 0) {
                mTvLoading.setTextColor(this.getResources().getColor(mConfigParam.loadingTxtColorResId));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 检查SD卡是否可用
     *
     * @return 返回SD是否可用
     */
    private boolean checkSDState() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as usable, so read-only or removed storage makes onCreate stop
        // before anything is listed.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onClick(View v) {
        try {
            // The three id checks are separate ifs, and each view id matches at most one of them.
            if (v.getId() == R.id.tv_back) {
                File curFile = new File(mPath);
                // With root /sdcard/Music and mPath /sdcard/Music the tip is shown instead of
                // leaving the root; the string comparison works because both fields hold absolute
                // paths.
                if (curFile.isDirectory() && curFile.getAbsolutePath().equals(mRootPath)) {
                    String toast = mConfigParam.backRootTip;
                    if (toast == null || "".equals(toast)) {
                        toast = "已经到根目录了！";
                    }
                    Toast.makeText(XFilePickerV2Activity.this, toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                // getParent returns null for a path with no parent, such as /, and then nothing
                // happens; otherwise /sdcard/Music/Rock becomes /sdcard/Music.
                String parentPath = new File(mPath).getParent();
                if (parentPath == null) {
                    return;
                }
                mPath = parentPath;
                mLlLoadingContainer.setVisibility(View.VISIBLE);
                loadFileList(mPath, new IValueCallback<List<XFileEntity>>() {
                    @Override
                    public void onSuccess(final List<XFileEntity> fileList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike loadDirFileList, the path label is updated only once the
                                // parent's listing has arrived.
                                mFileListAdapter.setFileList(fileList);
                                mRvData.scrollToPosition(0);
                                mTvPath.setText(mPath);
                                mLlLoadingContainer.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Toast.makeText(XFilePickerV2Activity.this, "加载文件失败", Toast.LENGTH_SHORT).show();
                        mLlLoadingContainer.setVisibility(View.GONE);
                    }
                });
            }
            if (v.getId() == R.id.btn_selected) {
                Intent intent = new Intent();
                // The list holds absolute paths in the order they were ticked and may be empty if
                // nothing was ticked.
                intent.putStringArrayListExtra(XFilePickerV2.RESULT_INFO, mSelectedPathList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            if (v.getId() == R.id.ll_header_back_container) {
                // Closes without setResult, so the caller receives the default cancelled result.
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载文件列表
     *
     * @param path     文件路径
     * @param callback 回调
     */
    private void loadFileList(final String path, final IValueCallback<List<XFileEntity>> callback) {
        try {
            // subscribeOn moves the scan to the I/O scheduler and observeOn brings the result back
            // to the main thread, so both callbacks may touch views; the subscription is kept in
            // mDisposables for cancellation.
            mDisposables.add(Observable.create(emitter -> {
                List<XFileEntity> fileList = new ArrayList<>();
                // The type filter and the size filter (isGreater with filterFileSize) are applied
                // to the folder's entries; a null or empty result still emits an empty list.
                List<File> list = FileUtils.getFileList(path, mFilter, mConfigParam.isGreater, mConfigParam.filterFileSize);
                if (list != null && !list.isEmpty()) {
                    for (File file : list) {
                        boolean isDir = file.isDirectory();
                        boolean isNormal = file.isFile();
                        XFileEntity entity = new XFileEntity();
                        entity.setFile(file);
                        fileList.add(entity);
                        // Each folder gets the number of its own entries passing the same filters,
                        // costing one extra directory scan per folder; regular files get a
                        // readable size, and entries that are neither keep only the File.
                        if (isDir) {
                            List<File> fileListForChild = FileUtils.getFileList(file.getAbsolutePath(), mFilter, mConfigParam.isGreater, mConfigParam.filterFileSize);
                            entity.setChildCount(fileListForChild == null ? 0 : fileListForChild.size());
                        } else {
                            if (isNormal) {
                                entity.setReadableFileSize(FileUtils.getReadableFileSize(file.length()));
                            }
                        }
                    }
                }
                // Emits exactly one list and completes; an exception thrown in this block reaches
                // the error consumer below instead.
                emitter.onNext(fileList);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        if (callback != null) {
                            // The cast is unchecked because the Observable is created without a
                            // type argument and so carries Object.
                            callback.onSuccess((List<XFileEntity>) list);
                        }
                    }, throwable -> {
                        if (callback != null) {
                            // Every scan failure is reported with code -1 and a fixed message; the
                            // callers here show a toast and hide the overlay.
                            callback.onError(-1, "加载该目录下文件失败");
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any scan still running so its callbacks do not touch views of a
        // destroyed activity.
        mDisposables.dispose();
        unRegisterExitReceiver();
    }

    /**
     * 注册退出的广播接收器
     * <p>
     * 收到退出广播时关闭该界面
     */
    private void registerExitReceiver() {
        try {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(XFilePickerConstants.ReceiverAction.EXIT_ACTION);
            mFilePickerExitReceiver = new XFilePickerExitReceiver();
            // The listener finishes this activity whenever an EXIT_ACTION broadcast arrives,
            // without setting a result.
            mFilePickerExitReceiver.setFilePickerExitListener(new IXFilePickerExitListener() {
                @Override
                public void onExit() {
                    finish();
                }
            });
            // Android 14 起动态注册须声明是否导出；退出广播只由本应用发出
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mFilePickerExitReceiver, mIntentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mFilePickerExitReceiver, mIntentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销退出的广播接收器
     */
    private void unRegisterExitReceiver() {
        try {
            // The reset to null makes a second call do nothing; any exception from
            // unregisterReceiver is caught and only printed.
            if (mFilePickerExitReceiver != null) {
                unregisterReceiver(mFilePickerExitReceiver);
                mFilePickerExitReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
