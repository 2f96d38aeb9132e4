package com.obvotra.components;

/**
 * The library's layout resource ids, taken from the app's R.
 */
public class LayoutResources {
	public static final int done_video = com.alneto.R.layout.done_video;
}
