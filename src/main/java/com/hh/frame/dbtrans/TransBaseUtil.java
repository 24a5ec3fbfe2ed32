/*
 * Hands out process-wide unique "HH__n" names and strips surrounding double quotes from
 * identifiers that contain no uppercase letters.
 */
package com.hh.frame.dbtrans;

import org.apache.commons.lang3.StringUtils;

public class TransBaseUtil {
	
	private static int id = 0;
	
	/**
	 * 获取唯一名称
	 */
	public synchronized static String getUniqueName() {
		// The counter is static and the method holds the class lock, so concurrent callers get
		// distinct names: the first call returns "HH__1".
		TransBaseUtil.id++;
		return "HH__" + TransBaseUtil.id;
	}

	/**
	 * 去掉前后的双引号
	 */
	public static String removeStartAndEndQuote(String text) {
		if (StringUtils.isBlank(text)) {
			return text;
		}
		// 以及双引号 并且不包含大写字母 去掉双引号
		if (text.startsWith("\"") && text.endsWith("\"") && text.toLowerCase().equals(text)) {
			return StringUtils.removeEnd(StringUtils.removeStart(text, "\""), "\"");
		}
		return text;
	}

}
