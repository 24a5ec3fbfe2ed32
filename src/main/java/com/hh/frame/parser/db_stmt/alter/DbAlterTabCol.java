/*
 * ADD or MODIFY of one or more columns. The three lists are parallel: alterColumn appends one
 * entry to each per column, so the same index describes the same column.
 */
package com.hh.frame.parser.db_stmt.alter;

import com.hh.frame.parser.base.alter.AbsAlterTabAction;
import com.hh.frame.parser.db_stmt.cmmn.MysqlColProp;

import java.util.ArrayList;
import java.util.List;

/**
 * ADD COLUMN 或 MODIFY COLUMN；nulls 为 true 表示该列可为空
 */
public class DbAlterTabCol extends AbsAlterTabAction {
	/**
	 * false means MODIFY.
	 */
	private boolean add;
	private List<String> colNames = new ArrayList<>();
	private List<MysqlColProp> mysqlProps = new ArrayList<>();
	private List<Boolean> nulls = new ArrayList<>();

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public List<String> getColNames() {
		return colNames;
	}

	public List<MysqlColProp> getMysqlProps() {
		return mysqlProps;
	}

	public List<Boolean> getNulls() {
		return nulls;
	}

	@Override
	public String toString() {
		// Only the column names print, so ADD of column c gives "ADD COLUMN c".
		return (add ? "ADD" : "MODIFY") + " COLUMN " + String.join(", ", colNames);
	}
}
