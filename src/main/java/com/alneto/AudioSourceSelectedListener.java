/*
 * Reacts to the audio-source spinner in Options. It stores the chosen index in
 * settings.audioSource and shows the online audio-name view only when the chosen label matches the
 * online string.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

class AudioSourceSelectedListener implements AdapterView.OnItemSelectedListener {

    final Options owner;
    private final String[] audiotypes;

    AudioSourceSelectedListener(Options owner, String[] audiotypes) {
        this.owner = owner;
        this.audiotypes = audiotypes;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.settings.audioSource = pos;
        // Matches on the item label rather than the index, so the online branch follows the string
        // resource wherever it sits in audiotypes.
        if (audiotypes[pos].equals(owner.getString(R.string.online))) {
            owner.findViewById(R.id.audio_name_online).setVisibility(View.VISIBLE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            owner.showAudioName();
        } else {
            owner.findViewById(R.id.audio_name_online).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            // Every choice other than online hides both name views and empties audioPath, so no
            // earlier online path is carried over.
            owner.settings.audioPath = "";
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
