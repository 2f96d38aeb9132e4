/*
 * Opens the OptionListAudio screen from Options for a result, tagged with request code 2.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class OpenAudioListListener implements View.OnClickListener {

    final Options owner;

    OpenAudioListListener(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner, OptionListAudio.class);
        owner.startActivityForResult(i, 2);
    }
}
