/*
 * Loops playback by restarting the media player when it completes and is not already playing.
 * VideoPreparedListener installs it after turning looping on.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

class LoopingCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPreparedListener preparedListener;

    LoopingCompletionListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
