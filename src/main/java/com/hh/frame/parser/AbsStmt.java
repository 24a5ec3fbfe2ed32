/*
 * Base of every statement object: getType gives its kind, and pos gives its span in the script.
 */
package com.hh.frame.parser;

/**
 * 所有语句的基类
 */
public abstract class AbsStmt {
	private Pos pos;

	public abstract Enum<?> getType();

	public Pos getPos() {
		return pos;
	}

	public void setPos(Pos pos) {
		this.pos = pos;
	}
}
