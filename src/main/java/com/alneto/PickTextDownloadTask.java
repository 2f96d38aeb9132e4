package com.alneto;

import com.obvotra.components.files.FileNames;
import com.obvotra.components.net.FileDownloadTask;

class PickTextDownloadTask implements Runnable {
    final PickTextUploadTask owner;
    private final String url;

    PickTextDownloadTask(PickTextUploadTask owner, String str) {
        this.owner = owner;
        this.url = str;
    }

    @Override
    public void run() {
        // A new timestamp parameter makes each request URL unique, so a cached copy of the image
        // is not served.
        String cachebreaker = FileNames.timestamp();
        new FileDownloadTask(new PickTextDownloadListener(this), this.owner.owner.audioPath).execute(this.url + "?cachebreaker=" + cachebreaker);
    }
}
