/*
 * Preset list screen that passes each chosen preset to the shared PhotoOptionValues instance,
 * which applies it. onCreate fetches that instance before calling super.onCreate, so settings is
 * ready before the parent's setup runs. A locked item opens the full-version dialog, with the
 * item's title and id when a source is given and the plain dialog otherwise.
 */
package com.alneto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class OptionListPresets extends com.obvotra.components.optionlists.PresetListActivity{
	private PhotoOptionValues settings;
	static ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle b){
		settings = PhotoOptionValues.getInstance(this);
		
		super.onCreate(b);
	}
	
	@Override
	public void onPresetSelected(com.obvotra.components.optionlists.PresetItem preset, Intent data) {
		settings.applyPreset(this, preset);
	}
	
    /**
     * Returns at once; the LoadPresetsTask runs on a thread of its own.
     */
    public static void runInThread(Activity context, int position, Runnable runnable) {
        (new Thread(new LoadPresetsTask(context, position, runnable))).start();
    }

	@Override
	public boolean isFullVersion() {
		return true;
	}

	@Override
	public void onLockedItem(com.obvotra.components.unlock.LockedContent source) {
		if(source != null)
			FullVersionDialog.showFullVersion(this, source.title, source.id);
		else
			FullVersionDialog.showFullVersion(this);
	}

	@Override
	protected void onItemSelected(com.obvotra.components.optionlists.OptionItem item) {
		// nothing to do on selection
	}
}
