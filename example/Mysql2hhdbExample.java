/*
 * Reads the MySQL script named by the first argument as UTF-8 and splits it into statements. Each
 * statement is converted and printed in order, and a failing statement prints as a "-- message"
 * line. Once every statement is done, the notes the tool collected in the shared list print as
 * comment lines.
 */
import com.hh.frame.dbtrans.ConverBean;
import com.hh.frame.dbtrans.mysql2hhdb.Mysql2hhdbTool;
import com.hh.frame.parser.AbsStmt;
import com.hh.frame.parser.ParserUtil;
import com.hh.frame.parser.db_stmt.em.DbStmtEnum;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * 把命令行给出的mysql脚本文件转换成hhdb的SQL并打印；出错的语句和转换时的提示打印为 -- 注释行
 */
public class Mysql2hhdbExample {

	public static void main(String[] args) throws Exception {
		String sqls = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
		List<ConverBean> messages = new ArrayList<>();
		Mysql2hhdbTool tool = new Mysql2hhdbTool(messages);
		for (AbsStmt stmt : ParserUtil.getMysqlStmts(sqls)) {
			try {
				// valueOf maps by name, which works because each MysqlStmtEnum constant has a
				// DbStmtEnum constant of the same name.
				System.out.print(tool.toHHdbSqlStr(ParserUtil.getSql(sqls, stmt.getPos()), DbStmtEnum.valueOf(stmt.getType().name())));
			} catch (Exception e) {
				System.out.println("-- " + e.getMessage());
			}
		}
		for (ConverBean message : messages) {
			// Collapsing whitespace keeps multi-line SQL on a single comment line.
			System.out.println(("-- " + message.getType() + " " + message.getMessage() + ": " + message.getSourceSql() + " -> " + message.getTargetSql()).replaceAll("\\s+", " "));
		}
	}
}
