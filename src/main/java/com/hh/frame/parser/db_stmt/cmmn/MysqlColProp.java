/*
 * Column attributes that DbStmtParser.column reads: the AUTO_INCREMENT flag and the COMMENT
 * literal as written, quotes included.
 */
package com.hh.frame.parser.db_stmt.cmmn;

/**
 * 列的mysql属性：是否自增、注释
 */
public class MysqlColProp {
	private boolean autoInc;
	private String comment;

	public boolean isAutoInc() {
		return autoInc;
	}

	public void setAutoInc(boolean autoInc) {
		this.autoInc = autoInc;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
