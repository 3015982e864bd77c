/*
 * Downloads an image from a URL on a new background thread, writes it into the MediaStore images
 * collection and then shows a success or failure toast on the main thread.
 */
package com.jalnolix.learn.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载图片并保存到系统相册
 */
public class SavePhotoToSystemUtil {

    public static void savePhoto(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = save(context, url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, saved ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }).start();
    }

    private static boolean save(Context context, String url) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Named by the current time in milliseconds; the MIME type is always image/jpeg, whatever
        // format the URL serves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from API 29, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = null;
        // The stream is opened before the MediaStore row is inserted, so a URL that cannot be
        // opened leaves no empty entry behind.
        try (InputStream in = new URL(url).openStream()) {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A row inserted before the copy failed is deleted, so no broken image stays in the
            // gallery.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return false;
        }
    }
}
