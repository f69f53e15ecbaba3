/*
 * The blank check trims first, so only characters up to U+0020 count as whitespace.
 */
package com.teldara.framework.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只含空白字符时为true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
