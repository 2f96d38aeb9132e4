package com.obvotra.components.optionlists;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obvotra.components.R;
import com.obvotra.components.presets.TextPreset;

import java.util.List;

/**
 * The bundled text presets (res/raw/presets.json). The chosen one is stored, handed to
 * onPresetSelected and returned with its position.
 */
public class PresetListActivity extends OptionListActivity {
    static final String STORED = "text_preset";

    @Override
    protected int getListResource() {
        return R.raw.presets;
    }

    public void onPresetSelected(PresetItem preset, Intent data) {
    }

    @Override
    protected void onChosen(int position, Intent data) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(STORED, position).apply();
        onPresetSelected(new PresetItem(items.get(position).json), data);
    }

    /** The stored preset, or the first (default) one when none was chosen yet. */
    public static TextPreset loadPreset(Context context) {
        return loadPreset(context, PreferenceManager.getDefaultSharedPreferences(context).getInt(STORED, 0));
    }

    public static TextPreset loadPreset(Context context, int index) {
        List<OptionItem> presets = OptionItem.load(context, R.raw.presets);
        return new PresetItem(presets.get(index).json);
    }
}
