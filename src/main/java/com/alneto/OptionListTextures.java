/*
 * Texture list screen that reports itself as the full version and opens the full-version dialog
 * for locked items, with the item's title and id when a source is given; selections do nothing.
 */
package com.alneto;

public class OptionListTextures extends com.obvotra.components.optionlists.TextureListActivity{
	@Override
	public void onLockedItem(com.obvotra.components.unlock.LockedContent source) {
		if(source != null)
			FullVersionDialog.showFullVersion(this, source.title, source.id);
		else
			FullVersionDialog.showFullVersion(this);
	}

	@Override
	public boolean isFullVersion() {
		return true;
	}

	@Override
	protected void onItemSelected(com.obvotra.components.optionlists.OptionItem item) {
		// nothing to do on selection
	}
}
