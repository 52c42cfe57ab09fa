/*
 * Null-tolerant emptiness checks for strings that differ only in whether whitespace counts as
 * content.
 */
package com.alibaba.mtl.appmonitor.util;

public class StringUtils {

    public static boolean isNotEmpty(String text){
        // " " passes here but fails isNotBlank.
        return text != null && text.length() > 0;
    }

    /**
     * False for null, empty and whitespace-only text.
     */
    public static boolean isNotBlank(String text){
        return text != null && text.trim().length() > 0;
    }
}
