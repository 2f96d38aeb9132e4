/*
 * Reacts to the audio-type spinner in Options, where index 2 is offline, 1 is online and any other
 * index means none. Each branch sets the visibility of the start option and the two audio-name
 * views, and the offline branch may launch pickAudio. settings.audioSource keeps the previous
 * index until the last line, which lets the offline branch tell a fresh switch from a reselection.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

import com.obvotra.components.utils.Config;

class AudioTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final Options owner;
    private final Runnable pickAudio;

    AudioTypeSelectedListener(Options owner, Runnable pickAudio) {
        this.owner = owner;
        this.pickAudio = pickAudio;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if(pos == 2) {//offline
            if(Config.showStartOption) {
                owner.findViewById(R.id.option_start).setVisibility(View.VISIBLE);
            }
            owner.findViewById(R.id.audio_name_online).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.VISIBLE);
            // Coming from index 0 or 1, the old uri is dropped and the title is set to the none
            // string before the name is shown.
            if (owner.settings.audioSource != pos) {
                //reset audio data
                owner.settings.audioUri = null;
                owner.settings.audioTitle = owner.getString(R.string.none);
            }
            owner.showOfflineAudioName();
            // pickAudio runs only when arriving from another source, not when offline is
            // reselected.
            if (owner.settings.audioSource != 2) {
                pickAudio.run();
            }
        } else if(pos == 1) {//online
            owner.findViewById(R.id.option_start).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_online).setVisibility(View.VISIBLE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            owner.showAudioName();
        } else {
            // Index 0 and any other value hide all three views and empty audioPath.
            owner.findViewById(R.id.option_start).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_online).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            owner.settings.audioPath = "";
        }
        // This must stay last, because both offline checks read the old value. For example, moving
        // from 1 to 2 clears the uri and runs pickAudio, while moving from 2 to 2 does neither.
        owner.settings.audioSource = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
