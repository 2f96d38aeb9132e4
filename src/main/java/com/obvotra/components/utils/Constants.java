package com.obvotra.components.utils;

/**
 * Library constants.
 */
public class Constants {
    // kind under which a picked effect is stored in the favorites
    public static final String FAVORITE_TYPE = "effect";
}
