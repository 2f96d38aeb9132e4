package com.obvotra.components.activities;

import android.os.Bundle;

/**
 * Editor screen base: the running editor is kept so that a later screen (the video options) can
 * finish it when the montage has been handed on.
 */
public class BaseEditorActivity extends VisibilityTrackingActivity {

	private static BaseEditorActivity instance;

	public static BaseEditorActivity getInstance() {
		return instance;
	}

	public static void setInstance(BaseEditorActivity editor) {
		instance = editor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	public void finishEditor() {
		finish();
	}
}
