/*
 * Action that adds a table constraint.
 */
package com.hh.frame.parser.base.alter;

import com.hh.frame.parser.base.cmmn.Constraint;
import com.hh.frame.parser.base.em.ConstraintEnum;

public class AddTabCons extends AbsAlterTabAction {
	private Constraint cons;

	public Constraint getCons() {
		return cons;
	}

	public void setCons(Constraint cons) {
		this.cons = cons;
	}

	@Override
	public String toString() {
		// A NOT_NULL constraint prints as a change to its first column. For example, refCols [id]
		// gives ALTER COLUMN id SET NOT NULL. Other kinds print ADD followed by the constraint
		// text.
		if (cons.getConType() == ConstraintEnum.NOT_NULL) {
			return "ALTER COLUMN " + cons.getRefCols().get(0) + " SET NOT NULL";
		}
		return "ADD " + cons;
	}
}
