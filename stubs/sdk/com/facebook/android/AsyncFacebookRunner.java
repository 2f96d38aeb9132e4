// Stand-in for the Facebook Android SDK (com.facebook.android.AsyncFacebookRunner), not the real library.
// Runs a Graph request on a background thread and hands the answer's body to the listener there.
package com.facebook.android;

import java.io.IOException;

public class AsyncFacebookRunner {

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(fb.request(graphPath), null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				}
			}
		}.start();
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);
	}
}
