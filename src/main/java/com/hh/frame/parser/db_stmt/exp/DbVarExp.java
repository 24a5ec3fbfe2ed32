/*
 * Expression holding a raw index column name, created by DbStmtParser.CreateIndex.
 */
package com.hh.frame.parser.db_stmt.exp;

import com.hh.frame.parser.base.exp.AbsExp;

public class DbVarExp extends AbsExp {
}
