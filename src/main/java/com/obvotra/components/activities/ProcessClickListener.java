package com.obvotra.components.activities;

import android.view.View;

import com.obvotra.components.StringResources;
import com.obvotra.components.net.NetworkUtils;

/**
 * Starts processing when the process button is tapped; local creations skip both the network check
 * and the upload-source handling.
 */
class ProcessClickListener implements View.OnClickListener {
    final AbstractDoneVideoActivity activity;
    ProcessClickListener(AbstractDoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //desactivar el boton (seguridad)
        activity.getRetryButton().setVisibility(View.GONE);
        activity.getCloseButton().setVisibility(View.GONE);

        //si no estamos haciendo creaciones locales, comprobar la conexion a internet
        if (!activity.localCreation) {
            if (!NetworkUtils.isConnected(activity)) {
                NetworkUtils.showNetworkError(activity);
                // With no connection, resetRunnable restores the UI and onCreateProcess never
                // runs.
                activity.resetRunnable.run();
                return;
            }
            //check if the image or video was uploaded from photomontager
            RenderResult result = RenderResult.getInstance();
            if (result != null) {
                if(isPhotomontagerSource(result.url)) {
                    activity.uploadedUrl = result.url;
                }
                // The shared result is cleared whether or not it held a photomontager source.
                result.clear();
            }
        }
        activity.getSupportActionBar().setTitle(StringResources.processing);
        activity.initLayout();
        activity.getProgressBar().setVisibility(View.VISIBLE);
        activity.onCreateProcess();
    }

    /**
     * True only for a non-null url containing "photomontager"; the match is case-sensitive.
     */
    private boolean isPhotomontagerSource(String url) {
        return url != null && url.contains("photomontager");
    }
}
