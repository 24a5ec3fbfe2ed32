/*
 * Converts MySQL identifiers and column type strings into names and types for hhdb. The name
 * conversion strips one pair of enclosing backticks and then hands the name to SqlStrUtil for
 * hhdb-specific handling. The type conversion tests the type string's prefix against an ordered
 * chain of MySQL type families and returns a target type, using serial variants for auto-increment
 * primary keys. Both methods are static and share no state.
 */
package com.hh.frame.dbtrans.mysql2hhdb.util;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.util.db.SqlStrUtil;
import com.hh.frame.dbtrans.TransBaseUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class Mysql2hhdbUtil extends TransBaseUtil {
    /**
     * 一个SQL对象名转换成HHdb的名字
     *
     * @param objName SQL对象名
     * @return HHdb的名字
     */
    public static String toHHdbName(String objName) {
        if (objName == null) {
            return null;
        } else {
            // 处理两端的 `
            if (objName.startsWith("`") && objName.endsWith("`")) {
                // Only a name with a backtick at both ends is stripped, so "`a" keeps its
                // backtick.
                objName = objName.substring(1, objName.length() - 1);
            }
            return SqlStrUtil.toProperDbObjName(objName, DBTypeEnum.hhdb);
        }
    }

    /**
     * mysql类型转换成hhdb的类型
     *
     * @param mysqlType   原始类型 类似tinyint(2)、varchar(255)
     * @param isAutoincPk 是否自增主键
     */
    public static String mysql2hhdbType(String mysqlType, boolean isAutoincPk) {

        // 提取第一对括号里面的字符串
        String regex = "(?<=\\()[^\\)]+";
        Pattern pattern = Pattern.compile(regex);
        // mysqlType must be non-null because the matcher is built on it. The lookbehind takes the
        // text after the first "(" up to the next ")", so "decimal(10,2)" gives "10,2" and "int"
        // leaves tempStr empty.
        Matcher matcher = pattern.matcher(mysqlType);
        String tempStr = "";
        if (matcher.find()) {
            tempStr = matcher.group();
        }

        // Integer section
        // tinyint --> BOOLEAN or smallint
        if (StringUtils.startsWithIgnoreCase(mysqlType, "tinyint")) {
            // The auto-increment check comes first, so a tinyint(1) primary key becomes
            // smallserial, not boolean. A tinyint(1) that is not a key gives tempStr "1" and maps
            // to boolean, while tinyint(4) maps to smallint.
            if (isAutoincPk) {
                return "smallserial";
            } else if ("1".equals(tempStr)) {
                return "boolean";
            } else {
                return "smallint";
            }
        } else if (StringUtils.startsWithIgnoreCase(mysqlType, "smallint")) {
            // smallint unsigned --> int
            if (StringUtils.containsIgnoreCase(mysqlType, "unsigned")) {
                // Unsigned smallint reaches 65535, past smallint's 32767, so it widens to int.
                if (isAutoincPk) {
                    return "serial";
                } else {
                    return "int";
                }
            } else {
                if (isAutoincPk) {
                    return "smallserial";
                } else {
                    return "smallint";
                }
            }
        } else if (StringUtils.startsWithIgnoreCase(mysqlType, "int")) {
            // int unsigned ---> bigint
            if (StringUtils.containsIgnoreCase(mysqlType, "unsigned")) {
                // Unsigned int reaches 4294967295, past int's 2147483647.
                if (isAutoincPk) {
                    return "bigserial";
                } else {
                    return "bigint";
                }
            } else {
                if (isAutoincPk) {
                    return "serial";
                } else {
                    return "int";
                }
            }
        } else if (StringUtils.startsWithIgnoreCase(mysqlType, "mediumint")) {
            // Mediumint tops out at 16777215 even when unsigned, which fits int, so unsigned is
            // not checked.
            if (isAutoincPk) {
                return "serial";
            } else {
                return "int";
            }
        } else if (StringUtils.startsWithIgnoreCase(mysqlType, "bigint")) {
            // bigint unsigned --> decimal(20,0)
            if (StringUtils.containsIgnoreCase(mysqlType, "unsigned")) {
                // Unsigned bigint reaches 18446744073709551615, which has 20 digits and exceeds
                // bigint; an auto-increment key still needs a sequence, so it gets bigserial.
                if (isAutoincPk) {
                    return "bigserial";
                } else {
                    return "decimal(20,0)";
                }
            } else {
                if (isAutoincPk) {
                    return "bigserial";
                } else {
                    return "bigint";
                }
            }
        } else if (StringUtils.startsWithIgnoreCase(mysqlType, "double")) {
            return "double precision";
        } else if (StringUtils.startsWithIgnoreCase(mysqlType, "float")) {
            return "real";
        } else if (StringUtils.startsWithAny(mysqlType.toLowerCase(), "tinyblob", "mediumblob", "longblob", "blob", "varbinary", "binary")) {
            return "bytea";
        } else if (StringUtils.startsWithAny(mysqlType.toLowerCase(), "datetime", "year", "timestamp")) {
            return "timestamp";
        } else if (StringUtils.startsWithAny(mysqlType.toLowerCase(), "tinytext", "text", "mediumtext", "longtext")) {
            return "text";
        } else if (StringUtils.startsWithAny(mysqlType.toLowerCase(), "char", "varchar", "date", "time", "decimal", "bit")) {
            // The original string comes back unchanged, so "varchar(255)" stays "varchar(255)".
            return mysqlType;
        } else {
            // Any unlisted type, such as enum or json, yields an empty string rather than an
            // error.
            return "";
        }
    }
}
