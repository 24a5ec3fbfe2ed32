/*
 * Target database kinds; hhdb is the only constant.
 */
package com.hh.frame.common.base;

public enum DBTypeEnum {
	hhdb
}
