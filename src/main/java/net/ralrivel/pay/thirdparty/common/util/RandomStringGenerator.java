/*
 * Builds a random string of the requested length, picking each character from 26 lowercase letters
 * and 10 digits using SecureRandom; zero or negative length yields an empty string.
 */
package net.ralrivel.pay.thirdparty.common.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 36近制 获取随机数
 * 
 *
 */
public class RandomStringGenerator {
	/**
	 * 生成指定长度的随机字符串
	 * 
	 * @param length 字符串长度
	 * @return 随机字符串
	 */
	public static String getRandomStringByLength(int length) {
		Random random = new SecureRandom();
		StringBuffer buf = new StringBuffer();
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            // nextInt(36) returns 0 to 35, so every index into base is valid.
            int number = random.nextInt(base.length());
            buf.append(base.charAt(number));
          }
          return buf.toString();
	}
}
