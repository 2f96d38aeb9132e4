/*
 * Shows a two-column grid of effect previews for one category and opens Home with the tapped
 * effect. onCreate reads the chosenCat extra, and geteffects fills two parallel lists from the
 * matching bundled XML resource. The adapter then shows the preview URLs, and a tap looks up the
 * effid at the same position.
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

public class LazyChooseEffect extends Activity   {
	ArrayList<String> tags,albumsList;
	Integer chosenCat;
	GridView list;
	FbLazyAdapterGrid adapter;

	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.fbgrids);
		list=(GridView)findViewById(R.id.gridview);
		list.setNumColumns(2);
		albumsList = new ArrayList<String>();
		tags = new ArrayList<String>();
		
		// chosenCat must be read before geteffects, which switches on it to choose among the eight
		// XML resources for indices 0 to 7.
		chosenCat=getIntent().getExtras().getInt("chosenCat");
		geteffects();

			// albumsList is already filled by geteffects at this point, so the grid starts with
			// every preview.
			adapter= new FbLazyAdapterGrid(this,albumsList,null,null,0);
	   		list.setAdapter(adapter);
	   		
	     	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	     		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	     			// tags and albumsList are filled in the same step, so a grid position gives
	     			// the effid of the tapped preview.
	     			String	chosenEffect = tags.get(position);
	
	     			Intent myIntent = new Intent(getBaseContext(), Home.class);
					  myIntent.putExtra("chosenEffect", chosenEffect);
				      myIntent.putExtra("from", "LazyChooseEffect");
	     			  LazyChooseEffect.this.startActivity(myIntent);
	    			
	    				
	     		}
	     	});

	}
	private void geteffects() {
		XmlResourceParser xrp;
		
		
		switch (chosenCat) {
		case 0: xrp= getResources().getXml(R.xml.frames); break;
		case 1: xrp= getResources().getXml(R.xml.abstractm); break;
		case 2: xrp= getResources().getXml(R.xml.building); break;
		case 3: xrp= getResources().getXml(R.xml.disney); break;
		case 4: xrp= getResources().getXml(R.xml.food); break;
		case 5: xrp= getResources().getXml(R.xml.nature); break;
		case 6: xrp= getResources().getXml(R.xml.love); break;
		case 7: xrp= getResources().getXml(R.xml.xpace); break;
		default: xrp=null; break;
		}
			try {
				// Walks the pull parser one event at a time until END_DOCUMENT; only pictag start
				// tags add entries, and next() passes over every other event.
				while(xrp.getEventType()!=XmlResourceParser.END_DOCUMENT)
				{
				
			       if(xrp.getEventType()==XmlResourceParser.START_TAG)
			       {
			          
			           if(xrp.getName().equals("pictag"))
			           {
			        	   
			          
			        	   String effid=xrp.getAttributeValue(null, "effid");

			        	   // Each pictag adds its preview URL and its effid at the same index,
			        	   // keeping the two lists parallel; a resource with three pictag elements
			        	   // yields three grid items.
			        	   albumsList.add("http://cdn.imagefx.example/cdn/images/effect_previews/effect"+effid+".png.jpg");
			        	   tags.add(effid);

			           }
			        }
			       else if(xrp.getEventType()==XmlResourceParser.END_TAG){
			       } 
			       xrp.next();
				}
			       // A parse or read error jumps past close() to the handlers, leaving whatever
			       // entries were added up to that point in the lists.
			       xrp.close();
			 }catch(XmlPullParserException xppe){
			     xppe.toString();
			 } catch (IOException ioe) {
					ioe.printStackTrace();
				} 
			
			 	
	}

}
