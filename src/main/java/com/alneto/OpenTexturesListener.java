package com.alneto;

import android.content.Intent;
import android.view.View;

class OpenTexturesListener implements View.OnClickListener {

    final PickText owner;

    OpenTexturesListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The chosen texture becomes the fill type; the result comes back with request code 7.
        Intent i = new Intent(owner, OptionListTextures.class);
        i.putExtra("selected_id", owner.photoOptions.fillType);
        owner.startActivityForResult(i, 7);
    }
}
