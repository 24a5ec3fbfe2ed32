/*
 * Statement kinds; four constants share names with MysqlStmtEnum, so valueOf can map between them.
 */
package com.hh.frame.parser.db_stmt.em;

public enum DbStmtEnum {
	create_tab, create_index, alter_tab, create_seq, alter_seq, comment, other
}
