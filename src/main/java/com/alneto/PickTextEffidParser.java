/*
 * JSON handler tied to PickText that only logs the response's effid field. optString keeps a
 * missing key from throwing, and failures are ignored.
 */
package com.alneto;

import android.content.Context;

import com.obvotra.components.net.JsonHandler;
import com.obvotra.components.utils.Log2;

import org.json.JSONObject;

class PickTextEffidParser extends JsonHandler {
    final PickText owner;

    PickTextEffidParser(PickText owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onJson(JSONObject json) {
        Log2.log("effidParser", "effid " + json.optString("effid"));
    }

    @Override
    public void onFailure() {
    }
}
