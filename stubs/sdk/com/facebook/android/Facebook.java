// Stand-in for the Facebook Android SDK (com.facebook.android.Facebook), not the real library.
// Sign-in is a plain local step: authorize() succeeds at once with a locally made token.
// Graph requests go over HTTP to the base URL in the system property "facebook.graph.url"
// (default https://graph.facebook.com/, the form the app's code uses); tests point it at the stub server.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Facebook {

	public static final String GRAPH_URL_PROPERTY = "facebook.graph.url";

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public Facebook(String appId) {
		mAppId = appId;
	}

	/** Logs in at once: a local token valid for an hour, reported to listener.onComplete. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		setAccessToken("local-" + mAppId + "-" + System.currentTimeMillis());
		setAccessExpires(System.currentTimeMillis() + 3600 * 1000L);
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "3600");
		listener.onComplete(values);
	}

	/** The local login never goes through another activity, so no result is pending here. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void logout(Context context) {
		setAccessToken(null);
		setAccessExpires(0);
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	/** GET of a Graph path; returns the answer's body, the error body included (see Util.parseJson). */
	public String request(String graphPath) throws IOException {
		String url = System.getProperty(GRAPH_URL_PROPERTY, "https://graph.facebook.com/") + graphPath;
		if (isSessionValid()) {
			url += "?access_token=" + URLEncoder.encode(mAccessToken, "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + graphPath);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public interface DialogListener {
		void onComplete(Bundle values);
	}
}
