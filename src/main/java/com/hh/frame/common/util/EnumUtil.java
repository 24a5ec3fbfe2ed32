/*
 * Checks, case-sensitively, whether an enum declares a constant with the given name, using
 * commons-lang3 EnumUtils.isValidEnum.
 */
package com.hh.frame.common.util;

import org.apache.commons.lang3.EnumUtils;

public class EnumUtil {

	/**
	 * 枚举中是否有该名称的常量
	 */
	public static <E extends Enum<E>> boolean contain(Class<E> enumClass, String name) {
		return EnumUtils.isValidEnum(enumClass, name);
	}
}
