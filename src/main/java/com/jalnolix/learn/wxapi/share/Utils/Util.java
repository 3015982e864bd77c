/*
 * Turns images into JPEG byte arrays for share thumbnails. A file path is first compressed by
 * Luban and the first output file is decoded, while raw bytes are decoded directly. Both paths end
 * in the private Bitmap encoder at quality 100, and each public method recycles its decoded bitmap
 * after encoding.
 */
package com.jalnolix.learn.wxapi.share.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import top.zibin.luban.Luban;

/**
 * 公用方法
 */

class Util {

    /**
     * Luban压缩图片
     *
     * @param context Context
     * @param path    String
     * @return byte[]
     * @throws IOException
     */
    public static byte[] compress(Context context, String path) throws IOException {
        // Only one path is loaded, so only the first Luban output file is used.
        File file = Luban.with(context)
                .load(path)
                .get().get(0);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        byte[] buffers = compress(bitmap);
        bitmap.recycle();
        return buffers;
    }

    /**
     * 将图片数据重新编码为JPEG
     *
     * @param buffers byte[]
     * @return byte[]
     * @throws IOException
     */
    public static byte[] compress(byte[] buffers) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffers, 0, buffers.length);
        byte[] compress = compress(bitmap);
        bitmap.recycle();
        return compress;
    }

    /**
     * 将Bitmap编码为JPEG数据
     *
     * @param bitmap Bitmap
     * @return byte[]
     * @throws IOException
     */
    private static byte[] compress(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] buffers = os.toByteArray();
        os.close();
        return buffers;
    }
}
