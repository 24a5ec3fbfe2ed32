/*
 * ALTER COLUMN ... SET action with a raw expression.
 */
package com.hh.frame.parser.base.alter;

import com.hh.frame.parser.base.exp.AbsExp;

public class AlterTabColSet extends AbsAlterTabAction {
	private String columName;
	private String mark;
	private AbsExp exp;

	public void setColumName(String columName) {
		this.columName = columName;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setExp(AbsExp exp) {
		this.exp = exp;
	}

	@Override
	public String toString() {
		// mark is joined directly to exp with no space. For example, mark "DEFAULT " and exp 0
		// give ALTER COLUMN c SET DEFAULT 0.
		return "ALTER COLUMN " + columName + " SET " + mark + exp;
	}
}
