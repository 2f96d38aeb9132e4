package com.obvotra.components.activities;

import android.app.Activity;
import android.os.Bundle;

import com.obvotra.components.network.RequestParam;
import com.obvotra.components.network.Response;
import com.obvotra.components.utils.Log2;

import java.io.IOException;
import java.util.List;

/**
 * Posts a creation to the server and reads the result's url and prefix from the answer. The
 * subclass builds the params in upload() and parses the answer.
 */
public abstract class UploadTask implements Runnable {
	protected final Activity activity;
	protected final String progressMessage;
	protected final String serverUrl;
	// the extras the screen was started with
	protected final Bundle requestData;

	String resultUrl, prefix;

	public UploadTask(Activity activity, String progress_message, String url) {
		this.activity = activity;
		this.progressMessage = progress_message;
		this.serverUrl = url;
		Bundle extras = activity.getIntent().getExtras();
		this.requestData = extras != null ? extras : new Bundle();
	}

	public abstract void upload();

	protected abstract String getResultUrl(Response response);

	public abstract String getFormat();

	protected abstract String getPrefix(String url);

	/**
	 * Posts the params to the server path; a good answer sets the result url and prefix.
	 */
	protected void post(String path, List<RequestParam> params) throws IOException {
		Response response = Response.post(serverUrl + path, params);
		if (response.getStatus() != 200)
			throw new IOException("upload answered " + response.getStatus());
		resultUrl = getResultUrl(response);
		prefix = getPrefix(resultUrl);
	}

	public void run() {
		Log2.log("UploadTask", progressMessage);
		resultUrl = prefix = null;
		upload();
	}
}
