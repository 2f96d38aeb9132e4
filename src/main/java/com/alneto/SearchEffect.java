/*
 * Takes a search phrase and opens MainLazyMenu on its search feed with the phrase as the query.
 */
package com.alneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchEffect extends Activity  {



public Button btnText;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

	
	setContentView(R.layout.searcheffect);
	btnText = (Button) findViewById(R.id.ok_btn);
	btnText.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v)  {
	        EditText edittext = (EditText) findViewById(R.id.edittext);



			Intent myIntent = new Intent(getBaseContext(), MainLazyMenu.class);
			// chosenCat 6 selects the search feed, and extraParam is appended to the feed URL
			// after the page number, so the text is URL-encoded as UTF-8 first; extraParam2
			// carries the unencoded text after a label.
			myIntent.putExtra("chosenCat", 6);
			try {
				myIntent.putExtra("extraParam", "?query="+URLEncoder.encode(edittext.getText().toString(),"utf-8"));
				myIntent.putExtra("extraParam2", "Results for: "+edittext.getText().toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If encoding fails, the grid still opens without either query extra.
			startActivity(myIntent);
			
			
			
			}
			
	});

	}

}
