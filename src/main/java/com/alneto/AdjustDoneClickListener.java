/*
 * Handles the Done button on the Adjust screen. It first closes any PickActivity still registered
 * as the current instance, then asks the owner to prepare a mode-1 launch. Once the frame image is
 * loaded, it starts Done for a result, passing the owner's extras plus its cache location and
 * effect id.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

import com.obvotra.components.activities.PickActivity;
import com.obvotra.components.utils.Log2;

class AdjustDoneClickListener implements View.OnClickListener {
    final Adjust owner;

    AdjustDoneClickListener(Adjust owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PickActivity prevPick = PickActivity.getInstance();
        if (prevPick != null) {
            prevPick.finishPick();
            // Clearing the static instance after finishing means a later click does not try to
            // finish the same activity again.
            PickActivity.setInstance((PickActivity) null);
        }

        // prepareLaunch renders nothing while the frame is not loaded; Done starts only once it is.
        this.owner.prepareLaunch(1);
        if (this.owner.frameImage.isLoaded()) {
            Intent intent = new Intent(this.owner.getBaseContext(), Done.class);
            // The owner's extras are copied first, so the four keys put after them replace any
            // same-named entries.
            intent.putExtras(this.owner.getIntent());
            intent.putExtra("localcreation", this.owner.localCreation);
            intent.putExtra("cachepath", this.owner.cachePath);
            intent.putExtra("cachefileName", this.owner.cacheFileName);
            intent.putExtra("effid", this.owner.effectId);
            Log2.log("Adjust", "Go photo cachefile " + this.owner.cachePath + "/" + this.owner.cacheFileName);
            // Request code 22 marks this launch when the result comes back to the owner.
            this.owner.startActivityForResult(intent, 22);
        }
    }
}
