/*
 * Wraps Android storage lookups. The methods without a Context parameter read sContext, so init
 * must run before them, or they throw NullPointerException. The overloads that take a Context use
 * it directly and do not depend on init. The DIRECTORY_ and MEDIA_MOUNTED fields copy the
 * Environment constants.
 */
package net.ralrivel.project.lib.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件操作相关适配类
 */
public class FileAdapter {

	public static final String DIRECTORY_DCIM = Environment.DIRECTORY_DCIM;
	public static final String DIRECTORY_PICTURES = Environment.DIRECTORY_PICTURES;
	public static final String DIRECTORY_DOWNLOADS = Environment.DIRECTORY_DOWNLOADS;
	public static final String DIRECTORY_DOCUMENTS = Environment.DIRECTORY_DOCUMENTS;
	public static final String DIRECTORY_MOVIES = Environment.DIRECTORY_MOVIES;
	public static final String MEDIA_MOUNTED = Environment.MEDIA_MOUNTED;

	private static Context sContext;

	public static void init(Context context) {
		// Storing the application context keeps the static field from holding on to a short-lived
		// context such as an Activity.
		sContext = context.getApplicationContext();
	}

	/**
	 * 获取应用外部存储地址
	 * 
	 * @return
	 */
	public static File getExternalStorageDirectory() {
		return sContext.getExternalFilesDir("");
	}

	/**
	 * 获取应用外部存储地址
	 * 
	 * @return
	 */
	public static File getExternalStorageDirectory(Context context) {
		return context.getApplicationContext().getExternalFilesDir("");
	}

	/**
	 * 获取应用外部存储地址（取第一个存储位置）
	 * 
	 * @return
	 */
	public static File getExternalStorageDirectorys(Context context) {
		// Takes the first entry of the per-volume array, which Android orders with the primary
		// volume first.
		return context.getApplicationContext().getExternalFilesDirs("")[0];
	}

	/**
	 * 获取应用外部存储地址字符串
	 * 
	 * @return
	 */
	public static String getExternalStorageDirectoryStr(Context context) {
		// The string concatenation turns a null directory into the text "null" rather than
		// returning null.
		return "" + context.getApplicationContext().getExternalFilesDir("");
	}

	/**
	 * 获取应用外部存储中指定类型的目录
	 * 
	 * @param type
	 * @return
	 */
	public static File getExternalStoragePublicDirectory(String type) {
		// Resolves type under the app's own external files directory through sContext, not under a
		// shared public folder.
		return sContext.getExternalFilesDir(type);
	}

	/**
	 * 获取应用外部存储中指定类型的目录
	 * 
	 * @param type
	 * @return
	 */
	public static File getExternalStoragePublicDirectory(Context context, String type) {
		return context.getExternalFilesDir(type);
	}

	public static File getRootDirectory() {
		return Environment.getRootDirectory();
	}

	public static File getDataDirectory() {
		return sContext.getDataDir();
	}

	/**
	 * 是否可移动磁盘
	 * 
	 * @return
	 */
	public static boolean isExternalStorageRemovable() {
		return Environment.isExternalStorageRemovable();
	}

	public static String getExternalStorageState() {
		// Returns the mounted constant without querying Environment, so callers always see mounted
		// storage.
		return MEDIA_MOUNTED;
	}
}
