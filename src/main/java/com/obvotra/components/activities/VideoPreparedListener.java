/*
 * Runs once the video is ready. It shows the video view, starts looped playback and swaps in
 * buffering and looping listeners. It then resets the activity's UI and state, sets the done
 * title, sends analytics with the time elapsed since the activity's start, and marks the render
 * stage as finished.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;

import com.obvotra.components.BoolResources;
import com.obvotra.components.StringResources;
import com.obvotra.components.ViewIds;
import com.obvotra.components.utils.Analytics;
import com.obvotra.components.utils.Log2;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayTask task;

    VideoPreparedListener(VideoPlayTask task) {
        this.task = task;
    }

    @SuppressLint("NewApi")
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        task.activity.videoView.setVisibility(View.VISIBLE);

        if (task.activity.getResources().getBoolean(BoolResources.isTablet))
            task.activity.setVideoLayout(null, false);

        // Failures from a player that is no longer usable are caught and logged, so the UI still
        // reaches the finished state.
        try{
            mp.setLooping(true);
            if (!mp.isPlaying())
                mp.start();

            mp.setOnBufferingUpdateListener(new BufferingListener(this));
            mp.setOnCompletionListener(new LoopingCompletionListener(this));
        } catch(Exception e) {
            Log2.warning("ERROR", "mp illegal state, maybe closed");
            Log2.logException(e);
        }
        task.activity.resetUi();
        task.activity.clearState();

        task.activity.getSupportActionBar().setTitle(task.activity.getString(StringResources.nice_work));
        // Local creations hide the render container.
        if (task.activity.localCreation)
            task.activity.findViewById(ViewIds.render_container).setVisibility(View.GONE);

        // Measured with uptimeMillis, so startTimeMillis must come from the same clock for the
        // difference to hold.
        long millisUsed = SystemClock.uptimeMillis()-task.activity.startTimeMillis;
        Analytics.sendEvent("video", "done", task.activity.logTag);
        Analytics.sendTimedEvent("item", millisUsed, "done", task.activity.logTag);

        RenderResult.stage = RenderStage.FINISH;
    }
}
