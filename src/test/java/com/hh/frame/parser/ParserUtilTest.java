/*
 * Checks that ParserUtil.getMysqlStmts splits a MySQL script into typed statements, rebuilding
 * each statement's text from its position with getSql.
 */
package com.hh.frame.parser;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

public class ParserUtilTest {

	@Test
	public void getMysqlStmtsSplitsAtSemicolonsOutsideQuotesAndComments() {
		String sqls = "-- orders; table\nCREATE TABLE t (a varchar(5) DEFAULT ';', b text COMMENT \"x;\");\n/* ; */ alter IGNORE table t ADD KEY k (a)  ;\n"
				+ "# note ;\ncreate unique index i on t (`a;`);\nINSERT INTO t VALUES ('it''s;')\n;  /* end */ ;";
		assertEquals(Arrays.asList("create_tab CREATE TABLE t (a varchar(5) DEFAULT ';', b text COMMENT \"x;\")", "alter_tab alter IGNORE table t ADD KEY k (a)",
				"create_index create unique index i on t (`a;`)", "other INSERT INTO t VALUES ('it''s;')"),
				ParserUtil.getMysqlStmts(sqls).stream().map(s -> s.getType() + " " + ParserUtil.getSql(sqls, s.getPos())).collect(Collectors.toList()));
	}
}
