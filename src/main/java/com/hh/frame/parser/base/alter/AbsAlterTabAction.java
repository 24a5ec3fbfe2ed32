package com.hh.frame.parser.base.alter;

/**
 * ALTER TABLE 的动作
 */
public abstract class AbsAlterTabAction {
}
