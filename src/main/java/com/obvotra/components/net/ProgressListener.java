package com.obvotra.components.net;

/** Progress of a transfer, from 0 to 1.0 when it is complete; -1 when it failed. */
public interface ProgressListener {
    void onProgress(float progress);
}
