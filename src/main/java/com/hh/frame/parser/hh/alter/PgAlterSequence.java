/*
 * Sequence restart statement that reuses PgCreateSeq's name and start. It reports alter_seq and
 * prints, for example, ALTER SEQUENCE s RESTART WITH 100.
 */
package com.hh.frame.parser.hh.alter;

import com.hh.frame.parser.db_stmt.em.DbStmtEnum;
import com.hh.frame.parser.hh.create.PgCreateSeq;

public class PgAlterSequence extends PgCreateSeq {

	@Override
	public DbStmtEnum getType() {
		return DbStmtEnum.alter_seq;
	}

	@Override
	public String toString() {
		return "ALTER SEQUENCE " + name + " RESTART WITH " + start;
	}
}
