/*
 * On a click in Adjust, hides the B, C and R seek bars, clears showSeekBars, and flips seekBar1
 * between visible and gone.
 */
package com.alneto;

import android.view.View;

class ToggleSeekBarsListener implements View.OnClickListener {

    final Adjust owner;

    ToggleSeekBarsListener(Adjust owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.findViewById(R.id.seekBarB).setVisibility(View.GONE);
        owner.findViewById(R.id.seekBarC).setVisibility(View.GONE);
        owner.findViewById(R.id.seekBarR).setVisibility(View.GONE);
        owner.showSeekBars = false;
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the next click
        // makes seekBar1 VISIBLE.
        if (owner.findViewById(R.id.seekBar1).getVisibility() == View.VISIBLE) {
            owner.findViewById(R.id.seekBar1).setVisibility(View.GONE);
        } else {
            owner.findViewById(R.id.seekBar1).setVisibility(View.VISIBLE);
        }
    }
}
