// Stand-in for the com.kwchina.applib app framework library: small string helpers.
package com.kwchina.applib.utils;

public class AppUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
