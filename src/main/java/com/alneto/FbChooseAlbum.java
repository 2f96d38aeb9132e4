/*
 * Lists one user's albums from a Graph API JSON string passed in as the "albums" extra, then opens
 * the chosen album's photos. onCreate parses the data array into three parallel lists of cover
 * picture URLs, names and album ids, one row per entry. A click requests the album's photos
 * asynchronously. AlbumRequestListener then forwards the raw response to FbChoosePhoto with
 * request code 12. When a photo path comes back, onActivityResult hands it to this activity's
 * caller and closes.
 */
package com.alneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FbChooseAlbum extends Activity {

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	FbLazyAdapter adapter;
	ArrayList<String> albumsList;
	ArrayList<String> albumsTagList;
	ArrayList<String> albumsIdList;
	ListView list;
	String albums;
	String cover_photo;
	int index;
	String chosenEffect;
	String chosenEffectTt;
	String chosenEffectU;

	/************* FB STUFF ***********/    
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fbcats);

		/************* FB STUFF ***********/    
		mFacebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		// Restoring the saved session supplies the access token put into each cover URL below.
		FbSessionStore.restore(mFacebook, this);

		list = (ListView)findViewById(R.id.ListView01);
		albumsList = new ArrayList<String>();// add albums images here
		albumsTagList = new ArrayList<String>();// and the titles here
		albumsIdList = new ArrayList<String>();// and the albums IDs here

		Bundle b = getIntent().getExtras();
		// index is not used here; it is only handed on to FbChoosePhoto.
		index=b.getInt("index");
		albums=b.getString("albums");
		try {	
			JSONArray thealbums;
			thealbums = Util.parseJson(albums).getJSONArray("data");			
			Log.i("AndroidPhotoMontager",Integer.toString(thealbums.length()));
			for (int i = 0; i < thealbums.length(); i++) {		
				try {
					// cover_photo is read first, so an album without one throws before anything is
					// added and falls to the catch.
					cover_photo = thealbums.getJSONObject(i).getString("cover_photo");
					String name = thealbums.getJSONObject(i).getString("name");
					albumsIdList.add(thealbums.getJSONObject(i).getString("id"));
					albumsTagList.add(name);
					albumsList.add("https://graph.facebook.com/"+cover_photo+"/picture?access_token="+mFacebook.getAccessToken());
					Log.i("AndroidPhotoMontager", thealbums.getJSONObject(i).getString("name")+" "+"http://graph.facebook.com/"+cover_photo+"/picture?type=large");
				} catch (JSONException e) {
					// The failed entry still adds one empty string to each list, keeping a
					// position the same in all three.
					albumsList.add("");// add albums images here 
					albumsIdList.add("");
					albumsTagList.add("");// and the titles here
				}
			}		
		}
		catch (FacebookError e) {
			Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("AndroidPhotoMontager",Integer.toString(albumsList.size()));
		adapter=new FbLazyAdapter(this, albumsList,albumsTagList);  //set the graphical adapter	
		list.setAdapter(adapter);

		//Set what happens when clicking one of the albums so we can load its photos
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes albumsIdList because every list got exactly one entry per data
				// item.
				mAsyncRunner.request(albumsIdList.get(position)+"/photos",
						new AlbumRequestListener());				
			}

		});
	}

	
	/**
	 * 
	 * Passes the photo chosen in FbChoosePhoto back to the caller.

	 */

	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		// 12 matches the code used by startActivityForResult below. A cancelled child returns null
		// data; the NullPointerException from data.getStringExtra is caught, and this screen stays
		// open.
		if(requestCode == 12) {
			try {
				Intent myIntent=new Intent();
				myIntent.putExtra("chosenPhoto", data.getStringExtra("chosenPhoto"));
				setResult(Activity.RESULT_OK, myIntent);
				finish(); 
			}
			catch(Exception e){
				//no photo was returned
			}
		}
	}

	/*************** GET ALBUM PHOTOS ******************/
	public class AlbumRequestListener extends BaseRequestListener {
		/**
		 * The listener is called off the UI thread, so starting the next activity is posted to it.
		 */
		public void onComplete(final String response, final Object state) {
			FbChooseAlbum.this.runOnUiThread(new Runnable() {
				public void run() {
					Intent myIntent=new Intent(FbChooseAlbum.this,FbChoosePhoto.class);
					myIntent.putExtra("chosenAlbum", response);//move the album photos to the new activity
					myIntent.putExtra("index", index);//move the index to the new activity
					startActivityForResult(myIntent,12);
				}
			});	        
		}

	}


}
