package com.obvotra.components.templates;

import android.content.Context;

import java.io.File;

/**
 * Where the full-size template of an effect is kept on the device.
 */
public class TemplateStore {

	public static String getTemplatePath(Context context, String effectId) {
		return new File(new File(context.getFilesDir(), "templates"), effectId + ".png").getAbsolutePath();
	}
}
