package com.obvotra.components.utils;

/**
 * App identity for the library: the full version's package and the audio start option.
 */
public class Config {
    public static final String fullVersionPackage = "com.alneto.full";
    public static final boolean showStartOption = true;
}
