/*
 * JUnit 4 tests that pass SQL through Mysql2hhdbTool and check both the produced text and the
 * notes the tool appends to its list. JUnit creates a fresh instance for each test method, so
 * messages and tool start empty each time. Calls within one test share the tool, and later results
 * can depend on earlier calls.
 */
package com.hh.frame.dbtrans.mysql2hhdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hh.frame.dbtrans.ConverBean;
import com.hh.frame.parser.AbsStmt;
import com.hh.frame.parser.db_stmt.em.DbStmtEnum;
import com.hh.frame.parser.db_stmt.stmt.gen.DbStmtParser;
import com.hh.frame.parser.hh.create.PgCreateSeq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class Mysql2hhdbToolTest {
	private List<ConverBean> messages = new ArrayList<>();
	private Mysql2hhdbTool tool = new Mysql2hhdbTool(messages);

	private String convert(String sql, DbStmtEnum kind) throws Exception {
		return tool.toHHdbSqlStr(sql, kind);
	}

	private List<String> messages() {
		// Reduces each note to "TYPE sourceSql" for comparison.
		return messages.stream().map(m -> m.getType() + " " + m.getSourceSql()).collect(Collectors.toList());
	}

	@Test
	public void createTable() throws Exception {
		// Shows that backticks and int(11) lengths are removed, KEY `k` and ON UPDATE NO ACTION
		// disappear, ENGINE is ignored, and each statement ends with ";\n".
		assertEquals("CREATE TABLE orders (id int NOT NULL, total decimal(10,2) DEFAULT '0.00', cust_id int, PRIMARY KEY (id), "
				+ "CONSTRAINT fk_cust FOREIGN KEY (cust_id) REFERENCES customers (id) ON DELETE CASCADE);\n",
				convert("CREATE TABLE `orders` (`id` int(11) NOT NULL AUTO_INCREMENT, `total` decimal(10,2) DEFAULT '0.00', `cust_id` int(11), "
						+ "KEY `k` (`cust_id`), PRIMARY KEY (`id`), CONSTRAINT `fk_cust` FOREIGN KEY (`cust_id`) REFERENCES `customers` (`id`) "
						+ "ON DELETE CASCADE ON UPDATE NO ACTION) ENGINE=InnoDB;", DbStmtEnum.create_tab));
		assertTrue(messages.isEmpty());
	}

	@Test
	public void createIndexesOfOneScript() throws Exception {
		// A single call with two statements yields both. `Idx` becomes "Idx" because it contains
		// an uppercase letter, and the (10) prefix is dropped.
		assertEquals("CREATE UNIQUE INDEX idx_a ON t (a, b DESC);\nCREATE INDEX \"Idx\" ON t (c);\n",
				convert("CREATE UNIQUE INDEX idx_a ON `t` (`a`(10), b DESC); CREATE INDEX `Idx` ON t (c)", DbStmtEnum.create_index));
	}

	@Test
	public void alterAddConstraint() throws Exception {
		// The constraint name comes out as hh__ followed by digits and _orders, and the table name
		// is quoted.
		assertTrue(convert("ALTER TABLE `Orders` ADD CONSTRAINT `orders` PRIMARY KEY (`id`)", DbStmtEnum.alter_tab)
				.matches("ALTER TABLE \"Orders\" ADD CONSTRAINT hh__\\d+_orders PRIMARY KEY \\(id\\);\n"));
		assertEquals("ALTER TABLE items ADD CONSTRAINT fk FOREIGN KEY (cust_id) REFERENCES \"Customers\" (id) ON DELETE SET NULL;\n",
				convert("ALTER TABLE items ADD CONSTRAINT fk FOREIGN KEY (cust_id) REFERENCES `Customers` (`id`) ON DELETE SET NULL", DbStmtEnum.alter_tab));
	}

	@Test
	public void alterModifyThenAutoIncrement() throws Exception {
		// One MODIFY with AUTO_INCREMENT and COMMENT expands into four statements in this order:
		// the column comment, a sequence named after the table and column, a nextval default, and
		// NOT NULL.
		assertEquals("COMMENT ON column \"Orders\".id IS 'order id';\nCREATE SEQUENCE \"Orders_id_seq\" START WITH 1;\n"
				+ "ALTER TABLE \"Orders\" ALTER COLUMN id SET DEFAULT NEXTVAL('\"Orders_id_seq\"');\nALTER TABLE \"Orders\" ALTER COLUMN id SET NOT NULL;\n",
				convert("ALTER TABLE `Orders` MODIFY `id` int(11) NOT NULL AUTO_INCREMENT COMMENT 'order id'", DbStmtEnum.alter_tab));
		assertEquals("ALTER SEQUENCE \"Orders_id_seq\" RESTART WITH 100;\n", convert("ALTER TABLE `Orders` AUTO_INCREMENT=100", DbStmtEnum.alter_tab));
	}

	@Test
	public void alterAddIndex() throws Exception {
		assertEquals("CREATE UNIQUE INDEX uk ON t (a, b);\nCOMMENT ON index uk IS 'x';\n",
				convert("ALTER TABLE t ADD UNIQUE KEY `uk` (`a`,`b`) COMMENT 'x'", DbStmtEnum.alter_tab));
		// FULLTEXT becomes a plain index and leaves a WARNING; the UNIQUE statement above leaves
		// none.
		assertEquals("CREATE INDEX ft ON t (body);\n", convert("ALTER TABLE t ADD FULLTEXT KEY ft (body)", DbStmtEnum.alter_tab));
		assertEquals(Arrays.asList("WARNING ALTER TABLE t ADD FULLTEXT INDEX ft (body)"), messages());
	}

	@Test
	public void alterCommentAndAutoIncrement() throws Exception {
		// Only prepares the t_id_seq sequence; the output of this call is not checked.
		convert("ALTER TABLE t MODIFY id int NOT NULL AUTO_INCREMENT", DbStmtEnum.alter_tab);
		assertEquals("COMMENT ON table t IS 'all';\nALTER SEQUENCE \"t_id_seq\" RESTART WITH 5;\n",
				convert("ALTER TABLE t COMMENT 'all', AUTO_INCREMENT=5", DbStmtEnum.alter_tab));
	}

	@Test
	public void toHHdbStmtOfStatementObjects() throws Exception {
		assertEquals("[CREATE INDEX i ON t (a)]", tool.toHHdbStmt(new DbStmtParser("CREATE INDEX i ON `t` (`a`)").CreateIndex()).toString());
		// A null statement yields an empty list.
		assertTrue(tool.toHHdbStmt((AbsStmt) null).isEmpty());
		PgCreateSeq seq = new PgCreateSeq();
		seq.setName("s");
		seq.setStart(BigDecimal.ONE);
		assertTrue(tool.toHHdbStmt(seq).isEmpty());
		// The PgCreateSeq input produced an ERROR and then a WARNING, both quoting its toString
		// text.
		assertEquals(Arrays.asList("ERROR CREATE SEQUENCE s START WITH 1", "WARNING CREATE SEQUENCE s START WITH 1"), messages());
	}

	@Test
	public void unconvertedStatementsRecordMessages() throws Exception {
		assertEquals("", convert("INSERT INTO t VALUES (1)", DbStmtEnum.other));
		assertEquals("", convert("ALTER TABLE t ADD COLUMN c int(11) AFTER id", DbStmtEnum.alter_tab));
		assertEquals("", convert("ALTER TABLE t DROP COLUMN c", DbStmtEnum.alter_tab));
		assertEquals("", convert("CREATE TABLE t (k enum('a','b'))", DbStmtEnum.create_tab));
		assertEquals("", convert("ALTER TABLE t AUTO_INCREMENT=5", DbStmtEnum.alter_tab));
		// Notes follow call order. ADD COLUMN with AFTER is reported as "ADD COLUMN c" because
		// DbAlterTabCol prints names only, and DROP is reported as a statement with no action.
		assertEquals(Arrays.asList("WARNING INSERT INTO t VALUES (1)", "ERROR ALTER TABLE t ADD COLUMN c", "ERROR ALTER TABLE t",
				"ERROR CREATE TABLE t (k enum('a','b'))", "ERROR ALTER TABLE t AUTO_INCREMENT=5"), messages());
	}

	@Test
	public void unreadableTextThrows() {
		assertEquals("Expected INDEX but found 'TABLE' at position 7",
				assertThrows(IllegalArgumentException.class, () -> convert("CREATE TABLE t (a int)", DbStmtEnum.create_index)).getMessage());
		// The second action fails on KEY at offset 39, before KEY is consumed.
		assertEquals("Expected one action but found 'KEY' at position 39",
				assertThrows(IllegalArgumentException.class, () -> convert("ALTER TABLE t ADD PRIMARY KEY (a), ADD KEY k (b)", DbStmtEnum.alter_tab)).getMessage());
		// CHECK inside a column definition fails at offset 22.
		assertEquals("Expected a column attribute but found 'CHECK' at position 22",
				assertThrows(IllegalArgumentException.class, () -> convert("CREATE TABLE t (a int CHECK (a > 0))", DbStmtEnum.create_tab)).getMessage());
	}
}
