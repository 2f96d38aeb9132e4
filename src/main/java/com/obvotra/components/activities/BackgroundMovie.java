package com.obvotra.components.activities;

import com.obvotra.components.StringResources;
import com.obvotra.components.network.VideoTools;
import com.obvotra.components.utils.Log2;

/**
 * The server creation, run on its own thread so that it outlives the screen that started it: the
 * picture is posted, the made video fetched to the screen's file. Its reports go to the screen
 * attached at the time; a screen that attaches later gets the outcome through restore().
 */
public class BackgroundMovie implements Runnable {
	private static BackgroundMovie instance;
	public static MovieState state = MovieState.NULL;

	private final AbstractDoneVideoActivity owner;
	private final UploadTask task;
	private AbstractDoneVideoActivity activity;
	private String path, url;

	private BackgroundMovie(AbstractDoneVideoActivity owner, UploadTask task) {
		this.owner = owner;
		this.activity = owner;
		this.task = task;
	}

	static void start(AbstractDoneVideoActivity activity) {
		instance = new BackgroundMovie(activity, activity.createUploadTask());
		state = MovieState.RUNNING;
		new Thread(instance).start();
	}

	public static BackgroundMovie getInstance() {
		return instance;
	}

	/** Forgets a finished creation, so the next screen starts a new one. */
	public static void clear() {
		instance = null;
		state = MovieState.NULL;
	}

	public synchronized AbstractDoneVideoActivity getActivity() {
		return activity;
	}

	/**
	 * Refuses a screen while another one that is still open is attached; null detaches.
	 */
	public synchronized boolean attach(AbstractDoneVideoActivity a) {
		if (a != null && activity != null && activity != a && !activity.isFinishing())
			return false;
		activity = a;
		return true;
	}

	/** Shows the creation's present state on the attached screen. */
	public void restore() {
		AbstractDoneVideoActivity a = getActivity();
		if (a == null)
			return;
		if (state == MovieState.DONE)
			a.onDone(path, url);
		else if (state == MovieState.ERROR)
			fail();
		else
			a.onStartProcess();
	}

	public void run() {
		AbstractDoneVideoActivity a = getActivity();
		if (a != null)
			a.onStartProcess();
		RenderResult.stage = RenderStage.UPLOAD;
		task.run();
		if (task.resultUrl == null || task.prefix == null) {
			state = MovieState.ERROR;
			fail();
			return;
		}
		url = task.resultUrl;
		RenderResult.set(url);
		a = getActivity();
		if (a != null)
			a.onUploaded(url, 80);
		RenderResult.stage = RenderStage.DOWNLOAD;
		path = owner.resolveFilePath(url);
		if (!VideoTools.download(url, path)) {
			state = MovieState.ERROR;
			fail();
			return;
		}
		state = MovieState.DONE;
		a = getActivity();
		if (a != null)
			a.onDone(path, url);
	}

	private void fail() {
		AbstractDoneVideoActivity a = getActivity();
		if (a == null)
			return;
		Log2.error("BackgroundMovie", "creation failed");
		// a failed creation is not resumed: a retry starts a new one
		instance = null;
		a.onError(0, a.getString(StringResources.error_upload));
	}
}
