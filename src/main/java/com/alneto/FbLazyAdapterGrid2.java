/*
 * Fills a grid with one cell per string in the data list, each cell holding a LoaderImageView
 * whose image is requested from an FbImageLoader using that string. When the size argument is 1, a
 * different layout is used and the matching entry of the names list is shown as text. Cells are
 * reused through convertView, so the layout choice and the outer cell size are set only on first
 * inflate. The image size, name and image request run on every call.
 */
package com.alneto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;


import java.util.ArrayList;

public class FbLazyAdapterGrid2 extends BaseAdapter {

	private Activity activity;
    private ArrayList<String> data;
    private ArrayList<String> names;
    /**
     * Static, so all instances share one inflater, and each constructor call replaces it with one
     * from its own activity.
     */
    private static LayoutInflater inflater=null;
    public FbImageLoader imageLoader;
    int thumbSize;
    
    public FbLazyAdapterGrid2(Activity a, ArrayList<String> d, ArrayList<String> n, ArrayList<Boolean> dis, int tSize) {
        activity = a;
        data=d;
        names=n;
        thumbSize=tSize;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new FbImageLoader(activity.getApplicationContext(),true);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if(convertView == null){ //crea vista si es necesario
        	if (thumbSize==1){
        		vi = inflater.inflate(R.layout.fbgrid_md, null);
        	}
        	else {
        		vi = inflater.inflate(R.layout.fbgrid, null);
        	}
    		// Cell side grows with the size argument: size 0 gives (0+1)*136 = 136 pixels and size
    		// 1 gives 272.
    		vi.setLayoutParams(new AbsListView.LayoutParams((thumbSize+1)*136,(thumbSize+1)*136));
        }

        final LoaderImageView image=(LoaderImageView)vi.findViewById(R.id.image);
    	// Image side steps by 130 instead, so 130 or 260, leaving a 6 or 12 pixel margin inside
    	// the 136 or 272 cell.
    	image.setLayoutParams(new FrameLayout.LayoutParams((thumbSize+1)*130,(thumbSize+1)*130));
        // names is read only when the size is 1, so for other sizes it is never touched and may be
        // empty.
        if (thumbSize==1){
        	TextView name = (TextView)vi.findViewById(R.id.effName);
        	name.setText(names.get(position));
        }
        
        imageLoader.DisplayImage(data.get(position), activity, (LoaderImageView)vi.findViewById(R.id.image));
        return vi;
    }
}
