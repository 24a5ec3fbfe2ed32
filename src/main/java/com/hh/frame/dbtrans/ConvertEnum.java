package com.hh.frame.dbtrans;

/**
 * Severity of a message recorded while converting a statement.
 */
public enum ConvertEnum
{
	// 相关提示
	INFO,
	// 错误
	ERROR,
	// 警告
	WARNING;
}
