package com.obvotra.components.templates;

import android.content.Context;

import com.obvotra.components.cache.CachePaths;

import java.io.File;

/**
 * The full-size template of an effect: the copy kept on the device (fetched by the editor's
 * retry), or its address on the effects CDN until one is kept.
 */
public class TemplateStore {

	static final String FULL_TEMPLATES = "http://cdn.imagefx.example/cdn/images/templates/full/effect";

	public static String getTemplatePath(Context context, String effectId) {
		String url = FULL_TEMPLATES + effectId + ".png";
		String kept = CachePaths.getLocalPath(context, url);
		return new File(kept).exists() ? kept : url;
	}
}
