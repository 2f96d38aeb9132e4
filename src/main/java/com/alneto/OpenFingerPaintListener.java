package com.alneto;

import android.content.Intent;
import android.view.View;

import com.obvotra.components.images.CustomDrawableView;

class OpenFingerPaintListener implements View.OnClickListener {
    final Adjust adjust;

    OpenFingerPaintListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless a valid layer is selected; opens FingerPaint on that layer's photo.
        if(adjust.layers!=null && adjust.layers.size()>0 &&
                adjust.currentLayer<adjust.layers.size()) {
            Intent intent = new Intent(adjust.getBaseContext(), FingerPaint.class);
            intent.putExtra("chosenPhoto", ((CustomDrawableView) adjust.layers.get(adjust.currentLayer)).photoPath);
            intent.putExtra("index", adjust.currentLayer);
            intent.putExtra("dont_save_mask", true);
            // The result returns under request code 31; the index extra identifies which layer was
            // edited.
            adjust.startActivityForResult(intent, 31);
        }
    }
}
