package com.selreno.co;

/**
 * The app's switches for optional actions.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** This app offers "set as wallpaper". */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
