package com.obvotra.components.activities;

/**
 * The shared result of the last server creation: the url of the made video and the
 * stage the render reached.
 */
public class RenderResult {
	private static RenderResult instance;
	public static RenderStage stage = RenderStage.NULL;

	public final String url;

	RenderResult(String url) {
		this.url = url;
	}

	static void set(String url) {
		instance = new RenderResult(url);
	}

	public static RenderResult getInstance() {
		return instance;
	}

	public void clear() {
		if (instance == this)
			instance = null;
	}
}
