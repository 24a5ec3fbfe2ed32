/*
 * Subclass of Constraint that adds nothing and behaves exactly like it.
 */
package com.hh.frame.parser.hh;

import com.hh.frame.parser.base.cmmn.Constraint;

public class PgConstraint extends Constraint {
}
