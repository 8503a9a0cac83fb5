/*
 * Global settings held in mutable public static fields, which any code can read or overwrite at
 * runtime. appVersion is read from the app_ver resource when the class loads, so IMApplication's
 * context must already exist the first time AppConfig is touched.
 */
package com.dranonia.config;

import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.im.application.IMApplication;
import com.dranonia.mfc.R;

/**
 * The global setting class
 * 
 */
public class AppConfig {

	public static boolean enabled = true;

	public static int mode = 0;

	/** activity stack */
	public static ActivityStack settings = ActivityStack.getInstance();

	/** screen lookups in the activity stack */
	public static class ActivityHelper extends com.dranonia.config.ActivityHelper {
	}

	public static boolean verbose = false;
	public static boolean debug = false;
	public static int retryCount = 0;

	public static boolean autoLogin = false;

	/** app version */
	public static String appVersion = IMApplication.getContext().getResources().getString(R.string.app_ver);

}
