package com.obvotra.components.activities;

import android.app.Application;

/**
 * Application class; knows whether one of the app's activities is on screen.
 */
public class MLApplication extends Application {

    private static boolean activityVisible;

    public static void setActivityVisible(boolean visible) {
        activityVisible = visible;
    }
}
