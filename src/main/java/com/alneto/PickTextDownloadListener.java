/*
 * Progress callback for the text-image download, reaching PickText through the download and upload
 * tasks' owner fields. Progress values strictly between 0 and 1, such as 0.5, trigger nothing.
 */
package com.alneto;

import com.obvotra.components.net.ProgressListener;

class PickTextDownloadListener implements ProgressListener {
    final PickTextDownloadTask owner;

    PickTextDownloadListener(PickTextDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float progress) {
        // Finishing happens only at exactly 1.0; a failed download reports -1.
        if (progress == 1.0f) {
            this.owner.owner.owner.finishRunnable.run();
        } else if (progress < 0) {
            this.owner.owner.owner.errorRunnable.run();
        }
    }
}
