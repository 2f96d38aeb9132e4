/*
 * Click handler for the retry view. It clears the failure flag, works out the local path again,
 * downloads the source if needed, and then restarts the image load with the same RetryLoadTask
 * passed in. Finally it shows the loading indicator.
 */
package com.alneto;

import android.view.View;

import com.obvotra.components.cache.CachePaths;
import com.obvotra.components.utils.Downloads;
import com.obvotra.components.utils.Log2;

class RetryClickListener implements View.OnClickListener {
    final RetryLoadTask retryTask;

    RetryClickListener(RetryLoadTask retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void onClick(View v) {
        retryTask.adjust.loadFailed = false;
        // The path is recomputed from source before the download check, so the download and the
        // load use the same file.
        retryTask.adjust.localPath = CachePaths.getLocalPath(retryTask.adjust,
            retryTask.adjust.source);
        // The download runs only when Downloads reports it is needed; otherwise the existing local
        // file is loaded.
        if (Downloads.needsDownload(retryTask.adjust.source, retryTask.adjust)) {
            Downloads.download(retryTask.adjust, retryTask.adjust.source,
                retryTask.adjust.localPath);
        }
        Log2.debug("Adjust", "load retried");
        retryTask.adjust.frameImage.load(retryTask.adjust.localPath, retryTask.adjust.pendingGoTask,
            retryTask);
        retryTask.adjust.showLoading();

    }
}
