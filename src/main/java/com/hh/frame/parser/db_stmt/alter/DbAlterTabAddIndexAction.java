/*
 * Action that adds an index to a table, built by DbStmtParser from ADD [UNIQUE|FULLTEXT|SPATIAL]
 * INDEX or KEY. The index comment is stored but not printed. colList must be set before toString
 * runs.
 */
package com.hh.frame.parser.db_stmt.alter;

import com.hh.frame.parser.base.alter.AbsAlterTabAction;

import java.util.List;

/**
 * ADD [UNIQUE|FULLTEXT|SPATIAL] INDEX
 */
public class DbAlterTabAddIndexAction extends AbsAlterTabAction {
	private String indexName;
	/**
	 * UNIQUE, FULLTEXT or SPATIAL as written, or null for a plain index.
	 */
	private String indexType;
	private List<String> colList;
	private String comment;

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public List<String> getColList() {
		return colList;
	}

	public void setColList(List<String> colList) {
		this.colList = colList;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		// Both KEY and INDEX print as INDEX. For example, FULLTEXT, ft and [body] give ADD
		// FULLTEXT INDEX ft (body).
		return "ADD " + (indexType == null ? "" : indexType + " ") + "INDEX " + (indexName == null ? "" : indexName + " ") + "(" + String.join(", ", colList) + ")";
	}
}
