package com.obvotra.components.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen where a photo is picked for an effect. The latest one is kept so the editor can finish
 * it once the montage is saved.
 */
public class PickActivity extends Activity {

    private static PickActivity instance;

    public static PickActivity getInstance() {
        return instance;
    }

    public static void setInstance(PickActivity activity) {
        instance = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public void finishPick() {
        finish();
    }
}
