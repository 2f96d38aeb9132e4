/*
 * Restarts a stopped media player when a buffering update reports strictly between 30 and 40
 * percent, so playback resumes after a stall.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPreparedListener preparedListener;

    BufferingListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        //prevenir que se pare el video
        if (percent>30 && percent < 40 && !mediaPlayer.isPlaying()){
            mediaPlayer.start();
        }
    }
}
