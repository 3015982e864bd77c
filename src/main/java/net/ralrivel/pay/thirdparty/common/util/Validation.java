/*
 * Checks that an amount string has no leading zeros and exactly two decimals: "1.02" and "0.50"
 * pass, while "01.00", "1.2" and "1" fail.
 */
package net.ralrivel.pay.thirdparty.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证类
 *
 */
public class Validation {
	/**
	 * 判断金额是否以元为单位且小数点后保留2位
	 * @param currency
	 * @return
	 */
	public static boolean isDoubleDigitCurrency(String currency){
		// The pattern is compiled again on every call.
		Pattern pattern= Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))[\\.](\\d){2}?$");
		Matcher matcher=pattern.matcher(currency);
		return matcher.matches();
	}
	
	public static void main(String[] args) {
		System.out.println(Validation.isDoubleDigitCurrency("1.02"));
	}
}
