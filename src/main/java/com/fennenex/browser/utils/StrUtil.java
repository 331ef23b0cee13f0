package com.fennenex.browser.utils;

public final class StrUtil {

    private StrUtil() {
    }

    /**
     * True for null and for "".
     */
    public static boolean safeEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
