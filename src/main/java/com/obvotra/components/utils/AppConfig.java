package com.obvotra.components.utils;

/**
 * Library-wide switches of the video screens.
 */
public class AppConfig {
    public static final boolean localCreationEnabled = Features.localCreationEnabled;
    // logs how long a video took to make
    public static final boolean measureTime = true;
    // an error dialog besides the error toast
    public static final boolean showErrorDialogs = false;
}
