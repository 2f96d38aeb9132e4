package com.obvotra.components.optionlists;

import com.obvotra.components.presets.TextPreset;

import org.json.JSONObject;

/** A preset of the bundled preset list. */
public class PresetItem extends TextPreset {
    public PresetItem(JSONObject j) {
        super(j);
    }
}
