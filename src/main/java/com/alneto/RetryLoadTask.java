/*
 * Runnable that marks the Adjust screen's load as failed. When the go menu item exists, it clears
 * loading and replaces the item's action view with a retry view whose click handler restarts the
 * load.
 */
package com.alneto;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.obvotra.components.utils.Log2;

class RetryLoadTask implements Runnable {
    final Adjust adjust;

    RetryLoadTask(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void run() {
        Log2.debug("Adjust", "set go retry goItem:" + adjust.goItem);
        // The flag is set even when goItem is null, in which case no retry view appears and
        // loading is left unchanged.
        adjust.loadFailed = true;
        if (adjust.goItem != null) {
            LayoutInflater li = (LayoutInflater) adjust.getBaseContext()
                    .getSystemService(
                            Activity.LAYOUT_INFLATER_SERVICE);
            View iv = li.inflate(R.layout.retry_load, null);
            iv.setOnClickListener(new RetryClickListener(this));
            adjust.loading = false;
            MenuItemCompat.setActionView(adjust.goItem, iv);
            Log2.debug("Adjust", "load failed");
        }
    }
}
