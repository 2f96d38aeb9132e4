/*
 * Loads the preset at presetIndex and applies it to the shared PhotoOptionValues on the calling
 * thread. The progress dialog, onDone and the dismissal are posted to the UI thread around that
 * work.
 */
package com.alneto;

import android.app.Activity;

import com.obvotra.components.presets.TextPreset;

class LoadPresetsTask implements Runnable {

    private final Runnable onDone;
    private final Activity activity;
    private final int presetIndex;

    LoadPresetsTask(Activity activity, int presetIndex, Runnable onDone) {
        this.activity = activity;
        this.presetIndex = presetIndex;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowProgressRunnable(this, activity));
        TextPreset preset = OptionListPresets.loadPreset(activity, presetIndex);
        PhotoOptionValues.getInstance(activity).applyPreset(activity, preset);
        activity.runOnUiThread(onDone);
        // Posted after onDone, so the UI thread runs onDone before the dialog is dismissed.
        activity.runOnUiThread(new HideProgressRunnable(this));
    }

}
