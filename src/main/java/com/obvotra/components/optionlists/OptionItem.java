/*
 * Reads a raw-resource JSON array into a list with one item per array element, each keeping its
 * source object so callers can read fields beyond these four. load copies the whole stream into
 * memory and decodes it as UTF-8 before parsing, and it turns any read or parse failure into an
 * IllegalStateException naming the resource id.
 */
package com.obvotra.components.optionlists;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a bundled list (a JSON array in res/raw): id, shown name, optional icon drawable
 * name and whether only the full version may use it.
 */
public class OptionItem {
    public final String id;
    public final String name;
    public final String icon;
    public final boolean locked;
    public final JSONObject json;

    OptionItem(JSONObject j) {
        json = j;
        id = j.optString("id");
        // A missing "name" falls back to the id, and a missing "id" or "icon" gives an empty
        // string, so an empty icon means the item has none.
        name = j.optString("name", id);
        icon = j.optString("icon");
        locked = j.optBoolean("locked");
    }

    public static List<OptionItem> load(Context context, int rawId) {
        List<OptionItem> items = new ArrayList<OptionItem>();
        try {
            InputStream in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            JSONArray a = new JSONArray(buf.toString("UTF-8"));
            for (int i = 0; i < a.length(); i++) items.add(new OptionItem(a.getJSONObject(i)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad list resource " + rawId, e);
        }
        return items;
    }
}
