/*
 * Records an uncaught exception as a plain-text entry appended to the crash log through
 * LogFileUtil's background writer, and formats stack traces for that entry.
 */
package com.dranonia.fabao.publics.base;

import android.content.Context;

import com.dranonia.config.AppConfig;
import com.dranonia.config.ServiceUrls;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.LogFileUtil;
import com.dranonia.im.session.UserSession;

public class CrashHandler extends BaseCrashHandler {
    @Override
    protected boolean handleException(Context context, Throwable ex) {
        try {
            // Each part of the entry ends in CRLF: current time, app version, API base URL, user
            // id, the exception's toString and message, then one line per stack frame, and a blank
            // line to close.
            LogFileUtil.appendAsync(LogFileUtil.crashLogName, new StringBuilder(String.valueOf(new DateFormatter().formatNow())).append("\r\n").append("").append(AppConfig.appVersion).append("\r\n").append("BaseUrl:").append(ServiceUrls.apiUrl).append("\r\n").append("fabaoid").append(UserSession.getInstance().getUserId()).append("\r\n").append(ex.toString()).append(":").append(ex.getMessage()).append("\r\n").append(stackTraceToString(ex.getStackTrace())).append("\n\n").toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false whether or not the entry was queued; a failure while building or queueing
        // it is only printed.
        return false;
    }

    public static String stackTraceToString(StackTraceElement[] elements) {
        StringBuffer sb = new StringBuffer();
        for (StackTraceElement eleObject : elements) {
            sb.append(elementToString(eleObject));
        }
        return sb.toString();
    }

    private static String elementToString(StackTraceElement element) {
        StringBuilder result = new StringBuilder(50);
        String fileName = element.getFileName();
        result.append(element.getClassName());
        result.append(".").append(element.getMethodName());
        result.append("()");
        if (fileName == null) {
            result.append("(Unknown Source)");
        } else {
            int lineNumber = element.getLineNumber();
            result.append('(').append(fileName);
            if (lineNumber >= 0) {
                result.append(':').append(lineNumber);
            }
            result.append(')');
        }
        return result.append("\n").toString();
    }
}
