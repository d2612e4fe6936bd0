/*
 * Keeps one shared stack of open activities, with the most recently added on top, so callers can
 * finish the newest one, every one of a given class, or all of them. The stack is static and
 * reached through the lazily created single instance. Each finish path takes the activity off the
 * stack, so the stack only holds activities that have not been finished through these methods.
 */
package com.fennonex.fleetmanagamen.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities so that one screen, or all of them on log-out, can be finished.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removing first keeps each activity in the stack at most once and moves a re-added one to
        // the top, so finishActivity() finishes it next.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * Finishes the activity added last.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy because finishActivity(Activity) removes from the stack, which would
        // make the stack's own iterator throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Matches the exact class only, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        // The loop itself removes nothing, so iterating the stack directly is fine; clear() runs
        // only after every activity has been finished.
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
