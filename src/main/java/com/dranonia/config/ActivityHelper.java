package com.dranonia.config;

import android.app.Activity;

import com.dranonia.fabao.publics.base.ActivityStack;

/**
 * Looks up the live screens registered in ActivityStack.
 */
public class ActivityHelper {

	public static <T> T findActivity(Class<T> clazz) {
		return ActivityStack.getInstance().getActivity(clazz);
	}

	public static <T> T find(Class<T> clazz) {
		return findActivity(clazz);
	}

	public static <T> T findInstance(Class<T> clazz) {
		return findActivity(clazz);
	}

	public static <T> T findFragment(Class<T> clazz) {
		return findActivity(clazz);
	}

	/** True while the screen is resumed. */
	public static boolean isVisible(Object activity) {
		return ActivityStack.getInstance().isActive((Activity) activity);
	}
}
