/*
 * Subclass of AbsExp that adds nothing; toString returns the text given to setValue.
 */
package com.hh.frame.parser.hh.exp;

import com.hh.frame.parser.base.exp.AbsExp;

public class PgVarExp extends AbsExp {
}
