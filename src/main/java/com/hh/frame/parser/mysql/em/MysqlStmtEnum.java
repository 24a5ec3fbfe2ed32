/*
 * Statement kinds that ParserUtil assigns from a statement's first words; anything unmatched is
 * other.
 */
package com.hh.frame.parser.mysql.em;

public enum MysqlStmtEnum {
	create_tab, create_index, alter_tab, other
}
