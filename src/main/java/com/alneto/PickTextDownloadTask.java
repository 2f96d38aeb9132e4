/*
 * Posted to the UI thread by PickTextUploadTask. It starts a FileDownloadTask that saves the
 * returned image into PickText's imagePath and reports progress to PickTextDownloadListener.
 */
package com.alneto;

import com.obvotra.components.files.FileNames;
import com.obvotra.components.net.FileDownloadTask;

class PickTextDownloadTask implements Runnable {
    final PickTextUploadTask owner;
    private final String url;

    PickTextDownloadTask(PickTextUploadTask owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // A timestamp query parameter makes each request URL distinct, so a cached copy of an
        // earlier image is not reused.
        new FileDownloadTask(new PickTextDownloadListener(this), this.owner.owner.imagePath).execute(this.url + "?cachebreaker=" + FileNames.timestamp());
    }
}
