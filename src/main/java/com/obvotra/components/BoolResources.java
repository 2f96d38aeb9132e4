package com.obvotra.components;

/**
 * The library's bool resource ids, taken from the app's R.
 */
public class BoolResources {
	public static final int isTablet = com.alneto.R.bool.isTablet;
}
