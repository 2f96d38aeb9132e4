package com.alneto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Online audio list of the video options: the tracks the video server mixes in. Returns the
 * picked track's name as "selected_name" and its server id as "selected_id".
 */
public class OptionListAudio extends com.obvotra.components.activities.VisibilityTrackingActivity
		implements AdapterView.OnItemClickListener {

	private String[] names;
	private String[] ids;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.option_list);
		names = getResources().getStringArray(R.array.options_audio_names);
		ids = getResources().getStringArray(R.array.options_audio_ids);
		ListView list = (ListView) findViewById(R.id.option_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent data = new Intent();
		data.putExtra("selected_name", names[pos]);
		data.putExtra("selected_id", ids[pos]);
		setResult(RESULT_OK, data);
		finish();
	}
}
