package com.dranonia.im.session;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times shown in lists and notifications. */
public class TimeUtils {
    /** A time in seconds: "HH:mm" today, else "MM-dd HH:mm" this year, else "yyyy-MM-dd". */
    public static String formatTime(int seconds) {
        return getTimeString(new Date(seconds * 1000L));
    }

    public static String getTimeString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String pattern;
        if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
