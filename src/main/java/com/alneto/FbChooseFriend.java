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

/**
 * Lists friends from the "friends" extra. Picking one fetches that friend's albums and opens
 * FbChooseAlbum, and the photo chosen there is passed back to this activity's caller.
 */
public class FbChooseFriend extends Activity {

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	String id;
	FbLazyAdapter adapter;
	ArrayList<String> albumsList;
	ArrayList<String> albumsTagList;
	ArrayList<String> friendsIdList;
	ListView list;
	String friends;
	String cover_photo;
	int index;

	/************* FB STUFF ***********/    
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) { //onCreate the layout we will show
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fbfriends);

		/************* FB STUFF ***********/    
		mFacebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		// Restores the saved session so the token appended to each picture URL is set.
		FbSessionStore.restore(mFacebook, this);

		list = (ListView)findViewById(R.id.ListView01);
		albumsList = new ArrayList<String>();// add albums images here
		albumsTagList = new ArrayList<String>();// and the titles here
		friendsIdList = new ArrayList<String>();// and the friends IDs here
		Bundle b = getIntent().getExtras();
		friends=b.getString("friends");
		// index is only forwarded to FbChooseAlbum.
		index=b.getInt("index");
		try {	
			JSONArray thefriends;
			// If the JSON cannot be parsed, the lists stay empty and an empty list is shown.
			thefriends = Util.parseJson(friends).getJSONArray("data");			
			Log.i("AndroidPhotoMontager",Integer.toString(thefriends.length()));
			for (int i = 0; i < thefriends.length(); i++) {		
				try {
					id = thefriends.getJSONObject(i).getString("id");
					albumsTagList.add(thefriends.getJSONObject(i).getString("name"));
					friendsIdList.add(id);
					albumsList.add("https://graph.facebook.com/"+id+"/picture?access_token="+mFacebook.getAccessToken());
				} catch (JSONException e) {
					// A failed entry still gets a row of empty strings, so positions keep matching
					// friendsIdList.
					albumsList.add("");// add albums images here 
					friendsIdList.add("");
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

		//Set what happens when clicking one of the friends so we can load their albums
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.i("AndroidPhotoMontager","clicked on: "+Integer.toString(position)+" "+friendsIdList.get(position));
				// The reply arrives off the UI thread. FriendRequestListener switches to the UI
				// thread before opening FbChooseAlbum.
				mAsyncRunner.request(friendsIdList.get(position)+"/albums",
						new FriendRequestListener());


			}

		});
	}






	/**
	 * 
	 * Passes the photo chosen through FbChooseAlbum back to the caller.

	 */
	
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		// 12 is the request code used in FriendRequestListener. whereFrom 2 is added to the
		// result. Null data throws inside the try, and this activity stays open.
		if(requestCode == 12) {
			try {
				Intent myIntent=new Intent();
				myIntent.putExtra("chosenPhoto", data.getStringExtra("chosenPhoto"));
				myIntent.putExtra("whereFrom", 2);
				setResult(Activity.RESULT_OK, myIntent);
				finish();
			}
			catch(Exception e){
				//no photo was returned
			}
		}
	}


	/******************* Get Albums from chosen friend *****************/

	public class FriendRequestListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			//
			// Only make changes to UI thread
			//

			FbChooseFriend.this.runOnUiThread(new Runnable() {
				public void run() {
					Intent myIntent=new Intent(FbChooseFriend.this,FbChooseAlbum.class);
					myIntent.putExtra("albums", response);//move the albums to the new activity
					myIntent.putExtra("index", index);//move the index to the new activity
					startActivityForResult(myIntent,12);
				}
			});	        
		}
	}

}
