/*
 * Lenient number parsing that returns null for null or malformed text instead of throwing, so
 * callers test for null rather than catching NumberFormatException.
 */
package com.alibaba.mtl.appmonitor.util;

public class NumberUtils {

    /**
     * The number in text, or null when text is null or no integer.
     */
    public static Integer parseInteger(String text){
        try{
            // Integer.valueOf rejects surrounding spaces and decimals, so both " 5" and "5.0" give
            // null.
            return text == null ? null : Integer.valueOf(text);
        }catch(NumberFormatException e){
            return null;
        }
    }

    /**
     * The number in text, or null when text is null or no number.
     */
    public static Double parseDouble(String text){
        try{
            // Unlike the integer case, Double.valueOf accepts leading and trailing whitespace and
            // forms such as "1e3" or "NaN".
            return text == null ? null : Double.valueOf(text);
        }catch(NumberFormatException e){
            return null;
        }
    }
}
