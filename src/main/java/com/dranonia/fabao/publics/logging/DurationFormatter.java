/*
 * Formats a duration in milliseconds as colon-separated day, hour, minute and second fields,
 * leaving out leading fields that are zero and discarding leftover milliseconds.
 */
package com.dranonia.fabao.publics.logging;

public class DurationFormatter {
    public String formatDuration(long duration) {
        long day = duration / 86400000;
        long hour = (duration % 86400000) / 3600000;
        long minute = (duration % 3600000) / 60000;
        long second = (duration % 60000) / 1000;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + ":");
        }
        // Once a higher field is printed, every lower field is printed too and padded to two
        // digits. For example, 3,725,000 ms gives "01:02:05", 65,000 gives "01:05", and 90,061,000
        // gives "1:01:01:01".
        if (hour > 0 || sb.length() > 0) {
            if (hour < 10) {
                sb.append("0" + hour + ":");
            } else {
                sb.append(hour + ":");
            }
        }
        if (minute > 0 || sb.length() > 0) {
            if (minute < 10) {
                sb.append("0" + minute + ":");
            } else {
                sb.append(minute + ":");
            }
        }
        if (second < 10) {
            sb.append("0" + second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }
}
