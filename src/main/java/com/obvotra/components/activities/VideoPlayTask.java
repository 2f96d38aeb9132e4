/*
 * Background task that attaches the prepared, completion and error listeners to the activity's
 * video view. It passes itself so those listeners can reach the activity, and it returns null.
 */
package com.obvotra.components.activities;

import android.os.AsyncTask;

import com.obvotra.components.utils.Log2;

class VideoPlayTask extends AsyncTask<Void, Void, Void> {
    final AbstractDoneVideoActivity activity;

    VideoPlayTask(AbstractDoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        Log2.info("DoneVideoActivity", "PLAYVIDEO");
        // Nothing is attached when the activity has no video view.
        if(activity.videoView != null) {
            activity.videoView.setOnPreparedListener(new VideoPreparedListener(this));
            activity.videoView.setOnCompletionListener(new ManualLoopListener(this));
            activity.videoView.setOnErrorListener(new VideoErrorListener(this));
        }
        return null;
    }
}
