/*
 * ALTER TABLE statement with a table name and at most one action. toString prints "ALTER TABLE
 * name" followed by the action's text. When action is null, only the name is printed, for example
 * "ALTER TABLE t".
 */
package com.hh.frame.parser.base.alter;

import com.hh.frame.parser.AbsStmt;

public abstract class AbsAlterTab extends AbsStmt {
	private String tabName;
	private AbsAlterTabAction action;

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public AbsAlterTabAction getAction() {
		return action;
	}

	public void setAction(AbsAlterTabAction action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return "ALTER TABLE " + tabName + (action == null ? "" : " " + action);
	}
}
