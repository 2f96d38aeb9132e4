package com.alneto;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;

import java.io.IOException;

/**
 * Request listener that logs a failed Graph request; subclasses handle the answer in onComplete.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onIOException(IOException e, final Object state) {
		Log.e("Facebook", "Request failed: " + e.getMessage());
		e.printStackTrace();
	}
}
