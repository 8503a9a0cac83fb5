package com.dranonia.fabao.publics.base;

import android.content.Context;

/**
 * Uncaught-exception handler base: installs itself as the default handler and hands each crash to
 * handleException; when that returns false the previous default handler runs as well.
 */
public abstract class BaseCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(context, ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    protected abstract boolean handleException(Context context, Throwable ex);
}
