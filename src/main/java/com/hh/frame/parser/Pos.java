/*
 * Character range of a statement in the script, start inclusive and end exclusive, matching
 * String.substring.
 */
package com.hh.frame.parser;

/**
 * 语句在SQL文本中的位置
 */
public class Pos {
	private int start;
	private int end;

	public Pos(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
