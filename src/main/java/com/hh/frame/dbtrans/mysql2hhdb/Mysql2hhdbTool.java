/*
 * Converts MySQL create-table, create-index and alter-table statements into hhdb statement
 * objects, and records unsupported or failed input as ConverBean entries in the caller's list
 * instead of throwing. toHHdbSqlStr renders the result of toHHdbStmt(String), which splits the
 * text with ParserUtil, reparses each piece with DbStmtParser and dispatches on the requested
 * kind. toHHdbStmt(AbsStmt) dispatches on the statement's runtime class instead. autoInfo keeps,
 * per converted table name, the first auto-increment column seen. An ALTER TABLE that sets the
 * AUTO_INCREMENT start therefore has to be converted after the column alter that declares it, on
 * the same instance.
 */
package com.hh.frame.dbtrans.mysql2hhdb;

import com.hh.frame.common.util.EnumUtil;
import com.hh.frame.dbtrans.ConverBean;
import com.hh.frame.dbtrans.ConvertEnum;
import com.hh.frame.dbtrans.mysql2hhdb.util.Mysql2hhdbUtil;
import com.hh.frame.parser.AbsStmt;
import com.hh.frame.parser.ParserUtil;
import com.hh.frame.parser.base.alter.AbsAlterTab;
import com.hh.frame.parser.base.alter.AbsAlterTabAction;
import com.hh.frame.parser.base.alter.AddTabCons;
import com.hh.frame.parser.base.alter.AlterTabColSet;
import com.hh.frame.parser.base.cmmn.Constraint;
import com.hh.frame.parser.base.em.ConstraintEnum;
import com.hh.frame.parser.base.exp.AbsExp;
import com.hh.frame.parser.db_stmt.alter.DbAlterTabAddIndexAction;
import com.hh.frame.parser.db_stmt.alter.DbAlterTabCol;
import com.hh.frame.parser.db_stmt.alter.DbAlterTabPropAction;
import com.hh.frame.parser.db_stmt.cmmn.MysqlColProp;
import com.hh.frame.parser.db_stmt.em.DbStmtEnum;
import com.hh.frame.parser.db_stmt.exp.DbVarExp;
import com.hh.frame.parser.db_stmt.stmt.DbAlterTabStmt;
import com.hh.frame.parser.db_stmt.stmt.DbCreateIndex;
import com.hh.frame.parser.db_stmt.stmt.DbCreateTabStmt;
import com.hh.frame.parser.db_stmt.stmt.gen.DbStmtParser;
import com.hh.frame.parser.hh.PgConstraint;
import com.hh.frame.parser.hh.alter.PgAlterSequence;
import com.hh.frame.parser.hh.create.PgCreateIndex;
import com.hh.frame.parser.hh.create.PgCreateSeq;
import com.hh.frame.parser.hh.create.PgCreateTab;
import com.hh.frame.parser.hh.exp.PgVarExp;
import com.hh.frame.parser.hh.stmt.PgCommentStmt;
import com.hh.frame.parser.mysql.em.MysqlStmtEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class Mysql2hhdbTool
{
	/**
	 * 转换的时候的警告信息
	 */
	private List<ConverBean> converBeanList = new ArrayList<ConverBean>();

	/**
	 * 用于记录表与自增列的关系
	 */
	private Map<String, String> autoInfo = new HashMap<>();

	/**
	 * @param converBeanList 转换的时候的警告信息
	 */
	public Mysql2hhdbTool(List<ConverBean> converBeanList)
	{
		// The caller keeps this list and reads the conversion messages from it afterwards; the
		// field's initial empty list is discarded.
		this.converBeanList = converBeanList;
	}

	/**
	 * 将mysql语句转换成hhdb语句
	 * 
	 * @param sqls mysql语句
	 * @param dbStmtEnum 语句类型
	 */
	public String toHHdbSqlStr(String sqls, DbStmtEnum dbStmtEnum) throws Exception
	{
		StringBuffer sql = new StringBuffer();

		List<AbsStmt> absStmts = toHHdbStmt(sqls, dbStmtEnum);
		if (null != absStmts)
		{
			// Each statement is rendered by its toString and terminated with ";\n", so two
			// statements give "A;\nB;\n" and input with no statements gives "".
			absStmts.forEach(stmt -> sql.append(stmt).append(";\n"));
		}

		return sql.toString();
	}

	/**
	 * 将mysql语句转换成hhdb对象
	 * 
	 * @param sqls mysql语句
	 * @param dbStmtEnum 语句类型
	 */
	public List<AbsStmt> toHHdbStmt(String sqls, DbStmtEnum dbStmtEnum) throws Exception
	{
		// Each statement's result is appended in order; empty when sqls holds no statements.
		List<AbsStmt> absStmts = new ArrayList<>();

		List<AbsStmt> stmts = ParserUtil.getMysqlStmts(sqls);
		for (AbsStmt stmt : stmts)
		{
			// checkStmt only records an error for a non-MySQL statement type; conversion of that
			// statement still continues.
			checkStmt(stmt);

			MysqlStmtEnum type = (MysqlStmtEnum) stmt.getType();
			// The statement's own source text is cut out by its position and parsed again, so the
			// chosen DbStmtParser rule sees one statement at a time.
			String mysqlSql = ParserUtil.getSql(sqls, stmt.getPos());
			DbStmtParser parser = new DbStmtParser(mysqlSql);

			// The branch follows the caller's dbStmtEnum, not the statement's own type, so every
			// statement in sqls is parsed as that one kind.
			switch (dbStmtEnum)
			{
			case create_tab:
				DbCreateTabStmt mysqlStmt = parser.CreateTabStatement();
				absStmts.addAll(toHHdbCreateTab(mysqlStmt));
				break;

			case create_index:
				DbCreateIndex dbCreateIndex = parser.CreateIndex();
				absStmts.addAll(toHhdbCreateIndex(dbCreateIndex));
				break;

			case alter_tab:
				DbAlterTabStmt dbAlterTabStmt = parser.alterTabStatement();
				absStmts.addAll(toHhAlterTabStmt(dbAlterTabStmt));
				break;

			// Unsupported kinds only record a warning.
			default:
				mysqlSql = ParserUtil.getSql(sqls, stmt.getPos());
				converBeanList.add(new ConverBean(ConvertEnum.WARNING, "不支持mysql  " + type + " 语句向hhdb转换", mysqlSql, ""));
				break;
			}
		}

		return absStmts;
	}

	/**
	 * 将mysql语句转换成hhdb语句
	 * 
	 * @param stmt mysql语句
	 */
	public List<AbsStmt> toHHdbStmt(AbsStmt stmt) throws Exception
	{
		// A null statement yields an empty list and no message.
		if (null == stmt)
		{
			return new ArrayList<>();
		}

		checkStmt(stmt);

		if (stmt instanceof DbCreateTabStmt)
		{
			return toHHdbCreateTab((DbCreateTabStmt) stmt);
		}
		else if (stmt instanceof DbCreateIndex)
		{
			return toHhdbCreateIndex((DbCreateIndex) stmt);
		}
		else if (stmt instanceof DbAlterTabStmt)
		{
			return toHhAlterTabStmt((DbAlterTabStmt) stmt);
		}

		converBeanList.add(new ConverBean(ConvertEnum.WARNING, "不支持mysql向hhdb转换", stmt.toString(), ""));
		return new ArrayList<>();
	}

	/**
	 * 将mysql语句转换成hhdb语句
	 * 
	 * @param createTab mysql语句
	 */
	private List<AbsStmt> toHHdbCreateTab(DbCreateTabStmt createTab) throws Exception
	{
		List<AbsStmt> list = new ArrayList<>();

		// Column names, MySQL types and default values are read from three parallel lists by the
		// same index.
		PgCreateTab hhCreateTab = new PgCreateTab();
		hhCreateTab.setName(Mysql2hhdbUtil.toHHdbName(createTab.getName()));
		for (int i = 0; i < createTab.getDataNames().size(); i++)
		{
			hhCreateTab.addName(Mysql2hhdbUtil.toHHdbName(createTab.getDataNames().get(i)));
			String type = Mysql2hhdbUtil.mysql2hhdbType(createTab.getDataTypes().get(i), false);

			// A blank mapped type means the column type has no hhdb equivalent. The method returns
			// the still-empty list, so the whole table is dropped and only the first bad column is
			// reported.
			if (StringUtils.isBlank(type))
			{
				converBeanList.add(new ConverBean(ConvertEnum.ERROR, "hhdb不支持的字段类型" + createTab.getDataTypes().get(i), createTab.toString(), ""));
				return list;
			}

			hhCreateTab.addType(type);
			hhCreateTab.addValue(createTab.getdValues().get(i));

		}

		// 转换带引用列的约束中的列名并加入建表语句
		createTab.getCons().stream().filter(cons -> cons.getRefCols() != null).forEach(cons -> {

			// Only constraints with non-null refCols are copied into the new table. They are
			// renamed in place, so the input statement's constraint objects change too.
			cons.setRefCols(cons.getRefCols().stream().map(r -> Mysql2hhdbUtil.toHHdbName(r)).collect(Collectors.toList()));
			cons.setName(Mysql2hhdbUtil.toHHdbName(cons.getName()));
			cons.setfTab(Mysql2hhdbUtil.toHHdbName(cons.getfTab()));
			cons.setfCols(cons.getfCols().stream().map(r -> Mysql2hhdbUtil.toHHdbName(r)).collect(Collectors.toList()));
			hhCreateTab.addCons(cons);
		});

		list.add(hhCreateTab);

		return list;
	}

	/**
	 * 将mysql语句转换成hhdb语句
	 * 
	 * @param stmt mysql语句
	 */
	private List<AbsStmt> toHhAlterTabStmt(AbsAlterTab stmt) throws Exception
	{
		List<AbsStmt> list = new ArrayList<>();

		// A fresh alter statement carries the converted table name and the source position. The
		// branches below set its action and add it to the result.
		AbsAlterTab alterTab = new DbAlterTabStmt();
		String tabName = stmt.getTabName();
		String hhdbTabName = Mysql2hhdbUtil.toHHdbName(tabName);
		alterTab.setTabName(hhdbTabName);
		alterTab.setPos(stmt.getPos());

		AbsAlterTabAction tabAction = stmt.getAction();
		if (tabAction instanceof AddTabCons)
		{
			AddTabCons addTabCons = (AddTabCons) stmt.getAction();

			AddTabCons hhdbAddTabCons = new AddTabCons();
			Constraint constraint = addTabCons.getCons();
			String consName = constraint.getName();

			PgConstraint hhdbConstraint = new PgConstraint();
			hhdbConstraint.setConType(constraint.getConType());
			hhdbConstraint.setOnDelType(constraint.getOnDelType());

			if (constraint.getfTab() != null)
			{
				hhdbConstraint.setfTab(Mysql2hhdbUtil.toHHdbName(constraint.getfTab()));
			}

			// When the constraint name equals the table name ignoring case, the lower-cased unique
			// name and an underscore are prepended. For a quoted converted name such as
			// "\"Orders\"", the quotes are stripped first and put back around the whole result, so
			// the prefix sits inside the quotes.
			if (StringUtils.isNotBlank(consName) && consName.equalsIgnoreCase(tabName))
			{
				consName = Mysql2hhdbUtil.toHHdbName(consName);

				if (consName.startsWith("\"") && consName.endsWith("\""))
				{
					consName = StringUtils.removeEnd(StringUtils.removeStart(consName, "\""), "\"");
					hhdbConstraint.setName("\"" + Mysql2hhdbUtil.getUniqueName().toLowerCase() + "_" + consName + "\"");
				}
				else
				{
					hhdbConstraint.setName(Mysql2hhdbUtil.getUniqueName().toLowerCase() + "_" + consName);
				}
			}
			else
			{
				hhdbConstraint.setName(Mysql2hhdbUtil.toHHdbName(consName));
			}

			// Referencing and foreign column names are each converted one by one, keeping their
			// order.
			List<String> hhdbRefColList = constraint.getRefCols().stream().map(p -> Mysql2hhdbUtil.toHHdbName(p)).collect(Collectors.toList());
			hhdbConstraint.setRefCols(hhdbRefColList);

			List<String> hhdbFColList = constraint.getfCols().stream().map(p -> Mysql2hhdbUtil.toHHdbName(p)).collect(Collectors.toList());
			hhdbConstraint.setfCols(hhdbFColList);

			hhdbAddTabCons.setCons(hhdbConstraint);
			alterTab.setAction(hhdbAddTabCons);
			list.add(alterTab);
		}
		else if (tabAction instanceof DbAlterTabCol)
		{
			DbAlterTabCol dbAlterTabCol = (DbAlterTabCol) tabAction;
			// Adding a column is rejected with an error, and nothing is returned for this
			// statement.
			if (dbAlterTabCol.isAdd())
			{
				converBeanList.add(new ConverBean(ConvertEnum.ERROR, "暂不支持mysql向hhdb的转换", stmt.toString(), ""));
				return list;
			}

			List<MysqlColProp> mysqlProps = dbAlterTabCol.getMysqlProps();
			// Column names, MySQL column properties and the nulls flags are parallel lists indexed
			// together.
			for (int i = 0; i < dbAlterTabCol.getColNames().size(); i++)
			{
				String colName = dbAlterTabCol.getColNames().get(i);
				String hhColName = Mysql2hhdbUtil.toHHdbName(colName);

				MysqlColProp mysqlColProp = mysqlProps.get(i);
				if (mysqlColProp.getComment() != null)
				{
					// A column comment targets "table.column" using the converted names.
					list.add(toCommentStmt("column", mysqlColProp.getComment(), hhdbTabName + "." + hhColName));
				}

				// The sequence name is built from the unquoted names: table "\"Orders\"" with
				// column id gives Orders_id_seq.
				String seqName = generateSeqName(hhdbTabName, hhColName);
				if (mysqlColProp.isAutoInc())
				{
					// The sequence is created only for the first auto-increment column seen for
					// this table. That column is also the one remembered for a later
					// AUTO_INCREMENT start.
					if (autoInfo.get(hhdbTabName) == null)
					{
						autoInfo.put(hhdbTabName, hhColName);
						// For table orders and column id, this gives CREATE SEQUENCE
						// "orders_id_seq", and the default becomes nextval('orders_id_seq'); "Orders_id_seq"
						// is named as nextval('"Orders_id_seq"').
						list.add(toCreateSeqStmt("\"" + seqName + "\""));
					}

					// The column default is set through the shared alterTab, whose action is
					// replaced here, and alterTab is added to the result.
					AlterTabColSet tabColSet = new AlterTabColSet();
					tabColSet.setColumName(hhColName);
					tabColSet.setMark("DEFAULT NEXTVAL");
					PgVarExp exp = new PgVarExp();
					// The sequence name goes through toHHdbName and is wrapped as ('name') to form
					// the argument of NEXTVAL.
					exp.setValue("('" + Mysql2hhdbUtil.toHHdbName(seqName) + "')");
					tabColSet.setExp(exp);
					alterTab.setAction(tabColSet);
					list.add(alterTab);
				}

				// 添加not null约束
				if (!dbAlterTabCol.getNulls().get(i))
				{
					// A column whose nulls flag is false gets its own ALTER TABLE ... NOT NULL
					// statement, added after any comment and default statements for that column.
					list.add(toNotStmt(hhdbTabName, hhColName));
				}
			}
		}
		else if (tabAction instanceof DbAlterTabAddIndexAction)
		{
			DbAlterTabAddIndexAction dbAlterTabAddIndexAction = (DbAlterTabAddIndexAction) tabAction;

			String indexName = dbAlterTabAddIndexAction.getIndexName();
			PgCreateIndex hhdbCreateIndex = new PgCreateIndex();
			hhdbCreateIndex.setName(Mysql2hhdbUtil.toHHdbName(indexName));

			String indexType = dbAlterTabAddIndexAction.getIndexType();
			// Only an index type equal to "unique" (ignoring case) makes a unique index; every
			// other type, including fulltext, gives a plain index.
			hhdbCreateIndex.setUnique(StringUtils.equalsIgnoreCase(indexType, "unique"));

			hhdbCreateIndex.setTabName(hhdbTabName);

			List<AbsExp> exps = new ArrayList<>();
			// Each indexed column becomes a DbVarExp holding its converted name, in the original
			// order.
			for (int i = 0; i < dbAlterTabAddIndexAction.getColList().size(); i++)
			{
				String col = dbAlterTabAddIndexAction.getColList().get(i);
				DbVarExp hhVarExp = new DbVarExp();
				hhVarExp.setValue(Mysql2hhdbUtil.toHHdbName(col));
				exps.add(hhVarExp);
			}

			hhdbCreateIndex.setExps(exps);

			// hhdb暂不支持fulltext索引类型
			if (StringUtils.equalsIgnoreCase(indexType, "fulltext"))
			{
				// The fulltext index is still emitted as a plain index. The warning carries both
				// the MySQL text and the hhdb text so the user can see the substitution.
				converBeanList.add(new ConverBean(ConvertEnum.WARNING, "hhdb不支持fulltext索引类型：" + indexType, stmt.toString(), hhdbCreateIndex.toString()));
			}

			list.add(hhdbCreateIndex);

			// 添加注释
			if (dbAlterTabAddIndexAction.getComment() != null)
			{
				// The comment statement is added after the create-index statement it describes.
				list.add(toCommentStmt("index", dbAlterTabAddIndexAction.getComment(), Mysql2hhdbUtil.toHHdbName(indexName)));
			}
		}
		else if (tabAction instanceof DbAlterTabPropAction)
		{
			// 表注释或自增起始值
			DbAlterTabPropAction dbAlterTabPropAction = (DbAlterTabPropAction) tabAction;
			// A table comment and an auto-increment start on the same action are both converted.
			if (dbAlterTabPropAction.getComment() != null)
			{
				list.add(toCommentStmt("table", dbAlterTabPropAction.getComment(), hhdbTabName));
			}
			if (dbAlterTabPropAction.getAutoIncNum() != null)
			{
				// Without a column recorded by an earlier auto-increment alter on this instance,
				// the start value cannot be applied. The list returned may already hold the table
				// comment.
				if (autoInfo.get(hhdbTabName) == null)
				{
					converBeanList.add(new ConverBean(ConvertEnum.ERROR, "无法获取自增列信息", stmt.toString(), ""));
					return list;
				}

				// For table orders with recorded column id, this alters sequence "orders_id_seq"
				// to start at the given number.
				String seqName = generateSeqName(hhdbTabName, autoInfo.get(hhdbTabName));
				list.add(toAlterSeqStmt("\"" + seqName + "\"", dbAlterTabPropAction.getAutoIncNum()));
			}
		}
		else
		{
			// Any other alter action is reported as an error, and an empty list is returned.
			converBeanList.add(new ConverBean(ConvertEnum.ERROR, "暂不支持mysql向hhdb的转换", stmt.toString(), ""));
		}

		return list;

	}

	/**
	 * 将mysql语句转换成hhdb语句
	 * 
	 * @param dbCreateIndex mysql对象
	 */
	private List<AbsStmt> toHhdbCreateIndex(DbCreateIndex dbCreateIndex) throws Exception
	{
		List<AbsStmt> list = new ArrayList<>();

		PgCreateIndex createIndex = new PgCreateIndex();

		// The unique flag is only ever set, never cleared, so a non-unique MySQL index keeps the
		// PgCreateIndex default.
		if (dbCreateIndex.isUnique())
		{
			createIndex.setUnique(true);
		}

		String indexName = Mysql2hhdbUtil.toHHdbName(dbCreateIndex.getName());
		String tableName = Mysql2hhdbUtil.toHHdbName(dbCreateIndex.getTabName());

		List<AbsExp> exps = new ArrayList<>();
		for (int i = 0; i < dbCreateIndex.getExps().size(); i++)
		{
			AbsExp exp = dbCreateIndex.getExps().get(i);
			DbVarExp hhVarExp = new DbVarExp();
			// Each index expression is rendered to text and converted as a name, whatever kind of
			// expression it was.
			hhVarExp.setValue(Mysql2hhdbUtil.toHHdbName(exp.toString()));
			exps.add(hhVarExp);

			// The converted expression is also written back into the input statement's list, so
			// the caller's DbCreateIndex is changed.
			dbCreateIndex.getExps().set(i, hhVarExp);
		}

		createIndex.setTabName(tableName);
		createIndex.setName(indexName);
		createIndex.setExps(exps);
		// Column sort orders are passed through unchanged, matched to the expressions by position.
		createIndex.setOrders(dbCreateIndex.getOrders());

		list.add(createIndex);

		return list;
	}

	/**
	 * 生成添加注释相关信息
	 * 
	 * @param objType 对象类型
	 * @param comment 注释
	 * @param name 对象名
	 */
	private PgCommentStmt toCommentStmt(String objType, String comment, String name)
	{
		// Callers pass "column", "index" or "table" as the object type, with the name already
		// converted.
		PgCommentStmt hhComment = new PgCommentStmt();
		hhComment.setComment(comment);
		hhComment.setObjType(objType);
		hhComment.setName(name);
		return hhComment;
	}

	/**
	 * 创建序列
	 */
	private PgCreateSeq toCreateSeqStmt(String name)
	{
		PgCreateSeq pgCreateSeq = new PgCreateSeq();
		pgCreateSeq.setName(name);
		// A new sequence starts at 1; a later AUTO_INCREMENT table option changes this through
		// toAlterSeqStmt.
		pgCreateSeq.setStart(BigDecimal.ONE);

		return pgCreateSeq;
	}

	/**
	 * 重置序列
	 */
	private PgAlterSequence toAlterSeqStmt(String name, Integer startNum)
	{
		PgAlterSequence pgAlterSequence = new PgAlterSequence();
		pgAlterSequence.setName(name);
		// startNum is unboxed here; the only caller checks it for null before calling.
		pgAlterSequence.setStart(new BigDecimal(startNum));

		return pgAlterSequence;
	}

	/**
	 * 添加not null约束
	 */
	private DbAlterTabStmt toNotStmt(String tableName, String colName)
	{
		DbAlterTabStmt notNullStmt = new DbAlterTabStmt();
		notNullStmt.setTabName(tableName);
		AddTabCons hhdbNotNull = new AddTabCons();

		// NOT NULL is expressed as a table constraint whose single referenced column is the target
		// column.
		Constraint constraint = new Constraint();
		constraint.setConType(ConstraintEnum.NOT_NULL);
		constraint.addRefCol(colName);
		hhdbNotNull.setCons(constraint);

		notNullStmt.setAction(hhdbNotNull);
		return notNullStmt;
	}

	private void checkStmt(AbsStmt stmt) throws Exception
	{
		// The statement's type name is looked up among MysqlStmtEnum constants. With a null list
		// the check records nothing.
		if (!EnumUtil.contain(MysqlStmtEnum.class, stmt.getType().name()) && converBeanList != null)
		{
			converBeanList.add(new ConverBean(ConvertEnum.ERROR, "Cannot covert none Mysql Statement to hhdb", stmt.toString(), null));
		}
	}

	/**
	 * 生成序列名称
	 */
	private String generateSeqName(String tableName, String colName)
	{
		// Only a pair of surrounding quotes is removed, so "\"a\"" becomes a while a name quoted
		// on one side only is kept as it is.
		if (tableName.startsWith("\"") && tableName.endsWith("\""))
		{
			tableName = StringUtils.removeEnd(StringUtils.removeStart(tableName, "\""), "\"");
		}

		if (colName.startsWith("\"") && colName.endsWith("\""))
		{
			colName = StringUtils.removeEnd(StringUtils.removeStart(colName, "\""), "\"");
		}

		return tableName + "_" + colName + "_seq";
	}
}
