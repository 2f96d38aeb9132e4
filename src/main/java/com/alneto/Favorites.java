/*
 * Shows the user's favourite effects as a grid of thumbnails and opens the tapped effect in Home.
 * onCreate picks the thumbnail size and reads the favourite ids through loadFavorites. It then
 * starts a background thread that fetches each effect's data by id and posts the parsed Effect
 * objects to the UI thread. effects, effects_names and effects_urls are filled in the same order,
 * so one position indexes all three, and the adapter shares the last two lists. The menu either
 * clears every favourite or flips the thumbnail size, and flipping the size restarts the activity
 * so onCreate lays the grid out again.
 */
package com.alneto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.obvotra.components.ui.HintDialog;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;

public class Favorites extends Activity {

	FbLazyAdapterGrid adapter;
	ArrayList<String> effects_urls;
	ArrayList<String> effects_ids;
	ArrayList<String> effects_names;
	ArrayList<Effect> effects;
	GridView list;
	Integer chosenCat;
	String chosen;
	String response = null;
	String extraParam = "";
	/**
	 * 0 or 1, read from preferences; the column width is (thumbSize+1)*136, so 136 or 272 pixels,
	 * and 1 makes add_md pick the md_ image.
	 */
	Integer thumbSize;

	Button btnMore;

	/**
	 * Appends the favourite ids to effects_ids, which must already exist; the ids are kept as one
	 * comma-separated string in the default preferences. Ids still in the private "favorites" file
	 * are moved over first. Each numeric token goes in front of the current string, so old "3,5"
	 * and current "9" give "5,3,9". The old string is then emptied, so the move happens only once.
	 */
	void loadFavorites(){
		SharedPreferences old_prefs = getBaseContext().getSharedPreferences("favorites", Context.MODE_PRIVATE);
		String old_favs = old_prefs.getString("favorites", "");	//first, get the old ones
		SharedPreferences.Editor old_editor = old_prefs.edit();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String favs = prefs.getString("favorites", "");
		SharedPreferences.Editor editor = prefs.edit();

		if(!old_favs.equals("")) {
			Log.i("FAVS_BACKUP", old_favs);
			StringTokenizer tokenizer = new StringTokenizer(old_favs, ",");// and move them into the new favs
			while (tokenizer.hasMoreTokens()){
				Integer id = null;
				try {
					id = Integer.valueOf(tokenizer.nextToken());
				} catch (NumberFormatException e) {
					// skip entries that are not effect ids
				}
				// A token that is not a number leaves id null and is dropped.
				if(id!=null){
					if(favs.equals("")){
						favs = Integer.toString(id);
					}
					else{
						favs = Integer.toString(id) +","+favs;
					}
				}
			}
			old_editor.putString("favorites", "");
			old_editor.commit();
			editor.putString("favorites", favs);
			editor.commit();
		}
		// An empty string yields no tokens, so effects_ids stays empty.
		StringTokenizer tokenizer = new StringTokenizer(favs, ",");
		while (tokenizer.hasMoreTokens()){
			effects_ids.add(tokenizer.nextToken());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorites, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		// The stored list is reset only when the dialog's OK button is pressed.
		case R.id.clear:
			new AlertDialog.Builder(Favorites.this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("Are you sure?")
			.setCancelable(true)
			.setMessage("This will delete ALL your favorites! To delete a single entry, select it and then tap on '?', and choose 'Remove favorite'.")
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("favorites", "");
					editor.commit();
					Toast.makeText(Favorites.this, R.string.favorites_cleared, Toast.LENGTH_SHORT).show();
					// The four lists are cleared together so positions stay aligned, and
					// loadFavorites then reads back the now empty string.
					effects_urls.clear();
					effects_names.clear();
					effects.clear();
					effects_ids.clear();
					loadFavorites();
					adapter.notifyDataSetChanged();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			})
			.show();
			break;

		case R.id.change_size:
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			// Flips between 0 and 1; the new value takes effect only when onCreate reads it again.
			if(thumbSize==1){
				editor.putInt("thumbSize", 0);
			}
			else{
				editor.putInt("thumbSize", 1);
			}
			editor.commit();

			// Restarting with the same intent rebuilds the grid with the new column width.
			Intent intent = getIntent();
			finish();
			startActivity(intent);
			break;

		}
		return true;
	}

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, or that call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.favorites);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		thumbSize = prefs.getInt("thumbSize", -1);

		if(thumbSize==-1){ //no size stored yet: pick one from the screen width
			SharedPreferences.Editor editor = prefs.edit();
			Display display = getWindowManager().getDefaultDisplay();
			// Screens wider than 543 pixels start at size 1, so 720 gives 1 and 480 gives 0; the
			// choice is saved and later starts reuse it.
			if(display.getWidth()>543){
				thumbSize = 1;
				editor.putInt("thumbSize", 1);
			}			
			else{
				thumbSize = 0;
				editor.putInt("thumbSize", 0);
			}
			editor.commit();
		}

		list = (GridView) findViewById(R.id.gridview);
		// leftPadding divides by the same width, so the two must stay in step.
		list.setColumnWidth((thumbSize+1)*136);
		list.setNumColumns(GridView.AUTO_FIT);
		list.setStretchMode(GridView.NO_STRETCH);
		list.setPadding(leftPadding(), 0, 0, 0);


		// effects_ids must exist before loadFavorites fills it.
		effects_ids = new ArrayList<String>();
		loadFavorites();
		if(effects_ids.size()==0){
			HintDialog.showOnce(this, "emptyfavs", getString(R.string.no_fav1), getString(R.string.no_fav2), getString(R.string.no_fav3));
		}
		HintDialog.showOnce(this, "Problems?", "Problems loading favorites?", "If your favorites stop working, please refresh them. Go back to the main screen and hit 'MENU', then select 'Refresh Favorites'", "");

		effects_urls = new ArrayList<String>();
		effects_names = new ArrayList<String>();
		effects = new ArrayList<Effect>();

		// The adapter holds effects_urls and effects_names themselves, so entries added later
		// appear after notifyDataSetChanged.
		adapter = new FbLazyAdapterGrid(this, effects_urls, effects_names, null, thumbSize);        
		list.setAdapter(adapter);

		getXml = new Runnable(){
			public void run() {
				// 86400000 ms is 24 hours, passed to getXml as the ttl.
				Long ttl = 86400000L;
				for(int j=0;j<effects_ids.size();j++){
					XmlLoader l=new XmlLoader(Favorites.this.getBaseContext());
					// One request per favourite id, each made on this background thread.
					final String response = l.getXml("http://effects.example/xml/get/"+effects_ids.get(j), ttl);
					// The lists are the adapter's, so they grow on the UI thread only.
					runOnUiThread(new Runnable(){ public void run() {
					try {
						JSONArray thealbums;
						// Each entry of the data array becomes one Effect. An entry missing any
						// key read below throws JSONException and is skipped, and because the
						// lists are only touched at the end, nothing of it is added.
						thealbums = Util.parseJson(response).getJSONArray("data");
						for (int i = 0; i < thealbums.length(); i++) {		
							try {
								Effect effect = new Effect();
								// Passing the location through add_md makes size 1 show the md_
								// image.
								effect.setlocation(add_md(thealbums.getJSONObject(i).getString("ulocation"),thealbums.getJSONObject(i).getString("location"),thumbSize));
								effect.setttlocation(thealbums.getJSONObject(i).getString("ttlocation"));
								effect.setulocation(thealbums.getJSONObject(i).getString("ulocation"));
								effect.seteffId(thealbums.getJSONObject(i).getString("effid"));
								effect.settitle(thealbums.getJSONObject(i).getString("title"));
								effect.setuses(thealbums.getJSONObject(i).getString("uses"));
								effect.setuser(thealbums.getJSONObject(i).getString("user"));
								effect.setuserId(thealbums.getJSONObject(i).getString("user_id"));
								effect.setlikes(thealbums.getJSONObject(i).getString("likes"));
								effect.setcategory(thealbums.getJSONObject(i).getString("category"));
								effects.add(effect);
								effects_names.add(effect.gettitle());
								effects_urls.add(effect.getlocation());
							} catch (JSONException e) {							
							}
						}
					} catch (Exception | FacebookError e) {
						// Any other failure to parse a response closes the activity.
						finish();
					}					
					}});
				}
				// The adapter learns of the new entries only after the loop, on the UI thread.
				runOnUiThread(gotXml);
			}  		
		};

		Thread thread =  new Thread(null, getXml, "getXml");
		thread.start();
		// The spinner stays visible until gotXml hides it.
		findViewById(R.id.progress).setVisibility(View.VISIBLE);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent myIntent = new Intent(getBaseContext(), Home.class);
				// position indexes effects because effects_urls, which the grid shows, was filled
				// in the same order.
				myIntent.putExtra("chosenEffect", effects.get(position).geteffId());
				myIntent.putExtra("chosenEffectT", effects.get(position).getlocation());
				myIntent.putExtra("chosenEffectTt", effects.get(position).getttlocation());
				myIntent.putExtra("chosenEffectU", effects.get(position).getulocation());
				myIntent.putExtra("Likes", effects.get(position).getlikes());
				myIntent.putExtra("Uses", effects.get(position).getuses());
				myIntent.putExtra("User", effects.get(position).getuser());
				myIntent.putExtra("User_id", effects.get(position).getuserId());
				myIntent.putExtra("Category", effects.get(position).getcategory());
				myIntent.putExtra("Title", effects.get(position).gettitle());
				startActivity(myIntent);
			}
		});
	}

	/**
	 * 
	 * Used to add md (middle resolution) to the image file name
	 * in the url when large thumbnails are shown.
	 *  
	 */
	String add_md(String uloc,String location,int thumbSize){
		// At size 1 the text md_ is inserted into location at character 56 when uloc is "go" and
		// at 51 otherwise; location must be at least that long or substring throws. Size 0 returns
		// location unchanged.
		if (thumbSize>0){
			//add "md_" to the filename of the image
			if(uloc.equals("go")){
				location=location.substring(0, 56)+"md_"+location.substring(56);
			}
			else{
				location=location.substring(0, 51)+"md_"+location.substring(51);
			}
		}
		return location;
	}
	/*
	 * When we finish loading the xml and are ready to display effects
	 */
	private Runnable gotXml = new Runnable() {

		// Posted after every per-id runnable, so it runs once all results have been added.
		public void run() {
			findViewById(R.id.progress).setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			setProgressBarIndeterminateVisibility(false);
		}
	};


	private Runnable getXml;

	public int leftPadding(){
		Display display = getWindowManager().getDefaultDisplay();
		int dw = display.getWidth();
		// Half the width left over after whole columns, which centres the grid; a 480-pixel screen
		// with 136-pixel columns leaves 480 % 136 = 72, giving 36.
		return (dw%((thumbSize+1)*136))/2;
	}
	public int maxPics(){
		Display display = getWindowManager().getDefaultDisplay();
		int dw = display.getWidth();
		// How many 200-pixel slots fit across the screen, e.g. 480 / 200 = 2.
		return dw/200;
	}
}
