/*
 * Runnable that merges the audio at the video's audioPath into the file at path and records
 * whether the merge worked.
 */
package com.alneto;

import com.obvotra.components.activities.LoadState;
import com.obvotra.components.network.VideoTools;

class AddAudioTask implements Runnable {
    final DoneVideo video;

    private final String path;


    AddAudioTask(DoneVideo video, String path) {
        this.video = video;
        this.path = path;
    }

    @Override
    public void run() {
        // The outcome goes into a static field, so every DoneVideo instance sees the same state.
        if (VideoTools.addAudio(path, video.audioPath))
            DoneVideo.state = LoadState.Successfull;
        else {
            DoneVideo.state = LoadState.Error;
        }
    }
}
