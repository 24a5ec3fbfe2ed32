/*
 * Constraint kinds; Constraint.toString prints PRIMARY_KEY as PRIMARY KEY.
 */
package com.hh.frame.parser.base.em;

public enum ConstraintEnum {
	PRIMARY_KEY, UNIQUE, FOREIGN_KEY, NOT_NULL
}
