/*
 * Splits a MySQL script into statements using one regex tokenizer. Each statement gets a rough
 * kind taken from its first words and a Pos that locates its text. TOKEN is also reused by
 * DbStmtParser.
 */
package com.hh.frame.parser;

import com.hh.frame.parser.mysql.em.MysqlStmtEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParserUtil {

	/**
	 * mysql的词：空白和注释时第1组为null，否则第1组为引号串、名字、数字或单个符号
	 */
	public static final Pattern TOKEN = Pattern.compile("\\s+|#.*|--(?!\\S).*|/\\*[\\s\\S]*?\\*/"
			+ "|((?:[bxnBXN]|_\\w+)?'(?:[^'\\\\]++|\\\\[\\s\\S]|'')*+'|\"(?:[^\"\\\\]++|\\\\[\\s\\S]|\"\")*+\"|`(?:[^`]++|``)*+`|[\\w$.\\u0080-\\uffff]+|[\\s\\S])");

	/**
	 * 把mysql脚本按引号、反引号和注释以外的分号拆成语句，只有空白和注释的部分不算语句
	 */
	public static List<AbsStmt> getMysqlStmts(String sqls) {
		List<AbsStmt> stmts = new ArrayList<>();
		Matcher m = TOKEN.matcher(sqls);
		// head collects the uppercased leading tokens, start is the offset of the current
		// statement's first token (-1 while none has been seen), and end is the end of its last
		// real token.
		String head = "";
		int start = -1;
		int end = 0;
		boolean found;
		do {
			found = m.find();
			// Once input runs out, a synthetic ";" flushes a final statement that has no
			// semicolon. A ";" inside a quoted string is part of that string's token, so it never
			// splits a statement.
			String token = found ? m.group(1) : ";";
			if (token == null) {
				continue;
			}
			if (token.equals(";")) {
				if (start >= 0) {
					stmts.add(newStmt(type(head), sqls.substring(start, end), new Pos(start, end)));
				}
				head = "";
				start = -1;
			} else {
				if (start < 0) {
					start = m.start();
				}
				if (head.length() < 30) {
					// Growth stops once head reaches 30 characters. For example, "create table t
					// (a int)" gives "CREATE TABLE T ( A INT ) ", which type() classifies as
					// create_tab.
					head += token.toUpperCase() + " ";
				}
				// Because end is taken from the last real token, trailing whitespace and comments
				// stay out of the statement text.
				end = m.end();
			}
		} while (found);
		return stmts;
	}

	/**
	 * 语句的文本，不带分号
	 */
	public static String getSql(String sqls, Pos pos) {
		// Expects a Pos from getMysqlStmts; the end offset is exclusive and falls before the
		// semicolon.
		return sqls.substring(pos.getStart(), pos.getEnd());
	}

	private static MysqlStmtEnum type(String head) {
		if (head.matches("CREATE (TEMPORARY )?TABLE [\\s\\S]*")) {
			return MysqlStmtEnum.create_tab;
		} else if (head.matches("CREATE ((UNIQUE|FULLTEXT|SPATIAL) )?INDEX [\\s\\S]*")) {
			return MysqlStmtEnum.create_index;
		} else if (head.matches("ALTER (IGNORE )?TABLE [\\s\\S]*")) {
			return MysqlStmtEnum.alter_tab;
		}
		return MysqlStmtEnum.other;
	}

	private static AbsStmt newStmt(MysqlStmtEnum type, String sql, Pos pos) {
		// The anonymous statement reports the kind from type() and prints its own source text.
		AbsStmt stmt = new AbsStmt() {
			@Override
			public MysqlStmtEnum getType() {
				return type;
			}

			@Override
			public String toString() {
				return sql;
			}
		};
		stmt.setPos(pos);
		return stmt;
	}
}
