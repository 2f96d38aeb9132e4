/*
 * Toggles the rotation seek bar R on the Adjust screen and keeps the owner's touchMode flag
 * matching it. Seek bars 1, B and C are always hidden first, so R ends up alone or no bar is
 * shown.
 */
package com.alneto;

import android.view.View;

class AdjustSeekBarRToggleListener implements View.OnClickListener {
    final Adjust owner;

    AdjustSeekBarRToggleListener(Adjust owner) {
        this.owner = owner;
    }

    /**
     * The other bars are hidden first, then R toggles;
     * touchMode (the rotation gesture) mirrors the outcome.
     */
    @Override
    public void onClick(View v) {
        this.owner.findViewById(R.id.seekBar1).setVisibility(View.GONE);
        this.owner.findViewById(R.id.seekBarB).setVisibility(View.GONE);
        this.owner.findViewById(R.id.seekBarC).setVisibility(View.GONE);
        // Only VISIBLE counts as shown. For example, the first click on a hidden R shows it and
        // sets touchMode true, and the next click hides it and sets touchMode false.
        if (this.owner.findViewById(R.id.seekBarR).getVisibility() == View.VISIBLE) {
            this.owner.findViewById(R.id.seekBarR).setVisibility(View.GONE);
            this.owner.touchMode = false;
            return;
        }
        this.owner.findViewById(R.id.seekBarR).setVisibility(View.VISIBLE);
        this.owner.touchMode = true;
    }
}
