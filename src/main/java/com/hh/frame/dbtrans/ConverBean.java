/*
 * Holds one conversion note: its kind, its text, and the source and target SQL. Every value is set
 * in the constructor and only read afterwards.
 */
package com.hh.frame.dbtrans;

/**
 * 转换时的一条提示信息
 */
public class ConverBean {
	private ConvertEnum type;
	private String message;
	private String sourceSql;
	private String targetSql;

	public ConverBean(ConvertEnum type, String message, String sourceSql, String targetSql) {
		this.type = type;
		this.message = message;
		this.sourceSql = sourceSql;
		this.targetSql = targetSql;
	}

	public ConvertEnum getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getSourceSql() {
		return sourceSql;
	}

	public String getTargetSql() {
		return targetSql;
	}
}
