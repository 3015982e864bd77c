/*
 * Holds update constants: two key strings equal to their own names, the .apk suffix, a storage
 * root path, and a static mutable string map that every user of the class shares.
 */
package com.jalnolix.learn.version.updateversionlibrary.config;

import com.jalnolix.learn.NatureApplication;

import java.util.HashMap;

import net.ralrivel.project.lib.file.FileAdapter;

/**
 * 常量配置类
 *
 */
public class Constant {

    //********************************** Path ****************************************//
    // APK 保存路径
    public static final String APK_PATH = "APK_PATH";
    /**
     * Resolved once, when the class is first loaded, from the application instance, so later
     * changes to external storage are not picked up.
     */
    public static final String PATH = FileAdapter.getExternalStorageDirectoryStr(NatureApplication.getInstance());

    //********************************** Cache **************************************//
    public static HashMap<String, String> cache = new HashMap<>();

    //********************************** File ***************************************//
    // 文件后缀名
    public static final String SUFFIX = ".apk";
    // 文件保存名
    public static final String APP_NAME = "APP_NAME";
}
