/*
 * COMMENT ON statement. objType is printed as given, and comment is a literal with its quotes. For
 * example, column, "Orders".id and 'order id' give COMMENT ON column "Orders".id IS 'order id'.
 */
package com.hh.frame.parser.hh.stmt;

import com.hh.frame.parser.AbsStmt;
import com.hh.frame.parser.db_stmt.em.DbStmtEnum;

public class PgCommentStmt extends AbsStmt {
	private String comment;
	private String objType;
	private String name;

	@Override
	public DbStmtEnum getType() {
		return DbStmtEnum.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "COMMENT ON " + objType + " " + name + " IS " + comment;
	}
}
