/*
 * CREATE TABLE statement. Column names, types and defaults are kept in three parallel lists, one
 * entry each per column from DbStmtParser.column. cons holds both inline and table-level
 * constraints. toString folds NOT NULL into each column definition and prints every other
 * constraint after all columns.
 */
package com.hh.frame.parser.db_stmt.stmt;

import com.hh.frame.parser.AbsStmt;
import com.hh.frame.parser.base.cmmn.Constraint;
import com.hh.frame.parser.base.em.ConstraintEnum;
import com.hh.frame.parser.db_stmt.em.DbStmtEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 建表语句：列名、类型、默认值按列的位置对应
 */
public class DbCreateTabStmt extends AbsStmt {
	private String name;
	private List<String> dataNames = new ArrayList<>();
	private List<String> dataTypes = new ArrayList<>();
	/**
	 * Holds a null entry for a column without a DEFAULT, which keeps the lists aligned.
	 */
	private List<String> dValues = new ArrayList<>();
	private List<Constraint> cons = new ArrayList<>();

	@Override
	public DbStmtEnum getType() {
		return DbStmtEnum.create_tab;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getDataNames() {
		return dataNames;
	}

	public void addName(String dataName) {
		dataNames.add(dataName);
	}

	public List<String> getDataTypes() {
		return dataTypes;
	}

	public void addType(String dataType) {
		dataTypes.add(dataType);
	}

	public List<String> getdValues() {
		return dValues;
	}

	public void addValue(String dValue) {
		dValues.add(dValue);
	}

	public List<Constraint> getCons() {
		return cons;
	}

	public void addCons(Constraint constraint) {
		cons.add(constraint);
	}

	@Override
	public String toString() {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < dataNames.size(); i++) {
			String col = dataNames.get(i) + " " + dataTypes.get(i) + (dValues.get(i) == null ? "" : " DEFAULT " + dValues.get(i));
			for (Constraint c : cons) {
				// The match is an exact string comparison, so the constraint must store the column
				// name spelled exactly as in dataNames, backticks included.
				if (c.getConType() == ConstraintEnum.NOT_NULL && c.getRefCols().contains(dataNames.get(i))) {
					col += " NOT NULL";
				}
			}
			items.add(col);
		}
		// Non-NOT NULL constraints print in list order after the columns, so an inline PRIMARY KEY
		// comes out as a table-level PRIMARY KEY (id). Example: columns id int and total
		// decimal(10,2) DEFAULT '0.00', with NOT_NULL and PRIMARY_KEY on id, give CREATE TABLE
		// orders (id int NOT NULL, total decimal(10,2) DEFAULT '0.00', PRIMARY KEY (id)).
		cons.stream().filter(c -> c.getConType() != ConstraintEnum.NOT_NULL).forEach(c -> items.add(c.toString()));
		return "CREATE TABLE " + name + " (" + String.join(", ", items) + ")";
	}
}
