/*
 * Shows a two-column grid of effect previews for the category number passed in the launching
 * intent under "chosenCat", then opens Home with the picked effect id. onCreate reads the category
 * and calls geteffects to fill albumsList and tags from the matching XML resource. Only then does
 * it build the adapter over albumsList, so the lists are filled before the grid first asks for
 * items. Both lists grow in step, one entry per pictag element, so a grid position points at the
 * same effect in each.
 */
package com.alneto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;


import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class LazyChooseEffect2 extends Activity {
	GridView list;
	FbLazyAdapterGrid adapter;
	ArrayList <String> albumsList;
	ArrayList<String> tags;
	int chosenCat;
	 
	
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Must come before setContentView; the framework throws if a window feature is
			// requested after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.fbgrids);

			list=(GridView)findViewById(R.id.gridview);
			list.setNumColumns(2);
		
			albumsList=new ArrayList<String>();
			tags=new ArrayList<String>();
			
			// Precondition: the launching intent must carry extras, since getExtras is
			// dereferenced directly.
			chosenCat=getIntent().getExtras().getInt("chosenCat");
			geteffects();
			 adapter=new FbLazyAdapterGrid(this, albumsList, null, null, 0);
			 list.setAdapter(adapter);
			 
			 
			 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        @Override
					public void onItemClick(AdapterView<?> parent, View view,
			                int position, long id) {
			        	
			        	// The position indexes tags directly because albumsList, which backs the
			        	// grid, was filled in the same order.
			        	String chosenEffect=tags.get(position);
			        	
			        	//abrir home
			        	Intent myIntent = new Intent(getBaseContext(), Home.class);
			        	myIntent.putExtra("chosenEffect",chosenEffect);
			        	myIntent.putExtra("from","LazyChooseEffect");
			            startActivity(myIntent); 
			        }
			    });

			
		 }
	 
		
	 private void geteffects(){
		 XmlResourceParser xrp;
		// Categories 0 to 7 each select one XML resource; any other value leaves xrp null.
		switch (chosenCat) {
		case 0: xrp = getResources().getXml(R.xml.frames);
		        break;
		case 1: xrp = getResources().getXml(R.xml.abstractm);
        		break;
		case 2:	xrp = getResources().getXml(R.xml.building);
				break;
		case 3: xrp = getResources().getXml(R.xml.disney);
				break; 
		case 4: xrp = getResources().getXml(R.xml.food);
				break;
		case 5: xrp = getResources().getXml(R.xml.nature);
				break;
		case 6: xrp = getResources().getXml(R.xml.love);
				break; 
		case 7: xrp = getResources().getXml(R.xml.xpace);
				break;
        default: xrp = null;
        		 break;}
		

		 //parse the xml
		  try {

		        // Walks the parser one event at a time; only start tags named pictag add entries.
		        // For example, a pictag with effid 12 adds a preview URL ending in
		        // effect12.png.jpg to albumsList and "12" to tags.
		        while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT)
		        {
		                if((xrp.getEventType() == XmlResourceParser.START_TAG) && xrp.getName().equals("pictag"))
		                {
		                	String effid = xrp.getAttributeValue(null, "effid");
	                		albumsList.add("http://cdn.app.example/cdn/images/effect_previews/effect"+effid+".png.jpg");
	                		tags.add(effid);
		                }
		            
		            else if (xrp.getEventType() == XmlResourceParser.END_TAG)
		            {
		            }
		            xrp.next();
		        }
		        xrp.close();
		    }
		    catch (XmlPullParserException xppe)
		    {
		        xppe.toString();
		    }
		    catch (IOException ioe)
		    {
		    	// Entries added before a parse or read error stay in both lists, so the grid shows
		    	// whatever was read up to that point.
		    	ioe.printStackTrace();
		    }
	 }
}
