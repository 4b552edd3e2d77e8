/*
 * Null-safe emptiness and all-digit checks for strings.
 */
package com.pribeza.marking.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null 或 "" 为空 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 是否全为数字（短信验证码） */
    public static boolean isValidInt(String str) {
        // \d+ needs at least one digit, so an empty string fails as well as null.
        return str != null && str.matches("\\d+");
    }
}
