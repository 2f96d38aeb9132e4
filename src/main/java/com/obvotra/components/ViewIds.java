package com.obvotra.components;

/**
 * The library's view ids, taken from the app's R.
 */
public class ViewIds {
	public static final int ad = com.alneto.R.id.ad;
	public static final int render_container = com.alneto.R.id.render_container;
	public static final int test_video_view = com.alneto.R.id.test_video_view;
	public static final int video_curtain = com.alneto.R.id.video_curtain;
	public static final int video_curtain2 = com.alneto.R.id.video_curtain2;
}
