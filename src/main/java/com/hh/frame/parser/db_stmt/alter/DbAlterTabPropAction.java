/*
 * Table options kept from ALTER TABLE: the comment literal and the AUTO_INCREMENT start value.
 */
package com.hh.frame.parser.db_stmt.alter;

import com.hh.frame.parser.base.alter.AbsAlterTabAction;

/**
 * 表选项：注释和自增起始值
 */
public class DbAlterTabPropAction extends AbsAlterTabAction {
	private String comment;
	private Integer autoIncNum;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getAutoIncNum() {
		return autoIncNum;
	}

	public void setAutoIncNum(Integer autoIncNum) {
		this.autoIncNum = autoIncNum;
	}

	@Override
	public String toString() {
		// trim removes the trailing space when only the comment is set, and nothing set gives "".
		// For example, 'all' and 5 give COMMENT 'all' AUTO_INCREMENT=5.
		return ((comment == null ? "" : "COMMENT " + comment + " ") + (autoIncNum == null ? "" : "AUTO_INCREMENT=" + autoIncNum)).trim();
	}
}
