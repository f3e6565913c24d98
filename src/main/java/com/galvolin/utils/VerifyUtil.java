/*
 * Validates an entered username, ID number, email, verification code, mobile number or password,
 * each against its own regular expression, which is compiled anew on every call. Each validate
 * method returns null on success and otherwise a message string, so callers test for null;
 * notEmpty alone returns a boolean.
 */
package com.galvolin.utils;

import java.util.regex.Pattern;

public class VerifyUtil {


	/**
	 * 验证用户名是否合格
	 *
	 * @param username
	 * @return 若合格返回null，否则返回错误提示
	 */
	public static String validateUsername(String username) {
		//字母与数字的组合或纯字母；11位手机号同样允许
		String canRegex = "(^[0-9]+[a-zA-Z]+[a-zA-Z0-9]*$)|(^[a-zA-Z]+[0-9]+[a-zA-Z0-9]*$)|^[a-zA-Z]+$";
		// A trimmed 11-digit string starting with 1, such as 12345678901, is also accepted. An
		// all-digit string of any other form, such as 123, matches neither pattern and gets the
		// format error.
		String cannotRegex = "^1[0-9]{10}$";
		// canPattern is matched against the untrimmed input, so " abc1" fails that check.
		Pattern canPattern = Pattern.compile(canRegex);
		Pattern cannotPattern = Pattern.compile(cannotRegex);

		if (username == null || username.trim().equals("")) {
			return GalvolinString.username_blank;
		} else if (canPattern.matcher(username).matches()) {
			return null;
		} else if (cannotPattern.matcher(username.trim()).matches()) {
			return null;
		} else {
			return GalvolinString.username_format_incorrect;
		}
	}

	/**
	 * 验证身份证号码是否合格
	 *
	 * @param idCardNumber
	 * @return 若合格返回null，否则返回错误提示
	 */
	public static String validateIdCardNumber(String idCardNumber) {
		String regex = "^(\\d{18}|\\d{17}X)$";
		Pattern pattern = Pattern.compile(regex);

		// There is no null check: a null argument makes matcher throw NullPointerException.
		// Seventeen digits followed by a lowercase x are rejected.
		if (pattern.matcher(idCardNumber).matches()) {
			return null;
		} else {
			// The failure message begins with the input itself.
			return idCardNumber + GalvolinString.id_card_format_error;
		}
	}

	/**
	 * 验证邮箱是否合格
	 *
	 * @param emailName 完整的邮箱地址
	 * @return 若合格返回null，否则返回错误提示
	 */
	public static String validateEmail(String emailName) {
		String regex = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$";
		Pattern pattern = Pattern.compile(regex);

		if (emailName == null || emailName.trim().equals("")) {
			return GalvolinString.email_blank;
		} else if (pattern.matcher(emailName).matches()) {
			return null;
		} else {
			return GalvolinString.email_format_incorrect;
		}
	}

	public static String validateVerificationCode(String verificationCode) {
		String regex = "^\\d{6}$";
		Pattern pattern = Pattern.compile(regex);
		if (verificationCode == null || verificationCode.trim().equals("")) {
			return GalvolinString.code_blank;
		} else if (pattern.matcher(verificationCode).matches()) {
			return null;
		} else {
			return GalvolinString.code_format_incorrect;
		}
	}


	public static String validateMobileNumber(String mobileNumber) {
		// Unlike the verification-code check, this method trims the input before matching.
		String regex = "^1[0-9]{10}$";
		Pattern pattern = Pattern.compile(regex);

		if (mobileNumber == null || mobileNumber.trim().equals("")) {
			return GalvolinString.mobile_blank;
		} else if (pattern.matcher(mobileNumber.trim()).matches()) {
			return null;
		} else {
			return GalvolinString.mobile_format_incorrect;
		}
	}

	/**
	 * 验证不能为空，但不验证其他字符
	 *
	 * @param str
	 * @return boolean
	 */
	public static boolean notEmpty(String str) {
		if (str == null || str.trim().equals("")) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * 验证密码是否合格
	 *
	 * @param str
	 * @return 若合格返回null，否则返回错误提示
	 */
	public static String validatePassword(String str) {
		String regex = "^[0-9A-Za-z]{6,32}$";
		Pattern pattern = Pattern.compile(regex);
		if (str == null || str.trim().equals("")) {
			return GalvolinString.password_blank;
		}
		boolean matched = pattern.matcher(str).matches();
		// Prints only the match result, never the password.
		System.out.println(matched + "verify password : ");

		if (matched) {//6-32位数字和字母
			return null;
		} else {
			return GalvolinString.password_format_incorrect;
		}
	}

}
