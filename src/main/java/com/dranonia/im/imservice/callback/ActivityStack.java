/*
 * Keeps a shared stack of activities in push order and finishes them from the top; the static
 * stack exists only after the first pushActivity call, and getTopActivity returns the last-pushed
 * element.
 */
package com.dranonia.im.imservice.callback;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	private static ActivityStack instance;
	private static Stack<Activity> activityStack;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}
	
	public Activity getTopActivity() {
		if(activityStack == null || activityStack.size() == 0) {
			return null;
		}
		
		return activityStack.lastElement();
	}
	
	
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}
	
	public void finishAboveClass(Class clazz) {
		// 获取当前的activity
		Activity activity = getTopActivity();
		// Class match is exact: with A, B, C pushed and A.class given, C then B are finished; with
		// no match, every activity is finished.
		while (activity != null && !activity.getClass().equals(clazz)) {
			finishActivity(activity);
			activity = getTopActivity();
		}
	}
	
}
