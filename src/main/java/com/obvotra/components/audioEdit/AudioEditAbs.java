package com.obvotra.components.audioEdit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.ffmpeg.Muxing;

/**
 * Start edit of a library track: the start (whole seconds) is chosen so that the video's duration
 * still fits in the track. Returns "audio_start" and the track length as "audio_maxDuration".
 */
public class AudioEditAbs extends com.obvotra.components.activities.VisibilityTrackingActivity
		implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private double maxDuration;
	private SeekBar seek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// shown as a dialog, in the caller's dialog style
		setTheme(extras.getInt("style_dialog"));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_edit);
		((TextView) findViewById(R.id.audio_edit_title)).setText(extras.getString("audio_title"));
		maxDuration = Muxing.getDuration(extras.getString("audio_path"));
		seek = (SeekBar) findViewById(R.id.audio_edit_seek);
		seek.setMax(Math.max(0, (int) (maxDuration - extras.getInt("trim_duration"))));
		seek.setOnSeekBarChangeListener(this);
		onProgressChanged(seek, 0, false);
		findViewById(R.id.audio_edit_ok).setOnClickListener(this);
		findViewById(R.id.audio_edit_cancel).setOnClickListener(this);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		((TextView) findViewById(R.id.audio_edit_value)).setText(progress + " / " + (int) maxDuration);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onClick(View v) {
		if (v.getId() == R.id.audio_edit_ok) {
			Intent data = new Intent();
			data.putExtra("audio_start", (double) seek.getProgress());
			data.putExtra("audio_maxDuration", maxDuration);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
