/*
 * Decides how an object name is written in output SQL: either left bare or wrapped in double
 * quotes, based on a fixed set of PostgreSQL reserved words.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.base.DBTypeEnum;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SqlStrUtil {

	/**
	 * PostgreSQL的保留字（包括可作函数名或类型名的保留字）
	 */
	private static final Set<String> PG_RESERVED = new HashSet<>(Arrays.asList(("all analyse analyze and any array as asc "
			+ "asymmetric authorization binary both case cast check collate collation column concurrently constraint create "
			+ "cross current_catalog current_date current_role current_schema current_time current_timestamp current_user "
			+ "default deferrable desc distinct do else end except false fetch for foreign freeze from full grant group "
			+ "having ilike in initially inner intersect into is isnull join lateral leading left like limit localtime "
			+ "localtimestamp natural not notnull null offset on only or order outer overlaps placing primary references "
			+ "returning right select session_user similar some symmetric table tablesample then to trailing true union "
			+ "unique user using variadic verbose when where window with").split(" ")));

	/**
	 * 对象名在该数据库中的写法：已加双引号的名字，或不是保留字的小写名字，原样返回；其他的加双引号
	 */
	public static String toProperDbObjName(String name, DBTypeEnum dbType) {
		// && binds tighter than ||, so a name stays bare when it is already double-quoted, or when
		// it is all lowercase, starts with a letter or underscore, and is not reserved. For
		// example, cust_id stays as is, order becomes "order", and Orders becomes "Orders". The
		// dbType argument does not affect the result.
		if (name.startsWith("\"") && name.endsWith("\"")
				|| name.matches("[a-z_][a-z0-9_$]*") && !PG_RESERVED.contains(name)) {
			return name;
		}
		return "\"" + name + "\"";
	}
}
