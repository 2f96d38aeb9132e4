package com.obvotra.components.utils;

/**
 * What this build of the app offers.
 */
public class Features {
    // pictures and videos, not pictures alone
    public static final boolean photoOnly = false;
    // videos are made without the template frame over them
    public static final boolean videoOverlay = false;
    // videos can be rendered on the device as well as on the server
    public static final boolean localCreationEnabled = true;
    // a library track's start can be chosen
    public static final boolean audioStartEnabled = true;
}
