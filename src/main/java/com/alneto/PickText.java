/*
 * Builds the text screen on the shared PhotoOptionValues. onCreate loads the option lists and
 * binds one spinner per list; each spinner's listener holds the same array. reloadViews then
 * pushes the stored values into the controls, and updatePreview redraws the sample. Listeners and
 * picker results write into values and call back here to refresh the views or the preview. Go
 * reads the text, shows a progress dialog and starts PickTextUploadTask on a new thread, which can
 * use addPostParams and parseImageUrl. Results from the font, bubble, preset and texture pickers
 * arrive in onActivityResult, which stores them before the screen is redrawn.
 */
package com.alneto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvotra.components.net.PostResponse;
import com.obvotra.components.optionlists.FontListActivity;
import com.obvotra.components.optionlists.OptionItem;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Text screen: the text and its style (the values of PhotoOptionValues, from a preset or edited
 * after "Customize") are posted to the server, which draws the banner; the downloaded picture is
 * returned as "chosenPhoto". Request codes: 3 font, 4 and 5 bubble, 6 preset, 7 texture.
 */
public class PickText extends com.obvotra.components.activities.VisibilityTrackingActivity
        implements DialogInterface.OnClickListener {

    /**
     * The option values every control reads and writes; reloadValues sets it together with
     * photoOptions, so both point at the same object.
     */
    PhotoOptionValues values;
    PhotoOptionValues photoOptions;
    ProgressDialog dialog;
    File imagePath;
    final Runnable finishRunnable = new PickTextFinishRunnable(this);
    final Runnable errorRunnable = new PickTextErrorRunnable(this);

    private EditText text;
    /**
     * Item lists built in onCreate; a spinner's position indexes the same array its listener
     * holds.
     */
    private String[] fillTypes, shapes, shadowSizes, opacities, strokeLabels;
    /**
     * Stroke sizes as numbers; strokeLabels holds the same sizes as text for the spinner, index
     * for index.
     */
    private int[] strokeSizes;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pick_text);
        // Values must be loaded before any view below reads them.
        reloadValues();
        text = (EditText) findViewById(R.id.text_input);
        text.setText(values.bannerText);

        findViewById(R.id.button_go).setOnClickListener(new OptionsTextClickListener(this));
        findViewById(R.id.button_presets).setOnClickListener(new PickTextPresetsClickListener(this));
        findViewById(R.id.button_customize).setOnClickListener(new OptionsTextCustomizeClickListener(this));
        findViewById(R.id.button_bubbles).setOnClickListener(new PickTextBubblesClickListener(this));
        findViewById(R.id.button_use_preset).setOnClickListener(new ApplyTextClickListener(this));
        findViewById(R.id.button_font).setOnClickListener(new OpenFontsListener(this));
        findViewById(R.id.button_texture).setOnClickListener(new OpenTexturesListener(this));
        findViewById(R.id.button_shape_bubbles).setOnClickListener(new OptionsTextBubblesClickListener(this));
        findViewById(R.id.thumb_color).setOnClickListener(new TextColorClickListener(this));
        findViewById(R.id.thumb_color2).setOnClickListener(new OptionsTextColorClickListener(this));
        findViewById(R.id.thumb_strokecolor).setOnClickListener(new StrokeColorClickListener(this));
        findViewById(R.id.thumb_shadowcolor).setOnClickListener(new ShadowColorClickListener(this));
        ((CheckBox) findViewById(R.id.checkbox_stroke)).setOnCheckedChangeListener(new StrokeCheckedListener(this));
        ((CheckBox) findViewById(R.id.checkbox_shadow)).setOnCheckedChangeListener(new ShadowCheckedListener(this));

        // fillTypes holds the fill resource names followed by the texture ids, e.g. 3 fills and 2
        // textures give 5 entries, with the first texture at position 3.
        String[] fills = getResources().getStringArray(R.array.text_fill_types);
        List<OptionItem> textures = OptionItem.load(this, R.raw.textures);
        fillTypes = new String[fills.length + textures.size()];
        System.arraycopy(fills, 0, fillTypes, 0, fills.length);
        for (int i = 0; i < textures.size(); i++) fillTypes[fills.length + i] = textures.get(i).id;
        List<OptionItem> bubbles = OptionItem.load(this, R.raw.bubbles);
        shapes = new String[bubbles.size()];
        for (int i = 0; i < shapes.length; i++) shapes[i] = bubbles.get(i).id;
        shadowSizes = getResources().getStringArray(R.array.text_shadow_sizes);
        opacities = getResources().getStringArray(R.array.text_opacities);
        strokeSizes = getResources().getIntArray(R.array.text_stroke_sizes);
        strokeLabels = new String[strokeSizes.length];
        // Each label is the decimal text of its size, e.g. 4 becomes "4", so select can find a
        // size by its string.
        for (int i = 0; i < strokeSizes.length; i++) strokeLabels[i] = Integer.toString(strokeSizes[i]);

        // Each spinner gets one array as both its labels and its listener's table, so positions
        // line up; the stroke spinner shows labels, but its listener gets the int sizes.
        spinner(R.id.spinner_fill, fillTypes, new OptionsTextFillSelectListener(this, fillTypes));
        spinner(R.id.spinner_shape, shapes, new OptionsTextShapeSelectListener(this, shapes));
        spinner(R.id.spinner_shadowoffset, shadowSizes, new OptionsTextShadowOffsetSelectListener(this, shadowSizes));
        spinner(R.id.spinner_shadowblur, shadowSizes, new OptionsTextShadowBlurSelectListener(this, shadowSizes));
        spinner(R.id.spinner_opacity, opacities, new OpacitySelectedListener(this, opacities));
        spinner(R.id.spinner_strokesize, strokeLabels, new StrokeSizeSelectedListener(this, strokeSizes));

        // Runs after the adapters exist, since select sets positions on them.
        reloadViews();
        // Edited values show the style panel; unedited ones show the customize button instead.
        setEditMode(values.isDirty);
        setPresetMode(!values.isDirty);
        // Posting to the text view queues the runnable on the UI thread, so it runs after onCreate
        // returns.
        text.post(new PickTextShowRunnable(this));
    }

    private void spinner(int id, String[] labels, AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner s = (Spinner) findViewById(id);
        s.setAdapter(adapter);
        s.setOnItemSelectedListener(listener);
    }

    /**
     * Case-insensitive linear search with Locale.US lowercasing, so a value a listener stored
     * lowercased still matches its label; returns -1 when nothing matches.
     */
    private static int indexOf(String[] options, String value) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].toLowerCase(Locale.US).equals(value.toLowerCase(Locale.US))) return i;
        }
        return -1;
    }

    /**
     * A value missing from the list leaves the spinner where it was.
     */
    private void select(int id, String[] options, String value) {
        if (indexOf(options, value) >= 0) ((Spinner) findViewById(id)).setSelection(indexOf(options, value));
    }

    void reloadValues() {
        values = photoOptions = PhotoOptionValues.getInstance(this);
    }

    /** Shows the values; the spinners' listeners then store the same values back. */
    void reloadViews() {
        // setChecked below runs the checkbox's listener when the state changes; the size is saved
        // first and written back, so the stored size survives whatever that listener writes.
        int strokeSize = values.strokeSize;
        ((CheckBox) findViewById(R.id.checkbox_stroke)).setChecked(strokeSize > 0);
        values.strokeSize = strokeSize;
        if (strokeSize > 0) showStroke(); else hideStroke();
        // The size is found by its text, e.g. strokeSize 4 selects the label "4".
        select(R.id.spinner_strokesize, strokeLabels, Integer.toString(strokeSize));
        ((CheckBox) findViewById(R.id.checkbox_shadow)).setChecked(values.shadowEnabled);
        select(R.id.spinner_fill, fillTypes, values.fillType);
        select(R.id.spinner_shape, shapes, values.shapeName);
        select(R.id.spinner_shadowoffset, shadowSizes, values.shadowOffset);
        select(R.id.spinner_shadowblur, shadowSizes, values.shadowBlur);
        select(R.id.spinner_opacity, opacities, values.opacityPercent);
        setThumbColor((ImageView) findViewById(R.id.thumb_color), values.color);
        setThumbColor((ImageView) findViewById(R.id.thumb_color2), values.secondaryColor);
        setThumbColor((ImageView) findViewById(R.id.thumb_strokecolor), values.strokeColor);
        setThumbColor((ImageView) findViewById(R.id.thumb_shadowcolor), values.shadowColor);
        // Comes last, so the gradient thumb's visibility follows the current fill type.
        onFillTypeChanged();
    }

    void refreshPreview() {
        reloadViews();
    }

    void refresh() {
        reloadViews();
    }

    /** The preset's title drawn in the current style. */
    void updatePreview() {
        TextView preview = (TextView) findViewById(R.id.text_preview);
        preview.setText(values.presetTitle);
        preview.setTextColor(values.color);
        preview.setTypeface(FontListActivity.loadFont(this, values.fontId));
        // The shadow offset is twice its position in shadowSizes, or 0 if the value is not found:
        // position 2 gives offset 4 and, with the shadow on, radius 5; with it off, radius 0 draws
        // no shadow.
        int offset = 2 * Math.max(0, indexOf(shadowSizes, values.shadowOffset));
        preview.setShadowLayer(values.shadowEnabled ? 1 + offset : 0, offset, offset, values.shadowColor);
        // opacityPercent must be digits with an optional percent sign, e.g. "75%" becomes alpha
        // 0.75; other text makes parseInt throw NumberFormatException.
        preview.setAlpha(Integer.parseInt(values.opacityPercent.replace("%", "")) / 100f);
    }

    void showContent() {
        text.requestFocus();
        updatePreview();
    }

    /**
     * Each thumb change redraws the preview, so reloadViews redraws it once per thumb.
     */
    void setThumbColor(ImageView thumb, int color) {
        thumb.setBackgroundColor(color);
        updatePreview();
    }

    void onFillTypeChanged() {
        // An exact, case-sensitive match: only "gradient" shows the second colour.
        findViewById(R.id.thumb_color2).setVisibility(values.fillType.equals("gradient") ? View.VISIBLE : View.GONE);
        updatePreview();
    }

    void onShadowOffsetChanged() {
        updatePreview();
    }

    void showStroke() {
        findViewById(R.id.stroke_options).setVisibility(View.VISIBLE);
    }

    void hideStroke() {
        findViewById(R.id.stroke_options).setVisibility(View.GONE);
    }

    void setTextOptionsEnabled(boolean enabled) {
        findViewById(R.id.text_style_panel).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    void setAdvancedEnabled(boolean enabled) {
        findViewById(R.id.button_customize).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Edit mode shows the style panel and preset mode shows the customize button; onCreate sets
     * the two modes opposite to each other.
     */
    void setEditMode(boolean on) {
        setTextOptionsEnabled(on);
    }

    void setPresetMode(boolean on) {
        setAdvancedEnabled(on);
    }

    /** Asks before the edited style is given up for a preset. */
    void handleUnsavedChanges() {
        // The discard button calls back onClick on this activity; cancel has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.text_unsaved_changes)
                .setPositiveButton(R.string.text_discard, this)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // which is not checked, since only the discard button is wired to this listener.
        runOnUiThread(new PickTextResetRunnable(this));
    }

    /** Drops the edits (back to the current preset) and opens the preset list. */
    void reset() {
        // Order matters: the current preset is applied first, dropping the edits, then the list
        // opens; both listeners are called directly, with no view.
        new ApplyTextClickListener(this).onClick(null);
        new OpenPresetsListener(this).onClick(null);
    }

    /** Go: posts the text and its style in the background. */
    void postText() {
        // The text is read on the UI thread before the worker starts, so the thread takes it from
        // values.
        values.bannerText = text.getText().toString();
        dialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true);
        new Thread(new PickTextUploadTask(this)).start();
    }

    void addPostParams(List<Pair<String, String>> params) {
        // Keys are added in a fixed order; colours go as six hex digits and the shadow flag as
        // "true" or "false".
        params.add(new Pair<String, String>("text", values.bannerText));
        params.add(new Pair<String, String>("font", values.fontId));
        params.add(new Pair<String, String>("fill", values.fillType));
        params.add(new Pair<String, String>("color", hex(values.color)));
        params.add(new Pair<String, String>("color2", hex(values.secondaryColor)));
        params.add(new Pair<String, String>("gradient", values.gradientDirection));
        params.add(new Pair<String, String>("stroke_size", Integer.toString(values.strokeSize)));
        params.add(new Pair<String, String>("stroke_color", hex(values.strokeColor)));
        params.add(new Pair<String, String>("shadow", Boolean.toString(values.shadowEnabled)));
        params.add(new Pair<String, String>("shadow_color", hex(values.shadowColor)));
        params.add(new Pair<String, String>("shadow_offset", values.shadowOffset));
        params.add(new Pair<String, String>("shadow_blur", values.shadowBlur));
        params.add(new Pair<String, String>("shape", values.shapeName));
        params.add(new Pair<String, String>("opacity", values.opacityPercent));
    }

    private static String hex(int color) {
        // Drops alpha and pads to six lowercase digits: 0xFF336699 gives "336699", 0xFF0000FF
        // gives "0000ff".
        return String.format("%06x", color & 0xffffff);
    }

    /** The banner's link in the server's JSON answer ({"effid": ..., "url": ...}). */
    String parseImageUrl(PostResponse resp) throws IOException {
        JSONObject json = new PickTextEffidParser(this, this).handle(resp.body);
        // A missing answer, or one without "url", fails with an IOException naming the response.
        if (json == null || !json.has("url")) {
            throw new IOException("no image url in " + resp);
        }
        return json.optString("url");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Each picker returns its choice in "selected_id"; codes 4 and 5 both set the shape.
            case 3:
                values.fontId = data.getStringExtra("selected_id");
                break;
            case 4:
            case 5:
                values.shapeName = data.getStringExtra("selected_id");
                break;
            case 6:
                // The preset is loaded on a background thread and OptionsTextReloadTask follows
                // it, so this case skips the refresh; position defaults to 0.
                OptionListPresets.runInThread(this, data.getIntExtra("position", 0), new OptionsTextReloadTask(this));
                return;
            case 7:
                values.fillType = data.getStringExtra("selected_id");
                break;
        }
        // Any other OK result, unknown codes included, also redraws the screen.
        runOnUiThread(new PickTextRefreshRunnable(this));
    }
}
