package com.alneto;

import android.os.Bundle;

import com.obvotra.components.activities.FingerPaintActivity;

/**
 * Cut-out screen of the editor: the library's finger paint, ending with the cut-out as its result
 * (request 31 of Adjust) instead of starting another screen.
 */
public class FingerPaint extends FingerPaintActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setResources(Adjust.class, false, true);
		super.onCreate(savedInstanceState);
	}
}
