package com.alneto;

import android.view.View;

class AdjustSeekBarCToggleListener implements View.OnClickListener {
    final Adjust owner;

    AdjustSeekBarCToggleListener(Adjust owner) {
        this.owner = owner;
    }

    /**
     * R is hidden too, so touchMode (rotation gesture) is cleared before C toggles. 8 is GONE and 0 is VISIBLE.
     */
    @Override
    public void onClick(View v) {
        this.owner.findViewById(R.id.seekBar1).setVisibility(8);
        this.owner.findViewById(R.id.seekBarB).setVisibility(8);
        this.owner.findViewById(R.id.seekBarR).setVisibility(8);
        this.owner.touchMode = false;
        if (this.owner.findViewById(R.id.seekBarC).getVisibility() == 0) {
            this.owner.findViewById(R.id.seekBarC).setVisibility(8);
        } else {
            this.owner.findViewById(R.id.seekBarC).setVisibility(0);
        }
    }
}
