/*
 * Pins down, through fixed input and expected-output pairs, how Mysql2hhdbUtil converts MySQL
 * identifiers and column types for the target database and strips quotes; each test calls the
 * static helpers directly, with no shared state.
 */
package com.hh.frame.dbtrans.mysql2hhdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Mysql2hhdbUtilTest {

	@Test
	public void toHHdbName() {
		assertEquals("orders", Mysql2hhdbUtil.toHHdbName("`orders`"));
		// Backticks are dropped; a plain lowercase name comes out bare, while mixed case, order
		// and a name with a space come out double-quoted.
		assertEquals("\"Orders\"", Mysql2hhdbUtil.toHHdbName("Orders"));
		assertEquals("\"order\"", Mysql2hhdbUtil.toHHdbName("`order`"));
		assertEquals("\"my col\"", Mysql2hhdbUtil.toHHdbName("`my col`"));
		assertEquals("\"Quoted\"", Mysql2hhdbUtil.toHHdbName("\"Quoted\""));
		assertNull(Mysql2hhdbUtil.toHHdbName(null));
	}

	@Test
	public void mysql2hhdbType() {
		// mysql类型、非自增时的类型、自增主键时的类型
		String[][] cases = { { "tinyint(1)", "boolean", "smallserial" }, { "TINYINT(4)", "smallint", "smallserial" },
				{ "smallint(5) UNSIGNED", "int", "serial" }, { "smallint(5)", "smallint", "smallserial" }, { "INT(10) UNSIGNED", "bigint", "bigserial" },
				{ "int(11)", "int", "serial" }, { "mediumint(8)", "int", "serial" }, { "bigint(20) UNSIGNED", "decimal(20,0)", "bigserial" },
				{ "bigint(20)", "bigint", "bigserial" }, { "double", "double precision", "double precision" }, { "float", "real", "real" },
				{ "longblob", "bytea", "bytea" }, { "datetime(3)", "timestamp", "timestamp" }, { "mediumtext", "text", "text" },
				{ "varchar(20)", "varchar(20)", "varchar(20)" }, { "json", "", "" } };
		for (String[] c : cases) {
			// The MySQL type doubles as the assertion message, so a failure names its case; json
			// expects an empty string in both modes.
			assertEquals(c[0], c[1], Mysql2hhdbUtil.mysql2hhdbType(c[0], false));
			assertEquals(c[0], c[2], Mysql2hhdbUtil.mysql2hhdbType(c[0], true));
		}
	}

	@Test
	public void removeStartAndEndQuote() {
		assertEquals("abc", Mysql2hhdbUtil.removeStartAndEndQuote("\"abc\""));
		// Quotes are stripped only around lowercase text, so a mixed-case name keeps them, the
		// reverse of toHHdbName.
		assertEquals("\"Abc\"", Mysql2hhdbUtil.removeStartAndEndQuote("\"Abc\""));
		assertEquals("abc", Mysql2hhdbUtil.removeStartAndEndQuote("abc"));
		assertNull(Mysql2hhdbUtil.removeStartAndEndQuote(null));
	}
}
