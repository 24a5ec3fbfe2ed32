/*
 * CREATE SEQUENCE statement with a name and a BigDecimal start. The fields are protected so
 * PgAlterSequence can print them. Name s and start 1 give CREATE SEQUENCE s START WITH 1, and
 * unset fields print as null.
 */
package com.hh.frame.parser.hh.create;

import com.hh.frame.parser.AbsStmt;
import com.hh.frame.parser.db_stmt.em.DbStmtEnum;

import java.math.BigDecimal;

public class PgCreateSeq extends AbsStmt {
	protected String name;
	protected BigDecimal start;

	@Override
	public DbStmtEnum getType() {
		return DbStmtEnum.create_seq;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStart(BigDecimal start) {
		this.start = start;
	}

	@Override
	public String toString() {
		return "CREATE SEQUENCE " + name + " START WITH " + start;
	}
}
