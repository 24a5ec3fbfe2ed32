/*
 * Expression that holds raw text; toString returns that text, or null if none was set.
 */
package com.hh.frame.parser.base.exp;

public abstract class AbsExp {
	private String value;

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
