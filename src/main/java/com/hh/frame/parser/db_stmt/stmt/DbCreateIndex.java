/*
 * CREATE INDEX statement holding a table, an optional name and a list of column expressions.
 * orders runs parallel to exps and holds ASC, DESC or null for each column.
 */
package com.hh.frame.parser.db_stmt.stmt;

import com.hh.frame.parser.AbsStmt;
import com.hh.frame.parser.base.exp.AbsExp;
import com.hh.frame.parser.db_stmt.em.DbStmtEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 建索引语句：orders 为每个表达式的 ASC/DESC，没有时为 null
 */
public class DbCreateIndex extends AbsStmt {
	private boolean unique;
	private String name;
	private String tabName;
	private List<AbsExp> exps;
	/**
	 * orders may be null as a whole; when set, it needs at least as many entries as exps.
	 */
	private List<String> orders;

	@Override
	public DbStmtEnum getType() {
		return DbStmtEnum.create_index;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public List<AbsExp> getExps() {
		return exps;
	}

	public void setExps(List<AbsExp> exps) {
		this.exps = exps;
	}

	public List<String> getOrders() {
		return orders;
	}

	public void setOrders(List<String> orders) {
		this.orders = orders;
	}

	@Override
	public String toString() {
		List<String> cols = new ArrayList<>();
		for (int i = 0; i < exps.size(); i++) {
			// Example: unique, name idx_a, table t, exps [a, b] and orders [null, DESC] give
			// CREATE UNIQUE INDEX idx_a ON t (a, b DESC).
			cols.add(exps.get(i) + (orders == null || orders.get(i) == null ? "" : " " + orders.get(i)));
		}
		// A null name is left out, giving CREATE INDEX ON t (...).
		return "CREATE " + (unique ? "UNIQUE " : "") + "INDEX " + (name == null ? "" : name + " ") + "ON " + tabName + " (" + String.join(", ", cols) + ")";
	}
}
