/*
 * Sets the application-wide visible flag to true on resume and false on pause, logging the class
 * name each time; subclasses get this by extending it.
 */
package com.obvotra.components.activities;

import android.support.v7.app.AppCompatActivity;

import com.obvotra.components.utils.Log2;

/**
 * Base activity that reports its visibility to MLApplication.
 */
public class VisibilityTrackingActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        Log2.info("MLActivity", "visible name:" + getLocalClassName());
        MLApplication.setActivityVisible(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log2.info("MLActivity", "invisible name:" + getLocalClassName());
        MLApplication.setActivityVisible(false);
        super.onPause();
    }
}
