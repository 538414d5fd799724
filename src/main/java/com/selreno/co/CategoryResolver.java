package com.selreno.co;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells which theme an activity runs with.
 */
public final class CategoryResolver {
    private CategoryResolver() {
    }

    /** The activity's theme resource id, its application's when it has none of its own. */
    public static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
