package com.zalberex.www.bgi.Common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (CommonBaseActivity adds and removes itself) so that they can be
 * finished together.
 */
public class APPManager {

    private static final APPManager instance = new APPManager();
    private final List<Activity> activities = new ArrayList<>();

    public static APPManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /**
     * Finishes every kept screen that is not of the given class.
     */
    public void finishOtherActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }
}
