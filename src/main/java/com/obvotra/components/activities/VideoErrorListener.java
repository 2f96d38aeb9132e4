/*
 * Handles a playback error in three steps: it shows an error dialog, sends a video error analytics
 * event tagged with the activity's log tag, and runs the activity's reset on the UI thread.
 * Returning true marks the error handled, so the player does not go on to call the completion
 * listener.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

import com.obvotra.components.StringResources;
import com.obvotra.components.dialogs.DialogUtils;
import com.obvotra.components.utils.Analytics;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayTask task;

    VideoErrorListener(VideoPlayTask task) {
        this.task = task;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DialogUtils.showDialog(task.activity.getString(StringResources.error_short), task.activity.getString(StringResources.error_video), task.activity);
        Analytics.sendEvent("video", "error", task.activity.logTag);
        task.activity.runOnUiThread(task.activity.resetRunnable);
        return true;
    }
}
