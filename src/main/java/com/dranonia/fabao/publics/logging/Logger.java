/*
 * Every public method ends in write, which prints to logcat and, once an application context
 * exists, queues a timestamped line for LogFileUtil.fileName. Single-string forms use the fixed
 * tag. The (Object, String) forms turn the first argument into a tag through tagOf. The varargs
 * forms go through atArgs, which decides whether the first argument is the tag or the text. The
 * other short names repeat these same levels.
 */
package com.dranonia.fabao.publics.logging;

import android.util.Log;

import com.dranonia.im.application.IMApplication;

/**
 * Static log helper writing to logcat and to the log file the log viewer shows. Every level takes
 * a message, a tag (String, Class or any object) and a message, or a format with its arguments.
 */
public class Logger {
    private static final String TAG = "fabao";

    private Logger() {
    }

    /**
     * A Class gives its simple name, so Logger.class becomes "Logger"; anything else, null
     * included, goes through String.valueOf.
     */
    private static String tagOf(Object tag) {
        if (tag instanceof Class) {
            return ((Class) tag).getSimpleName();
        }
        return String.valueOf(tag);
    }

    /** Formats when the first text holds format arguments, else joins all parts with spaces. */
    private static String text(String first, Object[] args) {
        if (args == null || args.length == 0) {
            return first;
        }
        // A '%' tries String.format, e.g. ("id=%s", "7") becomes "id=7"; if formatting throws,
        // such as "%d" given a String, the parts are joined instead.
        if (first != null && first.indexOf('%') >= 0) {
            try {
                return String.format(first, args);
            } catch (RuntimeException ignored) {
            }
        }
        // Joins with single spaces, and a Throwable adds its full stack trace: ("done", 3, ex)
        // becomes "done 3 " followed by the trace.
        StringBuilder sb = new StringBuilder(String.valueOf(first));
        for (Object arg : args) {
            sb.append(' ').append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : arg);
        }
        return sb.toString();
    }

    private static void write(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
        // Until IMApplication has a context, only logcat gets the line.
        if (IMApplication.getContext() != null) {
            // File line layout: time as yyyy-MM-dd HH:mm:ss, then tag, a colon and the message,
            // ended by CRLF.
            LogFileUtil.appendAsync(LogFileUtil.fileName, new DateFormatter().formatNow() + " " + tag + ": " + msg + "\r\n", true);
        }
    }

    private static void at(int priority, Object tag, String msg) {
        write(priority, tagOf(tag), msg);
    }

    private static void atArgs(int priority, Object first, Object[] args) {
        // A String first argument, or no further arguments, makes the whole call text under TAG:
        // debug("n=%d", 5) logs "n=5". Otherwise the first argument is the tag and args[0] the
        // text: debug(Foo.class, "a", 3) gives tag "Foo" and text "a 3". Two Strings alone pick
        // the (Object, String) overload instead, so debug("x", "y") uses "x" as the tag.
        if (first instanceof String || args == null || args.length == 0) {
            write(priority, TAG, text(String.valueOf(first), args));
        } else {
            // Drops args[0], which has become the text.
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            write(priority, tagOf(first), text(String.valueOf(args[0]), rest));
        }
    }

    public static void verbose(String msg) { write(Log.VERBOSE, TAG, msg); }
    public static void verbose(Object tag, String msg) { at(Log.VERBOSE, tag, msg); }
    public static void verbose(Object first, Object... args) { atArgs(Log.VERBOSE, first, args); }

    public static void debug(String msg) { write(Log.DEBUG, TAG, msg); }
    public static void debug(Object tag, String msg) { at(Log.DEBUG, tag, msg); }
    public static void debug(Object first, Object... args) { atArgs(Log.DEBUG, first, args); }

    public static void d(String msg) { write(Log.DEBUG, TAG, msg); }
    public static void d(Object tag, String msg) { at(Log.DEBUG, tag, msg); }
    public static void d(Object first, Object... args) { atArgs(Log.DEBUG, first, args); }

    public static void info(String msg) { write(Log.INFO, TAG, msg); }
    public static void info(Object tag, String msg) { at(Log.INFO, tag, msg); }
    public static void info(Object first, Object... args) { atArgs(Log.INFO, first, args); }

    public static void i(String msg) { write(Log.INFO, TAG, msg); }
    public static void i(Object tag, String msg) { at(Log.INFO, tag, msg); }
    public static void i(Object first, Object... args) { atArgs(Log.INFO, first, args); }

    public static void print(String msg) { write(Log.INFO, TAG, msg); }
    public static void print(Object tag, String msg) { at(Log.INFO, tag, msg); }
    public static void print(Object first, Object... args) { atArgs(Log.INFO, first, args); }

    public static void log(String msg) { write(Log.INFO, TAG, msg); }
    public static void log(Object tag, String msg) { at(Log.INFO, tag, msg); }
    public static void log(Object first, Object... args) { atArgs(Log.INFO, first, args); }

    public static void warn(String msg) { write(Log.WARN, TAG, msg); }
    public static void warn(Object tag, String msg) { at(Log.WARN, tag, msg); }
    public static void warn(Object first, Object... args) { atArgs(Log.WARN, first, args); }

    public static void error(String msg) { write(Log.ERROR, TAG, msg); }
    public static void error(Object tag, String msg) { at(Log.ERROR, tag, msg); }
    public static void error(Object first, Object... args) { atArgs(Log.ERROR, first, args); }

    public static void printf(String format, Object... args) { write(Log.INFO, TAG, text(format, args)); }

    public static void infoOf(Class cls, String msg) { at(Log.INFO, cls, msg); }
    public static void logEvent(Class cls, String msg) { at(Log.INFO, cls, msg); }
    public static void logWithClass(Class cls, String msg) { at(Log.INFO, cls, msg); }
    public static void logWithTag(String tag, String msg) { at(Log.INFO, tag, msg); }
}
