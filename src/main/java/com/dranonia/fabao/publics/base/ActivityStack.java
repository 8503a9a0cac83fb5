/*
 * Keeps one process-wide registry of live activities, with one activity per class. It also tracks
 * which activities are currently resumed and which activity was touched most recently. add and
 * remove register and drop an activity, and markResumed and markPaused move it in and out of the
 * active set. The static helpers only forward to the single instance. Other code can look an
 * activity up by class, finish activities in bulk, or log out on a disconnect.
 */
package com.dranonia.fabao.publics.base;

import android.app.Activity;

import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.event.DisconnectEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ActivityStack {
    /**
     * Set by both register and markActive and never cleared here, so it can still point to an
     * activity that has finished.
     */
    public Activity currentActivity;
    /**
     * Keyed by concrete class, so registering a second instance of the same class replaces the
     * first.
     */
    private Map<Class, Activity> activities = new HashMap();
    private Map<Activity, Boolean> activeStates = new HashMap();
    private static ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public boolean isActive(Activity activity) {
        Boolean active = this.activeStates.get(activity);
        if (active == null || !active.booleanValue()) {
            return false;
        }
        return true;
    }

    public void markActive(Activity activity) {
        this.currentActivity = activity;
        this.activeStates.put(activity, Boolean.valueOf(true));
    }

    public void markInactive(Activity activity) {
        this.activeStates.remove(activity);
    }

    public <T> T getActivity(Class<T> clazz) {
        return (T) this.activities.get(clazz);
    }

    public void register(Activity activity) {
        this.currentActivity = activity;
        this.activities.put(activity.getClass(), activity);
    }

    public void unregister(Activity activity) {
        // Removes the entry only when the stored activity is this very instance. If a newer
        // instance of the same class registered since, tearing down the older one leaves the newer
        // entry in place.
        if (this.activities.get(activity.getClass()) == activity) {
            this.activities.remove(activity.getClass());
        }
    }

    public static void add(Activity activity) {
        instance.register(activity);
    }

    public static void markResumed(Activity activity) {
        instance.markActive(activity);
    }

    public static void markPaused(Activity activity) {
        instance.markInactive(activity);
    }

    public static void remove(Activity activity) {
        instance.unregister(activity);
    }

    public static <T> T find(Class<T> clazz) {
        return instance.getActivity(clazz);
    }

    public void finishAll() {
        // Calls finish on every registered activity but removes no entries; in this class, entries
        // leave the map only through unregister.
        Iterator it = this.activities.entrySet().iterator();
        while (it.hasNext()) {
            ((Activity) ((Entry) it.next()).getValue()).finish();
        }
    }

    public void finishAllExcept(Class exceptClass) {
        Iterator it = this.activities.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            Activity activity = (Activity) entry.getValue();
            if (exceptClass != ((Class) entry.getKey())) {
                activity.finish();
            }
        }
    }

    public void onDisconnect(DisconnectEvent event) {
        // The kicked-out flag is reset to false before logOut receives the event.
        LoginManager.getInstance().setKickedOut(false);
        LoginManager.getInstance().logOut(event);
    }
}
