package com.telmetix.ayg.utils;

public class CheckUtil {

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** A pay password: exactly 6 digits. */
    public static boolean isNumberPassword(String password) {
        return password != null && password.matches("\\d{6}");
    }
}
