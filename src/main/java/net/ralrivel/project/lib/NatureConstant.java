/*
 * Holds string keys whose values equal their own names, plus a mutable static offset that any code
 * may read or overwrite.
 */
package net.ralrivel.project.lib;

public class NatureConstant {
	public static final String WEPASS_IMEI_ID = "WEPASS_IMEI_ID";
	public static final String WEPASS_DEVICE_ID = "WEPASS_DEVICE_ID";
	public static final String WEPASS_ANDROID_ID = "WEPASS_ANDROID_ID";
	public static final String NATURE_DEVICE_NUM = "NATURE_DEVICE_NUM";

	// 当前时间补偿时间（0，客户端时间为准，else，服务端与客户端差值）
	public static long CURRENT_TIME_LATE_BIAS = 0;

}
