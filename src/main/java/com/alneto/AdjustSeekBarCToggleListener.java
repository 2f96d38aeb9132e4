/*
 * Toggles the C seek bar on the Adjust screen. Seek bars 1, B and R are hidden on every click, so
 * after a click C is the only bar that can be visible.
 */
package com.alneto;

import android.view.View;

class AdjustSeekBarCToggleListener implements View.OnClickListener {
    final Adjust owner;

    AdjustSeekBarCToggleListener(Adjust owner) {
        this.owner = owner;
    }

    /**
     * R is hidden too, so touchMode (rotation gesture) is cleared before C toggles.
     */
    @Override
    public void onClick(View v) {
        this.owner.findViewById(R.id.seekBar1).setVisibility(View.GONE);
        this.owner.findViewById(R.id.seekBarB).setVisibility(View.GONE);
        this.owner.findViewById(R.id.seekBarR).setVisibility(View.GONE);
        this.owner.touchMode = false;
        // Only VISIBLE counts as shown; a C bar that is INVISIBLE or GONE becomes VISIBLE, and a
        // shown one becomes GONE.
        if (this.owner.findViewById(R.id.seekBarC).getVisibility() == View.VISIBLE) {
            this.owner.findViewById(R.id.seekBarC).setVisibility(View.GONE);
        } else {
            this.owner.findViewById(R.id.seekBarC).setVisibility(View.VISIBLE);
        }
    }
}
