package com.alneto;

/**
 * Bubble list of the text screen (res/raw/bubbles.json): returns the bubble's id as "selected_id",
 * which is the text's shape.
 */
public class OptionListBubbles extends com.obvotra.components.optionlists.OptionListActivity {
	@Override
	protected int getListResource() {
		return R.raw.bubbles;
	}
}
