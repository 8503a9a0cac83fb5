package com.dranonia.im.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.dranonia.fabao.publics.base.CrashHandler;
import com.dranonia.im.session.AppInitializer;

/**
 * The application: holds the application context, a main-looper handler and the main thread id
 * for the static getters used everywhere, and installs CrashHandler.
 */
public class IMApplication extends Application {

	private static Context context;
	private static Handler handler;
	private static int mainThreadId;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		handler = new Handler();
		mainThreadId = Process.myTid();
		new CrashHandler().init(context);
		AppInitializer.init(context);
	}

	public static Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}
}
