package com.obvotra.components.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses a JSON answer: onJson gets the object, onFailure an answer that is not one. */
public abstract class JsonHandler {
    protected final Context context;

    public JsonHandler(Context context) {
        this.context = context;
    }

    public abstract void onJson(JSONObject json);

    public abstract void onFailure();

    /** The parsed object, or null after onFailure. */
    public JSONObject handle(String body) {
        try {
            JSONObject json = new JSONObject(body);
            onJson(json);
            return json;
        } catch (JSONException | NullPointerException e) {
            onFailure();
            return null;
        }
    }
}
