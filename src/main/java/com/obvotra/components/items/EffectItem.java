package com.obvotra.components.items;

/** An effect as the server lists it, with the template values it carries. */
public class EffectItem {
    public int id;
    public String name, type, url, thumb, extra, size, price, date, category;
    public String fontPath, startMargin, scaleFactor, opacity, speed, fadeIn, fadeOut, minZoom, maxZoom;
}
