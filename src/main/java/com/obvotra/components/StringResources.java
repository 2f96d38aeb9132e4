/*
 * Re-exports six string ids from the app's R as constants, so library screens such as the
 * done-video code name their messages through this class.
 */
package com.obvotra.components;

/**
 * The library's string resource ids, taken from the app's R.
 */
public class StringResources {
	public static final int processing = com.alneto.R.string.processing;
	public static final int error_short = com.alneto.R.string.error_short;
	public static final int error_video = com.alneto.R.string.error_video;
	public static final int error_upload = com.alneto.R.string.error_upload;
	public static final int error_audio = com.alneto.R.string.error_audio;
	public static final int nice_work = com.alneto.R.string.nice_work;
}
