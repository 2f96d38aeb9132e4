/*
 * Starts the audio editor for a result under request code 4. It passes the current audio path,
 * title and trim duration from the Options settings.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

import com.obvotra.components.audioEdit.AudioEditAbs;

class OpenAudioEditListener implements View.OnClickListener {

    final Options owner;

    OpenAudioEditListener(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner, AudioEditAbs.class);
        i.putExtra("audio_path", owner.settings.audioPath);
        i.putExtra("audio_title", owner.settings.audioTitle);
        i.putExtra("trim_duration", owner.settings.trimDuration);
        // The dialog theme is passed as a resource id for the editor to use.
        i.putExtra("style_dialog", R.style.Theme_Photomontager_AlertDialogStyle);

        owner.startActivityForResult(i, 4);
    }

}
