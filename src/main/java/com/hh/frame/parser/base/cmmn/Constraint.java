/*
 * Holds one table constraint and prints it as a constraint clause. Both column lists start empty,
 * so addRefCol works without setup, while the setters replace the whole list. Only the ON DELETE
 * action is kept.
 */
package com.hh.frame.parser.base.cmmn;

import com.hh.frame.parser.base.em.ConstraintEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 约束：refCols为本表的列，fTab和fCols为外键引用的表和列
 */
public class Constraint {
	private String name;
	private ConstraintEnum conType;
	/**
	 * Referential action text such as CASCADE or SET NULL.
	 */
	private String onDelType;
	private List<String> refCols = new ArrayList<>();
	private String fTab;
	private List<String> fCols = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ConstraintEnum getConType() {
		return conType;
	}

	public void setConType(ConstraintEnum conType) {
		this.conType = conType;
	}

	public String getOnDelType() {
		return onDelType;
	}

	public void setOnDelType(String onDelType) {
		this.onDelType = onDelType;
	}

	public List<String> getRefCols() {
		return refCols;
	}

	public void setRefCols(List<String> refCols) {
		this.refCols = refCols;
	}

	public void addRefCol(String refCol) {
		refCols.add(refCol);
	}

	public String getfTab() {
		return fTab;
	}

	public void setfTab(String fTab) {
		this.fTab = fTab;
	}

	public List<String> getfCols() {
		return fCols;
	}

	public void setfCols(List<String> fCols) {
		this.fCols = fCols;
	}

	@Override
	public String toString() {
		// conType must be set, because its name is printed with underscores turned into spaces.
		// Example: name fk, FOREIGN_KEY, refCols [cust_id], fTab customers, fCols [id], onDelType
		// CASCADE give CONSTRAINT fk FOREIGN KEY (cust_id) REFERENCES customers (id) ON DELETE
		// CASCADE.
		String sql = (name == null ? "" : "CONSTRAINT " + name + " ") + conType.name().replace('_', ' ') + " (" + String.join(", ", refCols) + ")";
		// The REFERENCES part is printed only when a foreign table is set.
		if (fTab != null) {
			sql += " REFERENCES " + fTab + " (" + String.join(", ", fCols) + ")";
		}
		return onDelType == null ? sql : sql + " ON DELETE " + onDelType;
	}
}
