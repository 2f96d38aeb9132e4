/*
 * Lets the user sign in to Facebook, then fetch either their friends list or their albums and pass
 * the chosen photo back to the screen that started it. onCreate restores the stored session and
 * registers auth and logout listeners, which show or hide the two request buttons. Each button
 * sends an asynchronous Graph request. Its listener opens a chooser screen with the raw response
 * text and the received index, using request code 12. When a chooser returns, its "chosenPhoto"
 * extra becomes this activity's result and the activity finishes.
 */
package com.alneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.Util;

public class FbExample extends Activity {
	
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";  
    private LoginButton mLoginButton;
    private Facebook mFacebook;
    private AsyncFacebookRunner mAsyncRunner;
    /**
     * Read once in onCreate. The request listeners copy it into every chooser intent they start.
     */
    int index; 
    
    private Button mRequestButton;
    private Button mUserButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Home passes the index as "where"; it is passed on as "index" to both chooser screens.
        index = getIntent().getExtras().getInt("where");
        
        
        if(APP_ID == null) {
            Util.showAlert(this, "Warning",  
                "Facebook Applicaton ID must be " + 
                "specified before running this example: see Example.java");
        }
        
        // Both window settings are applied before setContentView, because requestWindowFeature
        // must be called before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fbmain);
                
        mLoginButton = (LoginButton) findViewById(R.id.login);
        mRequestButton = (Button) findViewById(R.id.requestButton);
        mUserButton = (Button) findViewById(R.id.userButton);
        
        mFacebook = new Facebook(APP_ID);
        mAsyncRunner = new AsyncFacebookRunner(mFacebook);
        // Restoring comes before the isSessionValid checks below, so a saved session makes the
        // buttons visible right at startup.
        FbSessionStore.restore(mFacebook, this);
        SessionEvents.addAuthListener(new SampleAuthListener());
        SessionEvents.addLogoutListener(new SampleLogoutListener());
        mLoginButton.init(this, mFacebook);
        
        
        mRequestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // The runner performs the request off the UI thread and reports back through the
               // listener's onComplete.
               mAsyncRunner.request("me/friends", new SampleRequestListener());
            }
        });
        // Without a valid session both buttons start hidden; the auth and logout listeners toggle
        // them afterwards.
        mRequestButton.setVisibility(mFacebook.isSessionValid() ?
                View.VISIBLE :
                View.INVISIBLE);
        
        
        mUserButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		mAsyncRunner.request("me/albums", new UserSampleRequestListener());
        	}
        });
        mUserButton.setVisibility(mFacebook.isSessionValid() ?
                View.VISIBLE :
                View.INVISIBLE);
        
    }
    
    public class SampleAuthListener implements SessionEvents.AuthListener{

        public void onAuthSucceed() {
            // A successful login reveals both request buttons; onAuthFail leaves them as they
            // were.
            mRequestButton.setVisibility(View.VISIBLE);
            mUserButton.setVisibility(View.VISIBLE);
            
        }

        public void onAuthFail(String error) {
        } 
    }
    
    
    
    public class SampleLogoutListener implements SessionEvents.LogoutListener { 
        public void onLogoutBegin() {
        }
        
        public void onLogoutFinish() {
            // Hiding the buttons after logout keeps requests from being sent without a session.
            mRequestButton.setVisibility(View.INVISIBLE);
            mUserButton.setVisibility(View.INVISIBLE);
        }
    }
 
    public class SampleRequestListener extends BaseRequestListener {
        public void onComplete(final String response, final Object state) {
            
            Log.d("Facebook-Example", "Response: " + response.toString());
            
            
             // onComplete is called from the runner's background thread, so the chooser is started
             // on the UI thread.
             runOnUiThread(new Runnable() {

                 public void run() {
                     Intent myIntent = new Intent(FbExample.this, FbChooseFriend.class);
                     myIntent.putExtra("friends", response.toString());
                     myIntent.putExtra("index", index);
                     // Both choosers share request code 12, so onActivityResult handles a friend
                     // pick and an album pick the same way.
                     startActivityForResult(myIntent, 12);
                 }
             });
        }
    }
    
    public class UserSampleRequestListener extends BaseRequestListener {
        public void onComplete(final String response, final Object state) {
            
            
            
             runOnUiThread(new Runnable() {

                 public void run() {
                     Intent myIntent = new Intent(FbExample.this, FbChooseAlbum.class);
                     myIntent.putExtra("albums", response.toString());
                     myIntent.putExtra("index", index);
                     startActivityForResult(myIntent, 12);
                 }
             });
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        
    	// Every result goes to the SDK first so a login flow started through the login button can
    	// complete; the code-12 branch below runs after it.
    	mFacebook.authorizeCallback(requestCode, resultCode, data);
    	
        if(requestCode == 12){
                try{
                    Intent myIntent = new Intent();
                    // The chooser's "chosenPhoto" is passed back with "whereFrom" set to 2, and
                    // this screen then closes.
                    myIntent.putExtra("chosenPhoto", data.getStringExtra("chosenPhoto"));
                    myIntent.putExtra("whereFrom", 2);
                    setResult(RESULT_OK, myIntent);
                    this.finish();
                }catch(Exception e){}
            
        }
    }

    
}
