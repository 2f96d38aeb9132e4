package com.alneto;

import com.obvotra.components.net.ProgressListener;

class PickTextDownloadListener implements ProgressListener {
    final PickTextDownloadTask owner;

    PickTextDownloadListener(PickTextDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float progress) {
        // Finishing happens only at exactly 1.0. If progress never reports that value, the
        // activity stays open.
        if (progress == 1.0f) {
            this.owner.owner.owner.finishRunnable.run();
        }
    }
}
