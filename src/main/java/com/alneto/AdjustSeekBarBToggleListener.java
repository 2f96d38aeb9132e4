/*
 * Toggles the B seek bar on the Adjust screen. Seek bars 1, C and R are hidden on every click, so
 * after a click B is the only bar that can be visible.
 */
package com.alneto;

import android.view.View;

class AdjustSeekBarBToggleListener implements View.OnClickListener {
    final Adjust owner;

    AdjustSeekBarBToggleListener(Adjust owner) {
        this.owner = owner;
    }

    /**
     * R is hidden too, so touchMode (rotation gesture) is cleared before B toggles.
     */
    @Override
    public void onClick(View v) {
        this.owner.findViewById(R.id.seekBar1).setVisibility(View.GONE);
        this.owner.findViewById(R.id.seekBarC).setVisibility(View.GONE);
        this.owner.findViewById(R.id.seekBarR).setVisibility(View.GONE);
        this.owner.touchMode = false;
        // Only VISIBLE counts as shown; a B bar that is INVISIBLE or GONE becomes VISIBLE, e.g. a
        // second click on a shown bar hides it again.
        if (this.owner.findViewById(R.id.seekBarB).getVisibility() == View.VISIBLE) {
            this.owner.findViewById(R.id.seekBarB).setVisibility(View.GONE);
            return;
        }
        this.owner.findViewById(R.id.seekBarB).setVisibility(View.VISIBLE);
    }
}
