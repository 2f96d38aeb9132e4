package com.obvotra.components.effects;

import android.content.Context;

import com.obvotra.components.templates.TemplateStore;

/**
 * What is kept of an effect when it becomes a favorite: its id and the path of its template.
 */
public class EffectData {
	public String id;
	public String templatePath;

	public static EffectData load(Context context, String id) {
		EffectData d = new EffectData();
		d.id = id;
		d.templatePath = TemplateStore.getTemplatePath(context, id);
		return d;
	}
}
