package com.alneto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Animation list of the video options: returns the picked animation's name as "selected_name"
 * and its id (its place in the list) as "selected_anim_id".
 */
public class OptionListAnimation extends com.obvotra.components.activities.VisibilityTrackingActivity
		implements AdapterView.OnItemClickListener {

	private String[] names;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.option_list);
		names = getResources().getStringArray(R.array.options_animation_names);
		ListView list = (ListView) findViewById(R.id.option_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent data = new Intent();
		data.putExtra("selected_name", names[pos]);
		data.putExtra("selected_anim_id", pos);
		setResult(RESULT_OK, data);
		finish();
	}
}
