// Stand-in for the obsessive library's CommonUtils (not served by any registry): string helper.
package com.github.obsessive.library.utils;

public class CommonUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
