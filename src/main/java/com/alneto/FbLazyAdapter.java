/*
 * Binds two parallel lists to reusable row views: each row shows its name as text and passes its
 * picture URL to a thumbnail-mode FbImageLoader, which fills the row's image in the background.
 */
package com.alneto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List of Facebook rows: the picture at each URL in data, beside the name at the same position.
 */
public class FbLazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> data;
	private ArrayList<String> names;
	/**
	 * Static, so each new adapter replaces the inflater that every instance shares.
	 */
	private static LayoutInflater inflater=null;
	public FbImageLoader imageLoader;

	public FbLazyAdapter(Activity a, ArrayList<String> d, ArrayList<String> n) {
		activity = a;
		data=d;
		names=n;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new FbImageLoader(activity.getApplicationContext(), true);
	}

	public int getCount() {
		// Only data sets the row count, so names must hold at least as many entries or getView
		// throws.
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.fbitem, null);
		TextView text=(TextView)vi.findViewById(R.id.text);
		text.setText(names.get(position));
		// A recycled row points its image view at the new URL, so the loader drops a late answer
		// meant for that row's earlier URL.
		imageLoader.DisplayImage(data.get(position), activity, (LoaderImageView)vi.findViewById(R.id.image));
		return vi;
	}
}
