/*
 * Parses a float and returns the fallback for null, blank or malformed text.
 */
package com.hymodule.common;

public class NumberUtil {
    public static float toFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
