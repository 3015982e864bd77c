/*
 * Gives screen size, installed-app and background checks through the Context stored by
 * getInstance, plus a device ID kept in a file so later calls read back the same value while that
 * file remains. Every instance method reads mContext, which starts null, so getInstance must run
 * first. createUUID picks its folder by the WRITE_EXTERNAL_STORAGE grant, then writes a new ID or
 * reads the existing one. deleteDeviceId removes that file, through MediaStore Downloads on API 29
 * and up and directly through FileAdapter's Downloads directory below that.
 */
package net.ralrivel.project.lib.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.ralrivel.project.lib.file.FileAdapter;

public class DeviceUtilNew {
    private static final String TEMP_DIR = "system_config";
    private static final String TEMP_FILE_NAME = "system_file";
    private static final String TAG = "ACE";
    private static final String TEMP_FILE_NAME_MIME_TYPE = "image/*";
    private static final String GUOLA_UUID_FILE_NAME = "guola_uuid.txt";
    private Context mContext;

    public DeviceUtilNew() {
    }

    /**
     * Stores the context on this same object and returns it, so no shared instance is created; a
     * second call replaces the context used by all later calls.
     */
    public DeviceUtilNew getInstance(Context context) {
        mContext = context;

        return this;
    }

    /**
     * Pixel sizes come from the display metrics of the stored context's resources.
     */
    public int getDeviceWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    // 判断应用是否安装
    public boolean hasAppInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra package details, since only the lookup's success matters;
            // NameNotFoundException means the package is not installed.
            mContext.getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    // 判断应用是否在后台运行
    public boolean isAppRunInBackground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // Only the process named like this package is checked; any importance other than
        // IMPORTANCE_FOREGROUND counts as background, including IMPORTANCE_VISIBLE, and when no
        // such process is listed the result is false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String getDeviceId(Context context, boolean isDownloadPath) {
        return createUUID(context, isDownloadPath);
    }

    /**
     * 读取设备唯一ID
     *
     * @return 设备唯一ID
     */
    private static String createUUID(Context context, boolean isDownloadPath) {
        String uuid = "";
        /*通过读系统文件获取 */
        FileReader mFileReader = null;
        BufferedReader mBufferedReader = null;
        //文件存放路径
        // 检查是否获取了WRITE_EXTERNAL_STORAGE权限
        File baseDir;
        // The folder follows the permission at call time; the two folders hold separate files, so
        // the ID returned belongs to whichever folder is chosen on this call.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 公开路径
            baseDir = FileAdapter.getExternalStoragePublicDirectory(FileAdapter.DIRECTORY_DOWNLOADS);
        } else {
            // 私有路径
            baseDir = context.getExternalFilesDir(FileAdapter.DIRECTORY_DOWNLOADS);
        }
        //文件夹
        File fileDir = new File(baseDir, TEMP_DIR);
        // 判断路径是否存在
        if (!fileDir.exists()) {
            // A failed mkdirs is only logged; the file steps below then decide what is returned.
            boolean mkdirs = fileDir.mkdirs();
            if (!mkdirs) {
                Log.e(TAG, "文件夹创建失败: " + fileDir.getPath());
            }
        }
        //文件
        File file = new File(fileDir, TEMP_FILE_NAME);
        // 判断文件是否存在
        if (!file.exists()) {
            FileWriter fileWriter = null;
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                //生成新的唯一标识
                boolean createNewFile = file.createNewFile();
                // createNewFile gives false if the file appeared after the exists check; uuid then
                // stays empty.
                if (createNewFile) {
                    // A random UUID such as 123e4567-e89b-12d3-a456-426614174000 becomes the 32
                    // hex characters 123e4567e89b12d3a456426614174000.
                    uuid = UUID.randomUUID().toString().replace("-", "");
                    // Append is false, so the new ID replaces the contents of the file that was
                    // just created empty.
                    fileWriter = new FileWriter(file, false);
                    fileWriter.write(uuid);
                    fileWriter.close();
                } else {
                    Log.e(TAG, "文件创建失败：" + file.getPath());
                }
            } catch (IOException e) {
                // The ID could not be saved, so the empty ID is returned, as later reads of the
                // empty file give.
                uuid = "";
                Log.e(TAG, "文件创建失败：" + file.getPath());
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            //读取原有的唯一标识
            try {
                // If opening or reading throws, uuid keeps its empty starting value.
                mFileReader = new FileReader(file);
                mBufferedReader = new BufferedReader(mFileReader);
                // Only the first line is read; an empty file makes readLine return null, which is
                // returned as the empty ID.
                uuid = mBufferedReader.readLine();
                if (uuid == null) {
                    uuid = "";
                }
                mBufferedReader.close();
                mFileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the readers when an exception skipped the closes above.
                if (mBufferedReader != null) {
                    try {
                        mBufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mFileReader != null) {
                    try {
                        mFileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The result is never null: every failure path leaves the empty string.
        return uuid;
    }

    /**
     * 删除设备ID
     */
    public static void deleteDeviceId(Context context) {
        // MediaStore.Downloads exists from API 29, so older versions delete the file by path.
        if (Build.VERSION.SDK_INT >= 29) {
            Uri externalUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            String[] projection = {
                    MediaStore.Downloads._ID
            };
            // Rows are matched by TITLE equal to TEMP_FILE_NAME only; the system_config folder is
            // not part of the selection.
            String selection = MediaStore.Downloads.TITLE + "=?";
            String[] selectionArgs = {
                    TEMP_FILE_NAME
            };
            Cursor query = resolver.query(externalUri, projection, selection, selectionArgs, null);
            // The query only tests whether any row matches; with none, nothing is deleted and no
            // toast is shown.
            if (query == null || !query.moveToFirst()) {
                if (query != null) {
                    query.close();
                }
                return;
            }
            // Delete reuses the same selection, so every matching row is removed, not just the
            // first.
            resolver.delete(externalUri, selection, selectionArgs);
            query.close();
            Toast.makeText(context, "已清除", Toast.LENGTH_SHORT).show();
        } else {
            //文件存放路径
            File baseDir = FileAdapter.getExternalStoragePublicDirectory(FileAdapter.DIRECTORY_DOWNLOADS);
            File fileDir = new File(baseDir, TEMP_DIR);
            // 判断路径是否存在
            if (fileDir.exists()) {
                File file = new File(fileDir, TEMP_FILE_NAME);
                // 判断文件是否存在并删除
                if (file.exists()) {
                    // The delete result is not checked; the toast is shown whenever the file
                    // existed.
                    file.delete();
                    Toast.makeText(context, "已清除", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
