package com.alneto;

import android.view.View;

class AdjustSeekBarRToggleListener implements View.OnClickListener {
    final Adjust owner;

    AdjustSeekBarRToggleListener(Adjust owner) {
        this.owner = owner;
    }

    /**
     * The other bars are hidden first, then R toggles. 8 is View.GONE and 0 is View.VISIBLE;
     * touchMode (the rotation gesture) mirrors the outcome.
     */
    @Override
    public void onClick(View v) {
        this.owner.findViewById(R.id.seekBar1).setVisibility(8);
        this.owner.findViewById(R.id.seekBarB).setVisibility(8);
        this.owner.findViewById(R.id.seekBarC).setVisibility(8);
        if (this.owner.findViewById(R.id.seekBarR).getVisibility() == 0) {
            this.owner.findViewById(R.id.seekBarR).setVisibility(8);
            this.owner.touchMode = false;
            return;
        }
        this.owner.findViewById(R.id.seekBarR).setVisibility(0);
        this.owner.touchMode = true;
    }
}
