/*
 * Subclass of DbCreateTabStmt that adds nothing; it prints and reports like it.
 */
package com.hh.frame.parser.hh.create;

import com.hh.frame.parser.db_stmt.stmt.DbCreateTabStmt;

public class PgCreateTab extends DbCreateTabStmt {
}
