package com.alneto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotra.components.activities.VisibilityTrackingActivity;
import com.obvotra.components.effects.EffectData;
import com.obvotra.components.images.ImageUtils;
import com.obvotra.components.net.ServerUrls;
import com.obvotra.components.network.RequestParam;
import com.obvotra.components.network.Response;
import com.obvotra.components.utils.Log2;

import java.io.File;
import java.util.List;

/**
 * Result screen of a saved montage: shows the picture, posts it to the server with
 * PostPictureTask and shows the link the server answers, or that the post failed.
 */
public class Done extends VisibilityTrackingActivity {

	EffectData effect;
	String image, serverUrl;
	String pictureX, pictureY, pictureWidth, pictureHeight;
	private TextView linkView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.done);

		Bundle extras = getIntent().getExtras();
		effect = EffectData.load(this, extras.getString("effid"));
		image = new File(extras.getString("cachepath"), extras.getString("cachefileName")).getAbsolutePath();

		// Adjust leaves the picture's place and size in the shared values.
		PhotoOptionValues appState = PhotoOptionValues.getInstance(this);
		pictureX = appState.pictureX;
		pictureY = appState.pictureY;
		pictureWidth = appState.pictureWidth;
		pictureHeight = appState.pictureHeight;

		linkView = (TextView) findViewById(R.id.done_link);
		((ImageView) findViewById(R.id.done_image)).setImageBitmap(ImageUtils.decodeFile(image, 1024));

		// A null server (no connection) makes the post fail, which is shown like any failure.
		serverUrl = ServerUrls.get(this);
		new Thread(new PostPictureTask(this)).start();
	}

	/**
	 * Posts the picture and shows the link the server answers; an error or an answer other than
	 * 200 with a link shows the failure.
	 */
	void post(String url, List<RequestParam> params) {
		String link = null;
		try {
			Response response = Response.post(url, params);
			Log2.debug("Done", "post status " + response.getStatus());
			if (response.getStatus() == 200 && response.getBody().trim().length() > 0)
				link = response.getBody().trim();
		} catch (Exception e) {
			Log2.exception(e);
		}
		final String text = link != null ? link : getString(R.string.post_failed);
		runOnUiThread(new Runnable() {
			public void run() {
				findViewById(R.id.done_progress).setVisibility(View.GONE);
				linkView.setText(text);
			}
		});
	}
}
