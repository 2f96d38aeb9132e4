/*
 * Shows the photos of one album in a two-column grid and, when one is tapped, saves it as a JPEG
 * on external storage and returns its path. onCreate parses the "chosenAlbum" JSON into two
 * parallel lists: thumbnail URLs for the grid and full-size source URLs for saving. The click
 * handler downloads the source and writes imaget<index>.jpg under a PhotoMontager folder. It then
 * adds a media store row and finishes with the path as "chosenPhoto".
 */
package com.alneto;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FbChoosePhoto extends Activity {

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	FbLazyAdapterGrid adapter;
	ArrayList<String> albumsList;
	ArrayList<String> sourcesList;
	GridView list;
	String chosenAlbum;
	String cover_photo;
	int index;
	/************* FB STUFF ***********/    
	private Facebook mFacebook;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fbgrids);

		/************* FB STUFF ***********/    
		mFacebook = new Facebook(APP_ID);
		FbSessionStore.restore(mFacebook, this);


		list = (GridView)findViewById(R.id.gridview);
		// Fixed at two columns; this grid does not use the thumbnail size setting.
		list.setNumColumns(2);

		albumsList = new ArrayList<String>();// add albums images here
		sourcesList = new ArrayList<String>();// and the full size sources here

		Bundle b = getIntent().getExtras();
		chosenAlbum=b.getString("chosenAlbum");
		index=b.getInt("index");
		try {	
			JSONArray thephotos;
			thephotos = Util.parseJson(chosenAlbum).getJSONArray("data");			
			Log.i("AndroidPhotoMontager",Integer.toString(thephotos.length()));
			for (int i = 0; i < thephotos.length(); i++) {		
				try {
					// Both keys are read before anything is added, so a missing one adds to
					// neither list and the catch adds one empty string to each.
					String picture = thephotos.getJSONObject(i).getString("picture");
					sourcesList.add(thephotos.getJSONObject(i).getString("source"));
					albumsList.add(picture);
				} catch (JSONException e) {
					albumsList.add("");// add albums images here
					sourcesList.add("");
				}
			}		
		}
		catch (FacebookError e) {
			Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Size 0 and null names give a grid of thumbnails only.
		adapter=new FbLazyAdapterGrid(this, albumsList,null,null,0);  //set the graphical adapter	
		list.setAdapter(adapter);




		//Set what happens when clicking one of the photos so we can use the picture
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String path="";
				// SDK levels above 7 use the shared Pictures directory, whose getter needs level
				// 8; older levels use the root of external storage.
				if (Build.VERSION.SDK_INT>7){
					path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/PhotoMontager";
				}
				else{
					path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoMontager";
				}
				// index picks the file name, e.g. 2 gives imaget2.jpg, so a later pick with the
				// same index overwrites the file.
				File file = new File(path, "imaget"+Integer.toString(index)+".jpg");
				/**
				 * 
				 * Download the chosen picture into imaget<index>.jpg in the
				 * PhotoMontager directory and register it in the media store.
				 *  
				 */
				try {
					// The full-size source is fetched and decoded on the thread running this click
					// handler.
					InputStream is = (InputStream) new URL(sourcesList.get(position)).getContent();
					Bitmap bmp = BitmapFactory.decodeStream(is);
					is.close();
					// decodeStream returns null for data it cannot decode; turning that into an
					// IOException sends it down the same path as a failed download.
					if (bmp == null) throw new IOException("not a picture");
					File p = new File(path, "");
					// Creates the PhotoMontager folder and any missing parents before the file is
					// written.
					p.mkdirs();			
					FileOutputStream out = new FileOutputStream(file);
					if (out != null) {
						// Re-encoded as JPEG at quality 100, whatever format the source had.
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						ContentValues values=new ContentValues();

						values.put(MediaStore.Images.Media.TITLE, "imaget.jpg");
						values.put(MediaStore.Images.Media.DESCRIPTION, "Created by PhotoMontager");
						values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

						getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}

				} catch (FileNotFoundException e) {
					// A failure closes without setResult, so the caller gets a cancelled result
					// with null data.
					finish();
					e.printStackTrace();
					return;
				} catch (IOException e) {
					finish();
					e.printStackTrace();
					return;
				}
				//return the path of the saved picture
				Intent myIntent=new Intent();
				// The returned value is the absolute path of the written file.
				myIntent.putExtra("chosenPhoto", file.toString());
				setResult(Activity.RESULT_OK, myIntent);
				finish();

			}

		});
	}

	//this method finds the real path of the file behind the given uri
	public String getPath(Uri uri) {
		// Returns the DATA column of the first row the uri yields. The query must return that
		// column and at least one row; otherwise getColumnIndexOrThrow or getString throws.
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
}
