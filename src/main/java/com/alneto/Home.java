/*
 * Shows details of the chosen effect and lets the user pick a photo from the gallery, the camera
 * or FbExample, then passes on the photo's file path. onCreate reads the launching intent's extras
 * into fields, fills in the views and wires up the buttons. onConfigurationChanged repeats that
 * work on the layout for the new rotation. Each picker is started for a result: onActivityResult
 * either opens Adjust with the effect ids and the path or, when "from" is 12, hands the path back
 * to the caller and finishes. Favorites are one comma-separated string of effect ids stored under
 * "favorites" in the default shared preferences.
 */
package com.alneto;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

public class Home extends com.obvotra.components.activities.PickActivity {
	private Button btnCamera, btnGallery, btnFacebook, btnViewFavorites, btnFavorite, btnCat, btnInfo, btnUser;
    /**
     * Id of the effect being shown, taken from the intent's extras; while it is null the favorite
     * menu item stays hidden. It is also the token written to and removed from the favorites
     * string.
     */
    private String chosenEffect = null;
    /**
     * Effect strings read from the intent; chosenEffectT is the image address the lens loads and
     * decides whether the effect panel is filled. chosenEffectTt is passed on to Adjust.
     */
    private String chosenEffectT,chosenEffectTt;
    /**
     * Display strings from the intent; each view is hidden when its value is null or empty, and in
     * the same way onConfigurationChanged reuses them to refill the new layout.
     */
    private String likes="";
    private String category="";
    private String user="";
    private String chosenEffectU; 
    private String uses="";
    private String user_id="";
    private String title="";
    
    /**
     * Uri of the picked or captured image. For camera capture it is created before the camera
     * starts, so it is saved in onSaveInstanceState and restored in onCreate.
     */
    Uri selectedImage;
    /**
     * Only assigned when "from" is 12; when non-null the chosen-effect panel is hidden, and it is
     * sent to FbExample as "where".
     */
    Integer index;
    /**
     * Launch mode read from the "from" extra; 12 means picker mode, where the photo path is
     * returned to the caller instead of opening Adjust.
     */
    Integer from; 
    
    Integer width, height;
    LoaderImageView lens;
    FbImageLoader imageLoader;
    LinearLayout chosen_panel;

    /**
     * Keeps the capture Uri across activity recreation, because the camera result for request 1
     * carries no Uri of its own and onActivityResult reads this field.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedImage", selectedImage);
    }
    
    @Override 
    public void onDestroy() { 
      super.onDestroy(); 
      //Hint the GC
      System.gc();
    } 
    
    // Check if an effect is already liked by user:
    boolean isFavorite(String id) {
    	
    	// Same preferences file and key as rmFavorite and both favorite toggle handlers, so all of
    	// them see one shared list.
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String favs = prefs.getString("favorites", "");
    	
    	// Splits on commas and compares whole tokens. With "7,12,3" and id "12" this returns true,
    	// while id "1" returns false. An empty string gives no tokens and so false.
    	StringTokenizer tokenizer = new StringTokenizer(favs,",");
    	while(tokenizer.hasMoreTokens()) {
    		String fav = tokenizer.nextToken();
    		if(id.equals(fav))
    			return(true);
    	}
    	
    	return(false);
    }
    
    /**
     * True when at least one activity can answer an image-capture intent as the default choice;
     * onCreate and onConfigurationChanged hide the camera button otherwise.
     */
    public static boolean hasCamera(Context context) { 
	    PackageManager pm = context.getPackageManager(); 
	    Intent intent = new Intent(
	    		MediaStore.ACTION_IMAGE_CAPTURE);
	    List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY); 
	    return list.size() > 0; 
    } 
    
    // Remove an effect from the favorite list;
    void rmFavorite(String id) {
    	
    	// Rebuilds the list token by token, leaving out every token equal to id, so duplicates of
    	// it are all dropped.
    	String newfavs="";
    	int pos=0;
    	
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String favs = prefs.getString("favorites", "");
    	
    	StringTokenizer tokenizer = new StringTokenizer(favs,",");
    	while(tokenizer.hasMoreTokens()) {
    		String fav = tokenizer.nextToken();
    		if(id.equals(fav)) {
    			continue;
    		}
    		
    		pos++;
    		
    		// Adds a comma only between kept ids. Removing "12" from "7,12,3" gives "7,3", and
    		// removing the only id gives "".
    		if(newfavs.equals(""))
    			newfavs=fav;
    		else
    			newfavs = newfavs + "," + fav;
    	}
    	
    	// commit writes synchronously, so the following isFavorite call already sees the new list.
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putString("favorites",newfavs);
		editor.commit();
    }
    
    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Return mode has no effect to keep as a favorite.
        menu.findItem(R.id.favorite).setVisible(chosenEffect != null);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Toggles chosenEffect in the favorites and reports the change with a toast; the menu
            // item is only visible when chosenEffect is non-null.
            case R.id.favorite:
            	
            	// Toggle the effect in the favorites:
				if(isFavorite(chosenEffect)) {
					rmFavorite(chosenEffect);
					Toast.makeText(this, getString(R.string.removed), Toast.LENGTH_SHORT).show();
				}
				else {
        		
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					String favs = prefs.getString("favorites", "");
	 
					SharedPreferences.Editor editor = prefs.edit();
					// New ids are put in front: adding "12" to "7,3" gives "12,7,3", and adding to
					// an empty list gives just "12" with no stray comma.
					if(favs.equals("")) editor.putString("favorites",chosenEffect);
					else {
						editor.putString("favorites",chosenEffect + "," + favs);
					}
					editor.commit();   
					
					Toast.makeText(this, getString(R.string.added), Toast.LENGTH_SHORT).show();
				}

                return true;
            // Other items fall through to the final return, so every selection reports as handled.
            default:
                break;
        }

        return true;
    }    

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Window flags and requestWindowFeature must be set before setContentView; Android rejects
    	// requesting a window feature after the content has been set.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	requestWindowFeature(Window.FEATURE_NO_TITLE); 

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        // Rotations 0 and 180 use the portrait layout and 90 and 270 use the landscape one;
        // onConfigurationChanged makes the same choice.
        if(display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180)
    		 this.setContentView(R.layout.main);
        else this.setContentView(R.layout.main_land);
        
        /* Restore the previous Activity state */
        if (savedInstanceState != null) selectedImage = savedInstanceState.getParcelable("selectedImage");
        
        // Views are looked up after setContentView, since they only exist once the layout is
        // inflated.
        chosen_panel = (LinearLayout)findViewById(R.id.chosen_panel);
        lens = (LoaderImageView)findViewById(R.id.frame_top);
        
        Bundle b = getIntent().getExtras();
    	// getInt returns 0 when "from" is absent, so a missing extra counts as the normal,
    	// non-picker mode.
    	from = b.getInt("from");
     
        // In normal mode the effect's details come from the intent; in picker mode only the index
        // is read and the detail fields stay as initialized.
        if(from!=12) {
	    	
	        
	        chosenEffect = b.getString("chosenEffect");
	        chosenEffectTt = b.getString("chosenEffectTt");
	        chosenEffectT = b.getString("chosenEffectT");
	        chosenEffectU = b.getString("chosenEffectU");
	        user = b.getString("User");
	        user_id = b.getString("User_id");
	        uses = b.getString("Uses");
	        category = b.getString("Category");
	        likes = b.getString("Likes");
	        title = b.getString("Title");
	        
	        TextView titleView = (TextView)findViewById(R.id.title_effect);
	        // An empty or missing title falls back to the good_choice string.
	        if(title!=null && !title.equals("")) titleView.setText(title); else titleView.setText(getString(R.string.good_choice));
	        
	        TextView usesView = (TextView)findViewById(R.id.uses);
	        // A single space counts as no data too, so for example uses "250" shows "250 " plus
	        // total_uses, while " " hides the view.
	        if(uses!=null && !uses.equals("") && !uses.equals(" ")) usesView.setText(uses + " " + getString(R.string.total_uses)); else usesView.setVisibility(View.GONE);
	        
	        TextView likesView = (TextView)findViewById(R.id.likes);
	        if(likes!=null && !likes.equals("")) likesView.setText(likes + " " + getString(R.string.facebook_likes)); else likesView.setVisibility(View.GONE);
	        
	        Button categoryButton = (Button)findViewById(R.id.category);
	        if(category!=null && !category.equals("")) categoryButton.setText(category); else categoryButton.setVisibility(View.GONE);
	        
	        Button userButton = (Button)findViewById(R.id.user);
	        // User "admin" or a missing user hides the author button, so only other users get a
	        // "by" link.
	        if(user!=null && !user.equals("admin")) userButton.setText(getString(R.string.by) + " " + user);
	        else userButton.setVisibility(View.GONE);
	        
	        int dh = display.getHeight();
	        if(chosenEffectT != null) {
	        	
	        	// && binds tighter than ||, so the panel shows for rotations 180, 90 and 270 and
	        	// for rotation 0 only when the display is taller than 600. For example, height 480
	        	// at rotation 0 hides the lens instead.
	        	if(dh > 600 && display.getRotation() == Surface.ROTATION_0 || 
	        						   display.getRotation() == Surface.ROTATION_180  ||
	        						   display.getRotation() == Surface.ROTATION_90  ||
	        						   display.getRotation() == Surface.ROTATION_270 ) {
	        		chosen_panel.setVisibility(View.VISIBLE);
	        		// Loads the effect image at chosenEffectT into the lens view.
	        		imageLoader = new FbImageLoader(getApplicationContext(),false);   
		 	        imageLoader.DisplayImage(chosenEffectT, this, lens);
	        	}
		        else {
		        	lens.setVisibility(View.GONE);
		        }
	        }
        
        }
        else {
        	// getInt gives 0 when "index" is absent, and boxing it makes index non-null, so picker
        	// mode always hides the chosen panel below.
        	index = b.getInt("index");
        }
        
	    if(index!=null) {
	        chosen_panel.setVisibility(View.GONE);
		}  
	    
	   if(!hasCamera(this)) {
		   Button cameraButton = (Button)findViewById(R.id.camera);
		   cameraButton.setVisibility(View.GONE);
	   } 

       // Favorite:
       Button favoriteButton = (Button)findViewById(R.id.favorite);
       // Only the remove label is set here; otherwise the layout's own text stays.
       if(chosenEffectT!=null && isFavorite(chosenEffect)) favoriteButton.setText(getString(R.string.remove_favorite));
       
       final LinearLayout actionHide = (LinearLayout)findViewById(R.id.effect_linear);
   	   // Tapping the effect area shows or hides the info panel.
   	   actionHide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		   		  LinearLayout ll = (LinearLayout)findViewById(R.id.info);
	       		
		   		  if(ll.getVisibility() == View.VISIBLE) ll.setVisibility(View.GONE);
		   		  else ll.setVisibility(View.VISIBLE);
			}  
		});  
   	   
   	   btnViewFavorites = (Button) findViewById(R.id.view_favorites);
       btnViewFavorites.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
           	   startActivity(new Intent(getBaseContext(), Favorites.class));
           }  
       });  
    
       // Toggles the current effect in the same way as the menu item, but updates this button's
       // label instead of showing a toast.
       btnFavorite = (Button) findViewById(R.id.favorite);
       btnFavorite.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
           
      		SharedPreferences prefs;
      		String favs;
      	   
      		Button favoriteButton = (Button)findViewById(R.id.favorite);
               
		    if(isFavorite(chosenEffect)) {
			      rmFavorite(chosenEffect);
			      favoriteButton.setText(getString(R.string.add_favorite));
		     }
		     else {
  			    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
  			    favs = prefs.getString("favorites", "");
   
  			    SharedPreferences.Editor editor = prefs.edit();
  			    if(favs.equals("")) editor.putString("favorites",chosenEffect);
  			    else { 
  				    	editor.putString("favorites",chosenEffect + "," + favs);
  			    }
  			    editor.commit();   
           
           
  	          favoriteButton.setText(getString(R.string.remove_favorite));
             }
             
  		      Button viewFavoritesButton = (Button)findViewById(R.id.view_favorites);
  		      // After any toggle the favorites list button is shown, so the user can open the
  		      // list.
  		      viewFavoritesButton.setVisibility(View.VISIBLE);
           }   
       });
   
       // Opens MainLazyMenu filtered by category. For category "Vintage" it sends chosenCat 4,
       // "?cat=Vintage" and "vintage".
       btnCat = (Button) findViewById(R.id.category);
       btnCat.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				Intent myIntent = new Intent(getBaseContext(),MainLazyMenu.class);
	            myIntent.putExtra("chosenCat", 4);
	            myIntent.putExtra("extraParam", "?cat=" + category);
	            myIntent.putExtra("extraParam2", category.toLowerCase());
   				startActivity(myIntent); 
   			}   
   		});	
   
      // Opens MainLazyMenu filtered by author: for user_id "42" it sends chosenCat 3,
      // "?user_id=42" and the user name.
      btnUser = (Button) findViewById(R.id.user);
      btnUser.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				Intent myIntent = new Intent(getBaseContext(),MainLazyMenu.class);
	            myIntent.putExtra("chosenCat", 3);
	            myIntent.putExtra("extraParam", "?user_id=" + user_id);
	            myIntent.putExtra("extraParam2", user);
   				startActivity(myIntent); 
   			}   
   		});	
   	
   	// Gallery
   	   btnGallery = (Button) findViewById(R.id.gallery);
       // Request code 0 marks a gallery pick in onActivityResult, where the picked Uri comes from
       // the result's data.
       btnGallery.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
               i.setType("image/*");
               startActivityForResult(i,0);
           }  
       });    
   	
       // Facebook 
       btnFacebook = (Button) findViewById(R.id.facebook);
       // Request code 12 marks a photo from FbExample, whose result carries the file path itself
       // as "chosenPhoto".
       btnFacebook.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               Intent myIntent = new Intent(getBaseContext(),FbExample.class);
               myIntent.putExtra("where", index);
   	           startActivityForResult(myIntent,12);
           }  
       });   
   		
   	 //Camera
       btnCamera = (Button) findViewById(R.id.camera);
       // Request code 1 marks camera capture. The target row is inserted into the media store
       // first, and its Uri is passed as EXTRA_OUTPUT so the camera writes into it.
       btnCamera.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               /* set up file */
               String fileName = "image.jpg";

               ContentValues values = new ContentValues();
               values.put(MediaStore.Images.Media.TITLE,fileName);
               values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
               values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
               // Stored in the field rather than a local, because onActivityResult needs this Uri
               // to find the photo's file path.
               selectedImage = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
   	                 
               Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
               intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, selectedImage);
               startActivityForResult(intent, 1);
           }   
       });  
   	
   } 
  
    
    /**
     * setContentView replaces the whole view tree, so each text, visibility rule and click
     * listener from onCreate is applied again to the new views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        if(display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180)
   		 this.setContentView(R.layout.main);
           else this.setContentView(R.layout.main_land);
       
        lens = (LoaderImageView)findViewById(R.id.frame_top);
        
        chosen_panel = (LinearLayout)findViewById(R.id.chosen_panel);
        
        if(index!=null) {
        	chosen_panel.setVisibility(View.GONE);
   		}
        
        if(!hasCamera(this)) findViewById(R.id.camera).setVisibility(View.GONE);
        
        TextView titleView = (TextView)findViewById(R.id.title_effect);
        if(title!=null && !title.equals("")) titleView.setText(title); else titleView.setText(getString(R.string.good_choice));
        
        TextView usesView = (TextView)findViewById(R.id.uses);
        if(uses!=null && !uses.equals("") && !uses.equals(" ")) usesView.setText(uses + " " + getString(R.string.total_uses)); else usesView.setVisibility(View.GONE);
        
        TextView likesView = (TextView)findViewById(R.id.likes);
        if(likes!=null && !likes.equals("")) likesView.setText(likes + " " + getString(R.string.facebook_likes)); else likesView.setVisibility(View.GONE);
        
        Button categoryButton = (Button)findViewById(R.id.category);
        if(category!=null && !category.equals("")) categoryButton.setText(category); else categoryButton.setVisibility(View.GONE);
        
        Button userButton = (Button)findViewById(R.id.user);
        if(user!=null && !user.equals("admin")) userButton.setText(getString(R.string.by) + " " + user);
        else userButton.setVisibility(View.GONE);
        
        // Unlike onCreate there is no height check here, so any available effect image is shown in
        // the lens.
        if(chosenEffectT != null) {
        	    lens.setVisibility(View.VISIBLE);
	        	imageLoader = new FbImageLoader(getApplicationContext(),false);   
	 	        imageLoader.DisplayImage(chosenEffectT, this, lens);
        }
		
        
		if(chosenEffectT!=null) {
			chosen_panel.setVisibility(View.VISIBLE);
			imageLoader = new FbImageLoader(getApplicationContext(),false);   
	 	    imageLoader.DisplayImage(chosenEffectT, this, lens);
		}   
	    
	    // Favorite:
        Button favoriteButton = (Button)findViewById(R.id.favorite);
        if(chosenEffectT!=null && isFavorite(chosenEffect)) favoriteButton.setText(getString(R.string.remove_favorite));
       
        // The listeners below match those in onCreate; the old ones belonged to the views that
        // setContentView discarded.
        btnViewFavorites = (Button) findViewById(R.id.view_favorites);
        btnViewFavorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), Favorites.class));
            }  
        });  
        
       // Gallery
        btnGallery = (Button) findViewById(R.id.gallery);
       btnGallery.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
               i.setType("image/*");
               startActivityForResult(i, 0);
           }   
       });      
        
       final LinearLayout actionHide = (LinearLayout)findViewById(R.id.effect_linear);
       actionHide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		     	  LinearLayout ll = (LinearLayout)findViewById(R.id.info);
	      		
		   		  if(ll.getVisibility() == View.VISIBLE) ll.setVisibility(View.GONE);
		   		  else ll.setVisibility(View.VISIBLE);
			}  
   		});

       btnFavorite = (Button) findViewById(R.id.favorite);
       btnFavorite.setOnClickListener(new View.OnClickListener() {
      	 public void onClick(View v) {
      		    
          		SharedPreferences prefs;
          		String favs;
          		
          		Button favoriteButton = (Button)findViewById(R.id.favorite);
               
		        if(isFavorite(chosenEffect)) {
			           rmFavorite(chosenEffect);
			           favoriteButton.setText(getString(R.string.add_favorite));
		        }
		        else {
  			       prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
  			       favs = prefs.getString("favorites", "");
  			       SharedPreferences.Editor editor = prefs.edit();
  			       if(favs.equals("")) editor.putString("favorites",chosenEffect);
  			       else { 
  				    	editor.putString("favorites",chosenEffect + "," + favs);
  			       }
  			       editor.commit();   
           
  			       favoriteButton.setText(getString(R.string.remove_favorite));
                }
             
  		        Button viewFavoritesButton = (Button)findViewById(R.id.view_favorites);
  		        viewFavoritesButton.setVisibility(View.VISIBLE);
           }   
       });
   
      btnCat = (Button) findViewById(R.id.category);
      btnCat.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				Intent myIntent = new Intent(getBaseContext(),MainLazyMenu.class);
	            myIntent.putExtra("chosenCat", 4);
	            myIntent.putExtra("extraParam", "?cat=" + category);
	            myIntent.putExtra("extraParam2", category.toLowerCase());
   				startActivity(myIntent); 
   			}   
   		});	
   
      btnUser = (Button) findViewById(R.id.user);
      btnUser.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				Intent myIntent = new Intent(getBaseContext(),MainLazyMenu.class);
	            myIntent.putExtra("chosenCat", 3);
	            myIntent.putExtra("extraParam", "?user_id=" + user_id);
	            myIntent.putExtra("extraParam2", user);
   				startActivity(myIntent); 
   			}   
   		});	
   	 
   	       // Facebook 
       btnFacebook = (Button) findViewById(R.id.facebook);
       btnFacebook.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
           	   Intent myIntent = new Intent(getBaseContext(),FbExample.class);
               myIntent.putExtra("where", index);
   	           startActivityForResult(myIntent,12);
           }  
       });   
       
       btnCamera = (Button) findViewById(R.id.camera);
       btnCamera.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               /* set up file */
               String fileName = "image.jpg";

               ContentValues values = new ContentValues();
               values.put(MediaStore.Images.Media.TITLE,fileName);
               values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
               values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
               selectedImage = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
   	                   
               Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
               intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, selectedImage);
               startActivityForResult(intent, 1);
           }   
       });  
         	
    }
	
    /**
     * Returns Pictures/SuperPhoto/image.jpg on shared external storage, creating the folder first
     * if it is missing.
     */
    private File getTempFile(Context context){
	    final File path = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"/SuperPhoto");
	    if( !path.exists() )
	    	path.mkdirs();	    	
	    return new File(path, "image.jpg");
	}
    
    /**
     * Resolves a content Uri to a file path by reading the media DATA column of the first row.
     * managedQuery ties the cursor to this activity's lifecycle. An empty result makes getString
     * throw, which onActivityResult catches.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        
        // MEDIA GALLERY
        int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    	cursor.moveToFirst();
    	String selectedImagePath = cursor.getString(column_index);

    	return selectedImagePath;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        // Any cancelled or failed result, for any request, finishes this activity.
        if (resultCode == RESULT_OK) {
        
        	if (requestCode == 0) { 
     			try {    

    				// The gallery returns the picked image's Uri in the result data.
    				selectedImage = data.getData();
    				// Normal mode opens Adjust with the effect ids, the photo path and whereFrom
    				// 2; picker mode returns the path and whereFrom to the caller and closes.
    				if(from!=12) {
    					Intent myIntent = new Intent(this,Adjust.class);
    					myIntent.putExtra("chosenEffect", chosenEffect);
    					myIntent.putExtra("chosenEffectTt", chosenEffectTt);
    					myIntent.putExtra("chosenEffectU", chosenEffectU);
    					myIntent.putExtra("chosenPhoto", getPath(selectedImage));
	                    myIntent.putExtra("whereFrom", 2);
    					startActivity(myIntent);
    				}
	  			    else {
	  			    	Intent myIntent = new Intent();
	  			    	myIntent.putExtra("chosenPhoto", getPath(selectedImage));
	  			    	myIntent.putExtra("whereFrom", 2);
	  			    	setResult(RESULT_OK,myIntent);
	  			    	finish();
	  			    }

               } catch (Exception e) {
	                  Toast.makeText(this, "Error selecting file!" , Toast.LENGTH_SHORT).show();
	                  finish();
               }
            }
        	
        	// Camera results are read through selectedImage, the Uri inserted before capture; in
        	// normal mode Adjust gets no whereFrom extra.
        	if (requestCode == 1) {
	 			try {
		 			  if(from!=12) { 
	 			   		  Intent myIntent = new Intent(this,Adjust.class);
	  			   		  myIntent.putExtra("chosenEffect", chosenEffect);
	  			   		  myIntent.putExtra("chosenEffectTt", chosenEffectTt);
	  			   		  myIntent.putExtra("chosenEffectU", chosenEffectU);
	  	    		      myIntent.putExtra("chosenPhoto", getPath(selectedImage));
		  			      startActivity(myIntent);
		  			   }
		  			   else {
		  			    	Intent myIntent = new Intent();
		  			    	myIntent.putExtra("chosenPhoto", getPath(selectedImage));
		  			    	myIntent.putExtra("whereFrom", 2);
		  			    	setResult(RESULT_OK,myIntent);
		  			    	finish();
		  			   }
	               } catch (Exception e) {
		                  Toast.makeText(this, "Error!" , Toast.LENGTH_SHORT).show();
	                      finish();
	             }
	        }
        	
        	// The path from FbExample is passed on as is, without a media store lookup.
        	if (requestCode == 12) {
	 			 if(from!=12) {
			 		 Intent myIntent = new Intent(this,Adjust.class);
 			   		 myIntent.putExtra("chosenEffect", chosenEffect);
 			   		 myIntent.putExtra("chosenEffectTt", chosenEffectTt);
 			   		 myIntent.putExtra("chosenEffectU", chosenEffectU);
 	    		     myIntent.putExtra("chosenPhoto", data.getStringExtra("chosenPhoto"));
	  			     startActivity(myIntent);
	  			}
	  			else {
	  			    Intent myIntent = new Intent();
	  			    myIntent.putExtra("chosenPhoto", data.getStringExtra("chosenPhoto"));	  			    
	  			    setResult(RESULT_OK,myIntent);
	  			    finish();
	  			}
	        }
        }
        else finish();

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to Pictures/SuperPhoto/image.jpg, overwriting any
     * earlier image. The folder has to exist already; failures are only printed, not reported to
     * the caller.
     */
    public void save(Bitmap bmp) {
    	Integer progress = 1;

    	String ExternalStorageDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    	String targetPath = ExternalStorageDirectoryPath + "/SuperPhoto";

    	File targetDirector = new File(targetPath);

    	String f_name = "image.jpg";
    	File file = new File(targetDirector, f_name);

    	try {

    		FileOutputStream out = new FileOutputStream(file);
    		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

    		// Closing flushes the compressed bytes to the file.
    		out.close();

    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }	
    
}
