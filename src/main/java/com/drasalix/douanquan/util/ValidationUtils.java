/*
 * Holds precompiled patterns. Each check rejects null and requires the whole string to match.
 */
package com.drasalix.douanquan.util;

import java.util.regex.Pattern;

/**
 * Input checks of the login and register forms.
 */
public class ValidationUtils {

    /**
     * 13900000001 matches, while 23900000001 or a ten-digit number does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Needs at least one character, so an empty password fails; abc123 passes and abc 123 fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");

    /**
     * 手机号码：1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 密码：只含字母和数字
     */
    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
