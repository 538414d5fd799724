package com.selreno.co;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the app store's rate-this-app prompt, which is not part of this project. The prompt
 * is never available here.
 */
public final class RatingPrompt {
    private RatingPrompt() {
    }

    public static boolean isAvailable() {
        return false;
    }

    /** Opens the store page of this app. */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
