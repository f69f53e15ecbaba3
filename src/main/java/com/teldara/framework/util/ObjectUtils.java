/*
 * Converts loosely typed values, such as JDBC column values, to boxed numbers, strings and date
 * types. Null always maps to null. A Number goes through its own accessor, and anything else is
 * parsed from its trimmed toString text, so bad text throws the parser's NumberFormatException or
 * IllegalArgumentException. The date methods chain, with toDate and toSqlDate falling back to
 * toTimestamp for anything that is not already a Date.
 */
package com.teldara.framework.util;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 对象类型转换工具：null转换为null，数字按其自身的取值方法转换，其他对象按文本解析
 */
public class ObjectUtils {

    public static String toString(Object obj) {
        return obj == null ? null : String.valueOf(obj);
    }

    public static Integer toInteger(Object obj) {
        if (obj instanceof Number) {
            // Narrowing drops the fraction and can overflow, so a Double 2.9 gives 2.
            return ((Number) obj).intValue();
        }
        return obj == null ? null : Integer.valueOf(obj.toString().trim());
    }

    public static Long toLong(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        return obj == null ? null : Long.valueOf(obj.toString().trim());
    }

    public static Float toFloat(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        return obj == null ? null : Float.valueOf(obj.toString().trim());
    }

    public static Double toDouble(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        return obj == null ? null : Double.valueOf(obj.toString().trim());
    }

    public static Date toDate(Object obj) {
        return obj instanceof Date ? (Date) obj : toTimestamp(obj);
    }

    /**
     * 文本按yyyy-MM-dd或yyyy-MM-dd HH:mm:ss[.f...]解析
     */
    public static Timestamp toTimestamp(Object obj) {
        if (obj == null || obj instanceof Timestamp) {
            return (Timestamp) obj;
        }
        if (obj instanceof Date) {
            return new Timestamp(((Date) obj).getTime());
        }
        String text = obj.toString().trim();
        // Text longer than ten characters cannot be a bare yyyy-MM-dd date, so it is parsed as a
        // full timestamp. Shorter text is read as a date at local midnight.
        if (text.length() > 10) {
            return Timestamp.valueOf(text);
        }
        return new Timestamp(java.sql.Date.valueOf(text).getTime());
    }

    public static java.sql.Date toSqlDate(Object obj) {
        if (obj == null || obj instanceof java.sql.Date) {
            return (java.sql.Date) obj;
        }
        return new java.sql.Date(toDate(obj).getTime());
    }
}
