/*
 * Adapts a Runnable into a click handler, so each click of the view runs action on the UI thread.
 */
package com.alneto;

import android.view.View;

class RunOnClickListener implements View.OnClickListener {

    final Options owner;
    private final Runnable action;

    RunOnClickListener(Options owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
