/*
 * Process-wide holder for the photo, item, audio, animation and text-style settings shared by
 * several screens. getInstance builds the single instance lazily, and the constructor calls
 * resetDefaults. resetDefaults first loads the default preset through loadPresetDefaults and
 * applyPreset, then sets the remaining fields to fixed defaults. applyPreset turns the string
 * fields of a TextPreset into typed values such as parsed colors and a stroke size. fillFromItem
 * copies a chosen EffectItem, and loadAlwaysHd sets hdQuality from a preference and empties the
 * item fields.
 */
package com.alneto;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;

import com.obvotra.components.items.EffectItem;
import com.obvotra.components.presets.TextPreset;
import com.obvotra.components.utils.Log2;

public class PhotoOptionValues {

    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static PhotoOptionValues instance;

    String pictureWidth;
    // The saved montage's path (Adjust writes it, Options keeps it across a restart).
    String picturePath;
    String pictureHeight;
    String pictureX;
    String pictureY;
    String photoPath;
    String itemId;
    String itemName;
    String itemType;
    String itemUrl;
    String itemThumb;
    String itemExtra;
    String itemSize;
    String itemPrice;
    String itemDate;
    String itemCategory;
    boolean hasCustomColor;
    String hdQuality;
    double audioStart;
    double audioLength;
    /**
     * Index of the chosen audio-type spinner item; AudioTypeSelectedListener compares it against 2
     * before overwriting it.
     */
    int audioSource;
    String fontStyleName;
    String fontPath;
    Uri audioUri;
    String audioTitle;
    String audioPath;
    String animationName;
    String customFontPath;
    String startMargin;
    String scaleFactor;
    String opacity;
    String speed;
    String fadeIn;
    String fadeOut;
    String minZoom;
    String maxZoom;

    int animationId;
    /**
     * DurationSelectedListener sets this to (position + 1) * 5, so the default of 5 matches
     * position 0.
     */
    int trimDuration;
    int backgroundColor;
    String outputFormat;
    Float scale;
    public String bannerText;
    public Spanned descriptionText;
    public String fontId;
    public TextPreset preset;
    public String fillType;
    public String presetName;
    public int color;
    public int secondaryColor;
    public String gradientDirection;
    public int strokeColor;
    public String presetTitle;
    public int strokeSize;
    public String shadowOffset;
    public String shadowBlur;
    public int shadowColor;
    public boolean shadowEnabled;
    public String shapeName;
    public String opacityPercent;
    String extraText;
    public String extraInfo;

    /**
     * Cleared by loadPresetDefaults, and by ApplyTextClickListener after it re-applies the preset.
     */
    public boolean isDirty = false;

    private PhotoOptionValues(Context c) {
        resetDefaults(c);
    }

    /**
     * Only the Context from the first call is used to build the instance; later calls ignore c.
     */
    public static PhotoOptionValues getInstance(Context c) {
        if (instance == null) {
            instance = new PhotoOptionValues(c);
        }
        return instance;
    }

    /**
     * Calls loadPresetDefaults first, so the preset-derived fields are set before everything else.
     * Every picture, photo and item string then becomes empty, and the audio, animation and effect
     * fields get fixed values.
     */
    public void resetDefaults(Context c) {
        loadPresetDefaults(c);

        scale = 0f;

        pictureWidth = "";
        picturePath = "";
        pictureHeight = "";
        pictureX = "";
        pictureY = "";
        photoPath = "";
        extraInfo = "";
        itemId = "";
        itemName = "";
        itemType = "";
        itemUrl = "";
        itemThumb = "";
        itemExtra = "";
        itemSize = "";
        itemPrice = "";
        itemDate = "";
        itemCategory = "";
        hasCustomColor = false;
        hdQuality = "no";
        audioStart = audioLength = 0;
        audioSource = 0;
        fontStyleName = "None";
        fontPath = "";
        audioUri = null;
        audioTitle = "None";
        audioPath = "";
        animationName = "Kenburns";
        animationId = 0;
        trimDuration = 5;
        backgroundColor = Log2.parseColor("000000");
        outputFormat = "MP4";
        customFontPath = "";
        startMargin = "0";
        extraText = "";
        scaleFactor = "1";
        opacity = "0";
        speed = "1";
        fadeIn = "0.3";
        fadeOut = "0.7";
        minZoom = "0.3";
        maxZoom = "0.7";
    }

    /**
     * Resets the preset name, banner text and dirty flag, then loads the default preset and
     * applies it.
     */
    private void loadPresetDefaults(Context c) {
        presetName = "";
        bannerText = "";
        isDirty = false;
        preset = OptionListPresets.loadPreset(c);
        applyPreset(c, preset);
    }

    /**
     * A null preset is replaced by OptionListPresets.loadPreset(c) before any field is read.
     */
    public void applyPreset(Context c, TextPreset preset) {
        if (preset==null)
            preset = OptionListPresets.loadPreset(c);
        this.preset = preset;
        presetTitle = preset.title;
        fontId = preset.fontId;
        Log2.log("LOG", "color "+ preset.fillType);
        // A solid fill is stored as fill; any other fillType is copied unchanged.
        if (preset.fillType.equals("solid")) {
            fillType = "fill";
        } else {
            fillType = preset.fillType;
        }
        color = Log2.parseColor(preset.color);
        secondaryColor = Log2.parseColor(preset.secondaryColor);
        gradientDirection = preset.gradientDirection;
        strokeColor = Log2.parseColor(preset.strokeColor);
        // Stroke size is 0 when strokeEnabled is the string false; otherwise strokeSize is parsed,
        // so "3" gives 3. A non-numeric size throws NumberFormatException.
        if (preset.strokeEnabled.equals("false")) {
            strokeSize = 0;
        } else {
            strokeSize = Integer.parseInt(preset.strokeSize);
        }
        shadowOffset = preset.shadowOffset;
        shadowBlur = preset.shadowBlur;
        shadowColor = Log2.parseColor(preset.shadowColor);

        // Only the exact string true enables the shadow.
        shadowEnabled = preset.shadowEnabled.equals("true");
        shapeName = preset.shapeName;
        // A percent sign is appended, so 80 becomes "80%".
        opacityPercent = preset.opacity+"%";
    }

    /**
     * Reads the alwaysHD flag from the default shared preferences, false when absent, and maps it
     * to yes or no. It then empties every item field so no earlier item carries over.
     */
    public void loadAlwaysHd(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        boolean preferredQuality = prefs.getBoolean("alwaysHD",false);
        if (preferredQuality) {
            hdQuality = "yes";
        } else {
            hdQuality = "no";
        }

        itemId = "";
        itemName = "";
        itemType = "";
        itemUrl = "";
        itemThumb = "";
        itemExtra = "";
        itemSize = "";
        itemPrice = "";
        itemDate = "";
        itemCategory = "";
    }

    public void setPhotoPath(String s) {
        photoPath = s;
    }

    /**
     * Copies the values of the selected item.
     * @param item the selected item
     */
    public void fillFromItem(EffectItem item) {
        Log2.trace("fillOptionsBox", "fragment");

        itemId = Integer.toString(item.id);
        itemName = item.name;
        itemType = item.type;
        itemUrl = item.url;
        itemThumb = item.thumb;
        itemExtra = item.extra;
        itemSize = item.size;
        itemPrice = item.price;
        itemDate = item.date;
        itemCategory = item.category;
        customFontPath = item.fontPath;

        // An empty fontPath leaves fontPath and fontStyleName as they were, while customFontPath
        // always takes the item's value.
        if (!item.fontPath.equals("")) {
            fontPath = item.fontPath;
            fontStyleName = "Default";
        }
        startMargin = item.startMargin;
        scaleFactor = item.scaleFactor;
        opacity = item.opacity;
        speed = item.speed;
        fadeIn = item.fadeIn;
        fadeOut = item.fadeOut;
        minZoom = item.minZoom;
        maxZoom = item.maxZoom;
    }
}
