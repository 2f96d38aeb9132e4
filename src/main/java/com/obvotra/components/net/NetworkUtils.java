package com.obvotra.components.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.obvotra.components.R;

/** Connection check and the messages shown when the network or the server is missing. */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkError(Activity activity) {
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_LONG).show();
    }

    /** May be called from any thread: the message is shown on the activity's UI thread. */
    public static void handleMissingServer(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNetworkError(activity);
            }
        });
    }
}
