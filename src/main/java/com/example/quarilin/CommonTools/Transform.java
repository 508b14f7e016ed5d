/*
 * Reads sex and birth date from a 15- or 18-character ID number by fixed character positions; any
 * other length yields null or an empty string.
 */
package com.example.quarilin.CommonTools;

public class Transform {
	private static final int eighteen_digit_length = 18;//18位身份证的位数
	private static final int fifteen_digit_length = 15;//15位身份证的位数
	
	/**
	 * 根据证件号判断购票者的性别
	 * @param credentials 指定的证件号
	 * @return 没有对应的性别返回null，有则返回对应性别
	 */
	public static String countSex(String credentials) {
		String sex = null;
		switch (credentials.length()) {
		case fifteen_digit_length:
			// Index 14 is the last character of a 15-digit number: even gives 女, odd gives 男, and
			// a non-digit throws NumberFormatException.
			if (Integer.parseInt(credentials.substring(14, 15)) % 2 == 0)
				sex = "女";
			else sex = "男";
			break;
		case eighteen_digit_length:
			// For 18 digits the 17th character, index 16, is used rather than the last one.
			if (Integer.parseInt(credentials.substring(16, 17)) % 2 == 0)
				sex = "女";
			else sex = "男";
			break;
		}
		return sex;
	}
	
	/**
	 * 根据证件号获取购票者的生日
	 * @param credentials 指定的证件号
	 * @return 没有对应的生日返回空字符串，有则返回对应生日
	 */
	public static String countBirth(String credentials) {
		StringBuffer date_of_birth = new StringBuffer(12);//初始容量为12的stringBuffer
		switch (credentials.length()) {
		case fifteen_digit_length:
			// A 15-digit number holds a two-digit year at indexes 6 and 7, so "19" is prefixed; an
			// 18-digit one holds four digits at 6 to 9.
			date_of_birth.append("19");
			date_of_birth.append(credentials.substring(6, 8));
			date_of_birth.append("-");
			date_of_birth.append(credentials.substring(8, 10));
			date_of_birth.append("-");
			date_of_birth.append(credentials.substring(10, 12));
			break;
		case eighteen_digit_length:
			date_of_birth.append(credentials.substring(6, 10));
			date_of_birth.append("-");
			date_of_birth.append(credentials.substring(10, 12));
			date_of_birth.append("-");
			date_of_birth.append(credentials.substring(12, 14));
			break;
		}
		return date_of_birth.toString();
	}
}
