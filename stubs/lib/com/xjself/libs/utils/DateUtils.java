// Stand-in for the com.xjself.libs utility library (not served by any registry): date formatting.
package com.xjself.libs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The current time in the given pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Reads the leading date of {@code date} with the pattern and writes it back in that pattern. */
    public static String formatDate(String date, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(format.parse(date));
    }
}
