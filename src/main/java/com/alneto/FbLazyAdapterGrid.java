/*
 * Backs a grid with one cell per URL in data. thumbSize selects the layout and the pixel size of
 * each cell. Each URL is handed to an FbImageLoader, which fills the cell's LoaderImageView.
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

public class FbLazyAdapterGrid extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> data;
    private ArrayList<String> names;
    private ArrayList<Boolean> disabled;
    
    private static LayoutInflater inflater=null;
    public FbImageLoader imageLoader; 
    int thumbSize;

    /**
     * The lists are held as given, not copied. data sets the item count, and when thumbSize is 1,
     * names needs an entry for every position.
     */
    public FbLazyAdapterGrid(Activity a, ArrayList<String> d, ArrayList<String> n, ArrayList<Boolean> dis, int thumb) {
        activity = a;
        data=d;
        names=n;
        disabled=dis;
        thumbSize=thumb;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new FbImageLoader(activity.getApplicationContext(), true);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the URL, so callers look items up in their own
     * lists.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Inflating and sizing happen only for new cells; recycled views keep their first size.
        if(convertView==null) {
        	if(thumbSize == 1)
        		vi = inflater.inflate(R.layout.fbgrid_md, null);
        	else
        		vi = inflater.inflate(R.layout.fbgrid, null);
        	// For example, thumbSize 1 gives 272×272 cells with 260×260 images; thumbSize 0 gives
        	// 136 and 130.
        	vi.setLayoutParams(new AbsListView.LayoutParams((thumbSize+1)*136, (thumbSize+1)*136));
        }
        LoaderImageView image=(LoaderImageView)vi.findViewById(R.id.image);
        image.setLayoutParams(new FrameLayout.LayoutParams((thumbSize+1)*130, (thumbSize+1)*130));
        
        if(thumbSize == 1) {
        	TextView name=(TextView)vi.findViewById(R.id.effName);
        	name.setText(names.get(position));
        }
        
        
        // Runs on every bind, so a recycled cell is given the URL of its new position.
        imageLoader.DisplayImage(data.get(position), activity, (LoaderImageView)vi.findViewById(R.id.image));
       
        return vi;
    }
}
