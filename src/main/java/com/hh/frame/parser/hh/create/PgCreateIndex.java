/*
 * Subclass of DbCreateIndex that adds nothing; its kind and text are unchanged.
 */
package com.hh.frame.parser.hh.create;

import com.hh.frame.parser.db_stmt.stmt.DbCreateIndex;

public class PgCreateIndex extends DbCreateIndex {
}
