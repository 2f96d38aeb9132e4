/*
 * Click handler that opens FingerPaint on the selected layer's photo, passing its path and layer
 * index, with request code 31.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class OpenFingerPaintListener implements View.OnClickListener {
    final Adjust adjust;

    OpenFingerPaintListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when views is null or empty, or when the selected index is out of range.
        if(adjust.views!=null && adjust.views.size()>0 &&
                adjust.selectedIndex<adjust.views.size()) {
            Intent intent = new Intent(adjust.getBaseContext(), FingerPaint.class);
            intent.putExtra("chosenPhoto", adjust.views.get(adjust.selectedIndex).photoPath);
            intent.putExtra("index", adjust.selectedIndex);
            intent.putExtra("dont_save_mask", true);
            adjust.startActivityForResult(intent, 31);
        }
    }
}
