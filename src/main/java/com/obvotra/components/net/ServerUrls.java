package com.obvotra.components.net;

import android.content.Context;

/** The app's server; null when there is no connection to reach it. */
public class ServerUrls {
    public static final String SERVER = "http://imagefx.example";

    public static String get(Context context) {
        return NetworkUtils.isConnected(context) ? SERVER : null;
    }
}
