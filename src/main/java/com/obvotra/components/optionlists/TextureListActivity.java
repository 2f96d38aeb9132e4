package com.obvotra.components.optionlists;

import com.obvotra.components.R;

/** The bundled fill textures (res/raw/textures.json, pictures in drawable texture_*). */
public class TextureListActivity extends OptionListActivity {
    @Override
    protected int getListResource() {
        return R.raw.textures;
    }
}
