/*
 * Copies fifteen keys of a JSON object into public string fields, leaving any conversion to
 * whoever reads them.
 */
package com.obvotra.components.presets;

import org.json.JSONObject;

/** A text style as stored: every value a string, colours as hex. */
public class TextPreset {
    public String title, fontId, fillType, color, secondaryColor, gradientDirection;
    public String strokeColor, strokeEnabled, strokeSize;
    public String shadowOffset, shadowBlur, shadowColor, shadowEnabled;
    public String shapeName, opacity;

    /**
     * optString turns a missing key into an empty string, so no field is null, and it turns a
     * number or boolean value into its text, so "strokeEnabled": true is stored as "true".
     */
    public TextPreset(JSONObject j) {
        title = j.optString("title");
        fontId = j.optString("fontId");
        fillType = j.optString("fillType");
        color = j.optString("color");
        secondaryColor = j.optString("secondaryColor");
        gradientDirection = j.optString("gradientDirection");
        strokeColor = j.optString("strokeColor");
        strokeEnabled = j.optString("strokeEnabled");
        strokeSize = j.optString("strokeSize");
        shadowOffset = j.optString("shadowOffset");
        shadowBlur = j.optString("shadowBlur");
        shadowColor = j.optString("shadowColor");
        shadowEnabled = j.optString("shadowEnabled");
        shapeName = j.optString("shapeName");
        opacity = j.optString("opacity");
    }
}
