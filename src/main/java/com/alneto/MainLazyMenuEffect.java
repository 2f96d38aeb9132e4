/*
 * Shows a paged grid of modifier previews for one category and returns the tapped effid to the
 * activity that started it. bringMore fetches a JSON page on a background thread. It then posts a
 * parse task that appends to two parallel lists and a flag list, followed by gotXml, which
 * refreshes the adapter and clears working. Scroll gestures near the end of the grid request
 * further pages while no fetch runs.
 */
package com.alneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainLazyMenuEffect extends Activity {
	ArrayList<String> albumsList, albumsListTags,albumsListTt,albumsListU;
	ArrayList<Boolean> disabledList;
	Button  btnMore;
	GridView list;
	FbLazyAdapterGrid adapter, adapter_new;
	int chosenCat;
	String extraParam="";
	Boolean  working=false,alreadyDown=false;
	String response,chosen;
	Context context;
	int currPage=1;
	int y0;
	int currPos;
	private Runnable getXml;


	static final int[] CATS = new int[] {
		R.string.borders, R.string.colors,  R.string.t3D,R.string.combos,R.string.combos};
	static final String[] IDCATS = new String[] {"1","2","3","4","6"};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		albumsList.clear();
		albumsListTags.clear();
		albumsListTt.clear();
		albumsListU.clear();
		adapter=null;
		list.removeAllViewsInLayout();
		System.gc();

	}
	
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	WindowManager.LayoutParams.FLAG_FULLSCREEN);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.grids);
	
	context=this;
     
	list=(GridView)findViewById(R.id.gridview);
	// The column count is the display width in 210 pixel steps, e.g. 2 columns at 480 pixels.
	list.setNumColumns(maxPics());
	list.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
           final int eventaction = event.getAction();

           switch (eventaction) {

           // No break here: a press falls into the check below with zero distance, so only moves
           // and releases can load more.
           case MotionEvent.ACTION_DOWN: {
           y0 = (int)event.getY();

           }

           case MotionEvent.ACTION_MOVE:
           case MotionEvent.ACTION_UP: 
           {
  
           
           // Fetches the next page when idle, after a move of over 10 pixels, with the last
           // visible position within one row plus one of the end.
           if ((!working) && (Math.abs(event.getY()-y0)>10) && (list.getLastVisiblePosition()>=(list.getCount()-maxPics()-1))) {bringMore();}
           
           }
 
           }
     
			return false;
        }
    });

	disabledList=new ArrayList<Boolean>();
	albumsList = new ArrayList<String>(); 
	albumsListTags = new ArrayList<String>();
	albumsListTt = new ArrayList<String>(); 
	albumsListU = new ArrayList<String>(); 

	Bundle b = getIntent().getExtras();
	chosenCat=b.getInt("chosenCat");
	extraParam=b.getString("extraParam");
	
 	adapter= new FbLazyAdapterGrid(this,albumsList,null,disabledList,0);
   	 list.setAdapter(adapter);
   		
     	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   			  // The effid goes back to the caller through setResult, and finish closes this
   			  // screen.
   			  Intent resultIntent = new Intent();
   		        resultIntent.putExtra("chosenEffect", albumsListTags.get(position));
   		        setResult(Activity.RESULT_OK, resultIntent);
   		        finish();
    			
    				
     		}
     	});
     	
     	
     	bringMore();

}
	

	
	
	  public void bringMore() {
	    	
	    	getXml = new Runnable(){
	    		 public void run() {
	     			 Long ttl=86400000L;
	     			
	     			XmlLoader l = new XmlLoader(getBaseContext());
	     			// The category is sent one-based, so chosenCat 0 requests cat=1. The page
	     			// counter advances before parsing, so a page that fails to parse is not
	     			// requested again.
	     			final String response=l.getXml("http://imagefx.example/xml/modif/"+Integer.toString(currPage)+"?cat="+Integer.toString(chosenCat+1), ttl );
	     			currPage++; 
	     			// The lists are the adapter's, so they grow on the UI thread only.
	     			runOnUiThread(new Runnable(){ public void run(){

	    try {
	    		
	
	    	JSONObject jsonalbums;

	 			jsonalbums = Util.parseJson(response);
	
	    	JSONArray thealbums= jsonalbums.getJSONArray("data");
	    		
	    		
	    	for (int i = 0; i < thealbums.length(); i++) {
	    		try {
	    			// From the 19th item on, entries are flagged true.
	    			if (disabledList.size()>17) {disabledList.add(true);}
	    			else {disabledList.add(false);}
	    			
	    	 		albumsListTags.add(thealbums.getJSONObject(i).getString("effid"));
	    	 		albumsList.add("http://cdn.imagefx.example/cdn/images/modify_previews/"+thealbums.getJSONObject(i).getString("effid")+".jpg");
	    			
	    		}
	    		
	        	catch(JSONException e)
	        	{
	        		// A malformed item still adds empty strings to both lists, so positions stay
	        		// aligned with disabledList, which already got an entry.
	        		albumsList.add("");
	        		albumsListTags.add("");
	        	}   
	        	}

	    	}catch(FacebookError e){
	    		e.printStackTrace();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	}});
	    	// Posted after the parse task, so the refresh sees the new items.
	    	runOnUiThread(gotXml);
	    }
	    };
	    
	    // The flag is set here together with the thread start and reset by gotXml, so a second
	    // call while loading does nothing.
	    if (working==false) {
	    	working=true;
	    	

	    	Thread thread =  new Thread(null, getXml, "getXml");
	        thread.start();
	        
	        findViewById(R.id.progress).setVisibility(View.VISIBLE);
	    }

	  } 
	  
	    private Runnable gotXml = new Runnable() {
	    	public void run() {

	    		try { 
	    			if (adapter!=null) {
	    				adapter.notifyDataSetChanged();
	    			}
	    			
	    			findViewById(R.id.progress).setVisibility(View.GONE);
	    		}
	    		catch (Exception e) {};
	    		working=false; 
	  
	    	}
	    	
	    };

public int maxPics() {
    Display display = getWindowManager().getDefaultDisplay(); 
    int dw = display.getWidth() ;
    return  (dw / 210) ;
	
}


	  
}
