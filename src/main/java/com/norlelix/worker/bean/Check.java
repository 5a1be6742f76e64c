/*
 * Validates an 18-character ID: each of the first 17 digits is multiplied by its WEIGHT entry, and
 * the sum modulo 11 indexes CODE, which must equal the last character.
 */
package com.norlelix.worker.bean;

/**
 * 身份证号校验：18位居民身份证，前17位数字，最后一位为校验码
 */
public class Check {
	// 前17位的加权因子
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 加权和除以11的余数对应的校验码
	private static final char[] CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public boolean verify(String idNumber) {
		if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNumber.charAt(i) - '0') * WEIGHT[i];
		}
		// Upper-casing the last character lets a lower-case x pass.
		return CODE[sum % 11] == Character.toUpperCase(idNumber.charAt(17));
	}
}
