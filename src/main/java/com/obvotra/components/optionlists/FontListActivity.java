/*
 * Lists fonts from the raw fonts.json resource and draws each row in its own typeface through
 * loadFont. loadFont keeps a static map from id to Typeface, so each font is created once per
 * process, and copies the raw file to the cache folder only when it is not there yet.
 */
package com.obvotra.components.optionlists;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.obvotra.components.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The bundled fonts (res/raw/fonts.json); a font's id names its file in res/raw. Each row is shown
 * in its font.
 */
public class FontListActivity extends OptionListActivity {
    @Override
    protected int getListResource() {
        return R.raw.fonts;
    }

    @Override
    protected void showItem(OptionItem item, TextView row) {
        super.showItem(item, row);
        row.setTypeface(loadFont(this, item.id));
    }

    private static final Map<String, Typeface> loaded = new HashMap<String, Typeface>();

    /** The font with the given id, copied once from res/raw into the cache folder. */
    public static Typeface loadFont(Context context, String id) {
        if (loaded.containsKey(id)) {
            return loaded.get(id);
        }
        // The raw resource is looked up by name at run time, so an id must equal the resource's
        // file name without extension.
        File file = new File(context.getCacheDir(), id + ".ttf");
        try {
            if (!file.exists()) {
                InputStream in = context.getResources().openRawResource(
                        context.getResources().getIdentifier(id, "raw", context.getPackageName()));
                OutputStream out = new FileOutputStream(file);
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // A failed copy is rethrown unchecked, so the caller gets an exception rather than a
            // fallback typeface.
            throw new IllegalStateException("font " + id, e);
        }
        loaded.put(id, Typeface.createFromFile(file));
        return loaded.get(id);
    }
}
