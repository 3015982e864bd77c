/*
 * Counts null, empty and whitespace-only strings as empty, because the value is trimmed first.
 */
package net.ralrivel.pay.thirdparty.common.util;

public class StringTool {
	
	public static boolean isEmpty(String str) {
		return (str == null || "".equals(str.trim()));
	}
}
