/*
 * Makes a new, uniquely named JPEG file for camera output.
 */
package com.jalnolix.learn.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * 相机拍照用的临时图片文件（应用外部图片目录）
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // createTempFile inserts random characters before ".jpg", so two calls within the same
        // second still get distinct files.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
    }
}
