package com.dranonia.fabao.publics.logging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time given as text: epoch seconds or milliseconds or a date text ("yyyy-MM-dd HH:mm:ss",
 * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"). Text that is neither comes back unchanged.
 */
public class DateFormatter {
    private static final String[] INPUTS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

    private Date parse(String value) {
        String v = value.trim();
        if (v.matches("\\d+")) {
            // up to 10 digits: seconds (the file pickers' MediaStore dates), else milliseconds
            return new Date(v.length() <= 10 ? Long.parseLong(v) * 1000 : Long.parseLong(v));
        }
        for (String pattern : INPUTS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(v);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public String format(String value, String pattern) {
        if (value == null) {
            return "";
        }
        Date date = parse(value);
        return date == null ? value : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public String format(String value) {
        return format(value, "yyyy-MM-dd HH:mm");
    }

    public String formatTime(String value) {
        return format(value, "yyyy-MM-dd HH:mm:ss");
    }

    public String formatDate(String value) {
        return format(value, "yyyy-MM-dd");
    }

    public String formatNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
