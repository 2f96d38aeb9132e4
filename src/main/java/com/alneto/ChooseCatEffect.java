/*
 * Shows a full-screen menu of effect categories, choosing a portrait or landscape layout from the
 * display rotation, and passes the chosen category on to MainLazyMenuEffect. Each of four buttons
 * calls docat with an index into the parallel arrays CATS and IDCATS, which supply the category id
 * and its display string. The effect picked there comes back through onActivityResult under
 * request code 12 and is handed to this activity's own caller before it finishes.
 */
package com.alneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;

public class ChooseCatEffect extends Activity {
    /**
     * Display string resources indexed in step with IDCATS; the buttons only use indices 0 to 3.
     */
    static final int[] CATS = {
        R.string.borders, 
        R.string.colors,
        R.string.t3D,
        R.string.combos,
        R.string.combos
    };
    /**
     * Category ids sent as chosenCat; index i here pairs with CATS[i], so both arrays must keep
     * the same order and length.
     */
    static final int[] IDCATS = {
    	0,
    	1,
    	2,
    	3,
    	5
    };
    private String chosenPhoto;
    private File cacheDir;
    
    private Button btnBorders;
    private Button btnColors;
    private Button btnShapes;
    private Button btnTextures;
    private Button btnCombos;
    private Button btnFullversion;
    private Button btnFavs;
    
    /**
     * setContentView builds a new view tree, so the four buttons are looked up and their listeners
     * attached again; the old listeners belong to views that are no longer shown.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();             
    	// Rotations 0 and 180 count as portrait, 90 and 270 as landscape.
    	if(d.getRotation() == Surface.ROTATION_0 || d.getRotation() == Surface.ROTATION_180) {
    		setContentView(R.layout.cats_effect);
    	}
    	else {
    		setContentView(R.layout.cats_land_effect);	
    	}
		this.btnBorders = (Button) findViewById(R.id.borders);
		btnBorders.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(0);
    		}
    	});
		this.btnCombos = (Button) findViewById(R.id.combos);
		btnCombos.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(3);
    		}
    	});
		this.btnColors = (Button) findViewById(R.id.colors);
		btnColors.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(1);
    		}
    	});
		this.btnShapes = (Button) findViewById(R.id.shapes);
		btnShapes.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(2);
    		}
    	});
    }
	
   	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The platform requires window features to be requested before setContentView, so this
        // must stay ahead of the layout choice.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if(d.getRotation() == Surface.ROTATION_0 || d.getRotation() == Surface.ROTATION_180) {
    		setContentView(R.layout.cats_effect);
    	}
    	else {
    		setContentView(R.layout.cats_land_effect);	
    	}
		this.btnBorders = (Button) findViewById(R.id.borders);
		btnBorders.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(0);
    		}
    	});
		this.btnColors = (Button) findViewById(R.id.colors);
		btnColors.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(1);
    		}
    	});
		this.btnShapes = (Button) findViewById(R.id.shapes);
		btnShapes.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(2);
    		}
    	});
		this.btnCombos = (Button) findViewById(R.id.combos);
		btnCombos.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			docat(3);
    		}
    	});
    }
	/**
	 * Index i picks both the id and the title; for example docat(3) sends chosenCat 3 and the
	 * combos string. Request code 12 ties the reply to onActivityResult.
	 */
	void docat(int i) {
		Intent myIntent = new Intent(getBaseContext(), MainLazyMenuEffect.class);
        myIntent.putExtra("chosenCat", IDCATS[i]);
        myIntent.putExtra("extraParam", getString(CATS[i]));
        this.startActivityForResult(myIntent, 12);
    }
	/**
	 * Only a successful reply to request 12 is forwarded: its chosenEffect string is copied into a
	 * new result intent, and this activity closes so its caller receives it. A cancelled reply
	 * leaves this menu open.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK) {
    		if (requestCode == 12) {
    			Intent resultIntent = new Intent();
    		    resultIntent.putExtra("chosenEffect", data.getStringExtra("chosenEffect"));
    		    setResult(RESULT_OK, resultIntent);
    		    finish();
    		}
    	}
    }
}
