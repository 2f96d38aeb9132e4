/*
 * Completion callback that VideoPlayTask attaches to the video view. It restarts the player
 * whenever it has stopped, so the video plays again.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

import com.obvotra.components.utils.Log2;

class ManualLoopListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayTask task;

    ManualLoopListener(VideoPlayTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!mp.isPlaying()) {
            Log2.debug("videoview", "completion!!!! looping manual ¬¬");
            mp.start();
        }
    }
}
