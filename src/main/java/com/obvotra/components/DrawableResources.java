package com.obvotra.components;

/**
 * The library's drawable resource ids, taken from the app's R.
 */
public class DrawableResources {
	public static final int drawer_menu_thumbs = com.alneto.R.drawable.drawer_menu_thumbs;
}
