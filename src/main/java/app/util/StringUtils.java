/*
 * Null-tolerant string helpers built on TextUtils.isEmpty, which treats null and zero-length
 * strings alike.
 */
package app.util;

import android.text.TextUtils;

public class StringUtils {

    public static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static boolean isAnyEmpty(String... params) {
        // A null varargs array counts as empty, so the result is true.
        if (params == null) {
            return true;
        }
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }
}
