/*
 * Recursive-descent reader for one MySQL CREATE TABLE, CREATE INDEX or ALTER TABLE statement. The
 * constructor tokenizes the text once with ParserUtil.TOKEN. Each public entry point then moves
 * one cursor i forward through helpers (is, accept, expect, next, name) that all read the token at
 * i. i is never reset, so a second call continues where the first stopped. Any syntax that is not
 * understood raises an IllegalArgumentException from error, naming what was expected and the
 * character offset where it failed.
 */
package com.hh.frame.parser.db_stmt.stmt.gen;

import com.hh.frame.parser.ParserUtil;
import com.hh.frame.parser.base.alter.AbsAlterTabAction;
import com.hh.frame.parser.base.alter.AddTabCons;
import com.hh.frame.parser.base.cmmn.Constraint;
import com.hh.frame.parser.base.em.ConstraintEnum;
import com.hh.frame.parser.base.exp.AbsExp;
import com.hh.frame.parser.db_stmt.alter.DbAlterTabAddIndexAction;
import com.hh.frame.parser.db_stmt.alter.DbAlterTabCol;
import com.hh.frame.parser.db_stmt.alter.DbAlterTabPropAction;
import com.hh.frame.parser.db_stmt.cmmn.MysqlColProp;
import com.hh.frame.parser.db_stmt.exp.DbVarExp;
import com.hh.frame.parser.db_stmt.stmt.DbAlterTabStmt;
import com.hh.frame.parser.db_stmt.stmt.DbCreateIndex;
import com.hh.frame.parser.db_stmt.stmt.DbCreateTabStmt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 读一条mysql的 CREATE TABLE、CREATE INDEX 或 ALTER TABLE 语句。名字、字面量和默认值按原样保留（包括反引号），
 * 读不懂的文本抛出异常，说明在哪里遇到了什么。
 */
public class DbStmtParser {
	/**
	 * tokens and starts are parallel; starts holds each token's character offset and is used only
	 * in error messages.
	 */
	private List<String> tokens = new ArrayList<>();
	private List<Integer> starts = new ArrayList<>();
	/**
	 * Once i passes the last token, peek returns "", which serves as the end marker. No real token
	 * is empty, because every group-1 alternative consumes at least one character.
	 */
	private int i;

	public DbStmtParser(String sql) {
		Matcher m = ParserUtil.TOKEN.matcher(sql);
		while (m.find()) {
			if (m.group(1) != null) {
				tokens.add(m.group(1));
				starts.add(m.start());
			}
		}
		// Drops one trailing semicolon so that the end checks see the real end of the statement.
		if (!tokens.isEmpty() && tokens.get(tokens.size() - 1).equals(";")) {
			tokens.remove(tokens.size() - 1);
		}
	}

	/**
	 * CREATE [TEMPORARY] TABLE [IF NOT EXISTS] name (item, ...) [options]
	 */
	public DbCreateTabStmt CreateTabStatement() {
		expect("CREATE");
		accept("TEMPORARY");
		expect("TABLE");
		if (accept("IF")) {
			expect("NOT");
			expect("EXISTS");
		}
		DbCreateTabStmt tab = new DbCreateTabStmt();
		tab.setName(name());
		expect("(");
		do {
			// CONSTRAINT followed directly by PRIMARY, UNIQUE, FOREIGN or CHECK has no name;
			// otherwise the next token is the name. accept runs first, so CONSTRAINT is consumed
			// either way.
			String consName = accept("CONSTRAINT") && !is("PRIMARY") && !is("UNIQUE") && !is("FOREIGN") && !is("CHECK") ? name() : null;
			if (is("PRIMARY") || is("UNIQUE") || is("FOREIGN")) {
				tab.addCons(constraint(consName));
			} else if (is("KEY") || is("INDEX") || is("FULLTEXT") || is("SPATIAL") || is("CHECK")) {
				skip();
			} else {
				column(tab);
			}
		} while (accept(","));
		// Tokens after the closing parenthesis, such as ENGINE=InnoDB, are never read and raise no
		// error.
		expect(")");
		return tab;
	}

	/**
	 * CREATE [UNIQUE|FULLTEXT|SPATIAL] INDEX name [USING x] ON table (col [(len)] [ASC|DESC], ...)
	 */
	public DbCreateIndex CreateIndex() {
		expect("CREATE");
		DbCreateIndex index = new DbCreateIndex();
		index.setUnique(accept("UNIQUE"));
		// FULLTEXT and SPATIAL are consumed but not recorded; only UNIQUE is kept.
		if (!accept("FULLTEXT")) {
			accept("SPATIAL");
		}
		expect("INDEX");
		index.setName(name());
		// The USING method name is skipped.
		if (accept("USING")) {
			next();
		}
		expect("ON");
		index.setTabName(name());
		List<String> orders = new ArrayList<>();
		List<AbsExp> exps = new ArrayList<>();
		// cols fills orders in step with the names, so exps and orders end up the same length.
		for (String col : cols(orders)) {
			DbVarExp exp = new DbVarExp();
			exp.setValue(col);
			exps.add(exp);
		}
		index.setExps(exps);
		index.setOrders(orders);
		return index;
	}

	/**
	 * ALTER [IGNORE] TABLE name 和一种动作；不能转换的动作（DROP、CHANGE、RENAME 等）得到没有动作的语句
	 */
	public DbAlterTabStmt alterTabStatement() {
		expect("ALTER");
		accept("IGNORE");
		expect("TABLE");
		DbAlterTabStmt alter = new DbAlterTabStmt();
		alter.setTabName(name());
		do {
			if (accept("ADD")) {
				boolean isCons = accept("CONSTRAINT");
				String consName = isCons && !is("PRIMARY") && !is("UNIQUE") && !is("FOREIGN") ? name() : null;
				// ADD UNIQUE without CONSTRAINT goes to the index branch below, while any ADD
				// CONSTRAINT, including CONSTRAINT x UNIQUE, becomes an AddTabCons.
				if (isCons || is("PRIMARY") || is("FOREIGN")) {
					((AddTabCons) set(alter, new AddTabCons())).setCons(constraint(consName));
				} else if (is("UNIQUE") || is("FULLTEXT") || is("SPATIAL") || is("INDEX") || is("KEY")) {
					DbAlterTabAddIndexAction index = (DbAlterTabAddIndexAction) set(alter, new DbAlterTabAddIndexAction());
					if (!is("INDEX") && !is("KEY")) {
						index.setIndexType(next());
					}
					if (!accept("INDEX")) {
						accept("KEY");
					}
					if (!is("(")) {
						index.setIndexName(name());
					}
					// Per-column ASC/DESC is read here but not kept.
					index.setColList(cols(null));
					if (accept("COMMENT")) {
						index.setComment(next());
					}
				} else {
					accept("COLUMN");
					alterColumn(alter, true);
				}
			} else if (accept("MODIFY")) {
				accept("COLUMN");
				alterColumn(alter, false);
			} else if (is("COMMENT") || is("AUTO_INCREMENT") || is("DEFAULT") || "=".equals(peek(1))) {
				DbAlterTabPropAction prop = (DbAlterTabPropAction) set(alter, new DbAlterTabPropAction());
				// Reads option, optional "=", value until a comma or the end. Options other than
				// COMMENT and AUTO_INCREMENT are dropped. DEFAULT is skipped, so DEFAULT
				// CHARSET=utf8 reads as CHARSET.
				while (!is(",") && !is("")) {
					accept("DEFAULT");
					String option = next();
					accept("=");
					String value = next();
					if (option.equalsIgnoreCase("COMMENT")) {
						prop.setComment(value);
					} else if (option.equalsIgnoreCase("AUTO_INCREMENT")) {
						// Integer.valueOf throws NumberFormatException for a value that is not a
						// decimal integer or that lies outside the int range.
						prop.setAutoIncNum(Integer.valueOf(value));
					}
				}
			} else if (alter.getAction() != null) {
				throw error("one kind of action");
			} else {
				// An unrecognised first action, such as DROP COLUMN c, moves the cursor to the
				// end. The statement then has no action, and the end check below passes.
				i = tokens.size();
			}
		} while (accept(","));
		// Anything left unread, such as a stray ")" after a column definition, raises Expected the
		// end.
		if (!is("")) {
			throw error("the end");
		}
		return alter;
	}

	/**
	 * Parses one column definition into a throwaway DbCreateTabStmt and keeps only its name, its
	 * MysqlColProp and whether NOT NULL was read. The type, default, PRIMARY KEY and UNIQUE are
	 * not carried over.
	 */
	private void alterColumn(DbAlterTabStmt alter, boolean add) {
		DbAlterTabCol alterCol = (DbAlterTabCol) set(alter, new DbAlterTabCol());
		// Only ADD sets add; several ADD COLUMN actions merge into one DbAlterTabCol through set.
		if (add) {
			alterCol.setAdd(true);
		}
		DbCreateTabStmt tab = new DbCreateTabStmt();
		alterCol.getMysqlProps().add(column(tab));
		alterCol.getColNames().add(tab.getDataNames().get(0));
		// true means nullable, because no NOT_NULL constraint was collected for the column.
		alterCol.getNulls().add(tab.getCons().stream().noneMatch(c -> c.getConType() == ConstraintEnum.NOT_NULL));
	}

	/**
	 * 语句只有一个动作：同类的列动作或表选项合在一起，其他的抛出异常
	 */
	private AbsAlterTabAction set(DbAlterTabStmt alter, AbsAlterTabAction action) {
		// Callers must use the returned object. For "COMMENT 'all', AUTO_INCREMENT=5", the second
		// call returns the first DbAlterTabPropAction, so both values land in one action. For "ADD
		// PRIMARY KEY (a), ADD KEY k (b)", the old AddTabCons and the new index action differ in
		// class, so the call throws while the cursor is still on KEY at offset 39.
		AbsAlterTabAction old = alter.getAction();
		if (old == null) {
			alter.setAction(action);
		} else if (old.getClass() != action.getClass() || !(old instanceof DbAlterTabCol || old instanceof DbAlterTabPropAction)) {
			throw error("one action");
		}
		return alter.getAction();
	}

	/**
	 * name type [attributes]
	 */
	private MysqlColProp column(DbCreateTabStmt tab) {
		String col = name();
		// The type is read with name, and an argument list is joined without spaces. For example,
		// decimal ( 10 , 2 ) gives decimal(10,2).
		String type = name();
		if (is("(")) {
			type += group();
		}
		while (is("UNSIGNED") || is("ZEROFILL")) {
			// Appended with a space, for example int(11) UNSIGNED.
			type += " " + next();
		}
		tab.addName(col);
		tab.addType(type);
		MysqlColProp prop = new MysqlColProp();
		String dValue = null;
		while (!is(",") && !is(")") && !is("")) {
			if (accept("NOT")) {
				expect("NULL");
				tab.addCons(columnCons(ConstraintEnum.NOT_NULL, col));
			} else if (accept("DEFAULT")) {
				dValue = value();
			} else if (accept("PRIMARY")) {
				expect("KEY");
				tab.addCons(columnCons(ConstraintEnum.PRIMARY_KEY, col));
			} else if (accept("UNIQUE")) {
				accept("KEY");
				tab.addCons(columnCons(ConstraintEnum.UNIQUE, col));
			} else if (accept("AUTO_INCREMENT")) {
				prop.setAutoInc(true);
			} else if (accept("COMMENT")) {
				prop.setComment(next());
			} else if (accept("ON")) {
				expect("UPDATE");
				// The ON UPDATE value is read and dropped.
				value();
			} else if (accept("CHARACTER")) {
				expect("SET");
				next();
			} else if (accept("CHARSET") || accept("COLLATE") || accept("AFTER")) {
				// The charset, collation or AFTER column name is read and dropped.
				next();
			} else if (!accept("NULL") && !accept("FIRST")) {
				throw error("a column attribute");
			}
		}
		// Called once per column, even without a DEFAULT, which keeps the three column lists
		// aligned.
		tab.addValue(dValue);
		return prop;
	}

	private Constraint columnCons(ConstraintEnum type, String col) {
		Constraint cons = new Constraint();
		cons.setConType(type);
		cons.addRefCol(col);
		return cons;
	}

	/**
	 * PRIMARY KEY (cols) | UNIQUE [KEY|INDEX] [n] (cols) | FOREIGN KEY [n] (cols) REFERENCES t (cols) [ON DELETE a] [ON UPDATE a]
	 */
	private Constraint constraint(String name) {
		Constraint cons = new Constraint();
		cons.setName(name);
		if (accept("PRIMARY")) {
			expect("KEY");
			cons.setConType(ConstraintEnum.PRIMARY_KEY);
		} else if (accept("UNIQUE")) {
			if (!accept("KEY")) {
				accept("INDEX");
			}
			cons.setConType(ConstraintEnum.UNIQUE);
		} else {
			expect("FOREIGN");
			expect("KEY");
			cons.setConType(ConstraintEnum.FOREIGN_KEY);
		}
		if (!is("(")) {
			// 索引名不用
			name();
		}
		// Prefix lengths and ASC/DESC inside the key list are dropped.
		cons.setRefCols(cols(null));
		if (cons.getConType() != ConstraintEnum.FOREIGN_KEY) {
			// 索引选项不用
			skip();
			return cons;
		}
		expect("REFERENCES");
		cons.setfTab(name());
		cons.setfCols(cols(null));
		// ON DELETE and ON UPDATE may appear in either order; the ON UPDATE action is read and
		// dropped.
		while (accept("ON")) {
			boolean delete = accept("DELETE");
			if (!delete) {
				expect("UPDATE");
			}
			String action = next();
			// Two-word actions are joined with a space: SET NULL, SET DEFAULT, NO ACTION.
			if (action.equalsIgnoreCase("SET") || action.equalsIgnoreCase("NO")) {
				action += " " + next();
			}
			if (delete) {
				cons.setOnDelType(action);
			}
		}
		return cons;
	}

	/**
	 * (col [(len)] [ASC|DESC], ...)，orders 不为 null 时记下每列的顺序
	 */
	private List<String> cols(List<String> orders) {
		List<String> cols = new ArrayList<>();
		expect("(");
		do {
			cols.add(name());
			if (is("(")) {
				// A prefix length such as `a`(10) is read and dropped.
				group();
			}
			String order = accept("ASC") ? "ASC" : accept("DESC") ? "DESC" : null;
			if (orders != null) {
				orders.add(order);
			}
		} while (accept(","));
		expect(")");
		return cols;
	}

	/**
	 * 字面量、NULL、带符号的数字或 CURRENT_TIMESTAMP[(n)]
	 */
	private String value() {
		String value = next();
		// TOKEN makes - or + a separate token, so "-" then "1" joins into -1.
		if (value.equals("-") || value.equals("+")) {
			value += next();
		}
		// Keeps an argument list such as CURRENT_TIMESTAMP(3).
		return is("(") ? value + group() : value;
	}

	/**
	 * 括号里的内容，连同括号
	 */
	private String group() {
		// Callers check that the cursor is on "(". Tokens are joined without spaces and depth
		// tracks nesting, so ( a > ( 0 ) ) returns (a>(0)). An unbalanced group runs out of
		// tokens, and next throws Expected more.
		String text = "";
		int depth = 0;
		do {
			String token = next();
			depth += token.equals("(") ? 1 : token.equals(")") ? -1 : 0;
			text += token;
		} while (depth > 0);
		return text;
	}

	/**
	 * 跳到本项结束的逗号或右括号
	 */
	private void skip() {
		// Nested groups are consumed whole, so their inner commas do not stop the skip. The
		// stopping comma or ")" is left for the caller.
		while (!is(",") && !is(")") && !is("")) {
			if (is("(")) {
				group();
			} else {
				i++;
			}
		}
	}

	private String name() {
		// A name must start with a word character, $, backtick, double quote or non-ASCII
		// character, and any quotes stay in the result. Keywords pass as well. At the end, peek
		// gives "", which fails the pattern.
		if (!peek(0).matches("(?s)[\\w$`\"\\u0080-\\uffff].*")) {
			throw error("a name");
		}
		return tokens.get(i++);
	}

	private String next() {
		if (is("")) {
			throw error("more");
		}
		return tokens.get(i++);
	}

	private String peek(int k) {
		return i + k < tokens.size() ? tokens.get(i + k) : "";
	}

	private boolean is(String word) {
		// The comparison is case-insensitive; is("") is true only at the end.
		return peek(0).equalsIgnoreCase(word);
	}

	private boolean accept(String word) {
		if (is(word)) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(String word) {
		if (!accept(word)) {
			throw error(word);
		}
	}

	private IllegalArgumentException error(String expected) {
		// Offsets come from starts. For example, CREATE TABLE t (a int) read as an index fails at
		// TABLE, offset 7.
		return new IllegalArgumentException("Expected " + expected + " but found " + (is("") ? "the end" : "'" + peek(0) + "' at position " + starts.get(i)));
	}
}
