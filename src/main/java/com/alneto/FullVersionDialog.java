/*
 * Static helpers that open the shared upgrade dialog for the full-version package. The dialog
 * lists three benefit lines built from string resources; each line starts with an asterisk, and
 * blank lines separate them.
 */
package com.alneto;

import android.app.Activity;

import com.obvotra.components.dialogs.UpgradeDialog;
import com.obvotra.components.utils.Config;

public class FullVersionDialog {


    public static void showFullVersion(Activity activity, String title, String message) {
        UpgradeDialog.show(activity, title, message,
                Config.fullVersionPackage, activity.getString(R.string.get_full_version2),
                "* "+activity.getString(R.string.get_full_version_3000)+"\n\n"
                        +"* "+activity.getString(R.string.get_full_version_noAds)+"\n\n"
                        +"* "+activity.getString(R.string.get_full_version_presets));
    }

    /**
     * Shorthand that passes null for both the title and the message.
     */
    public static void showFullVersion(Activity activity) {
        showFullVersion(activity, null, null);
    }


}
