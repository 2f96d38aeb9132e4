/*
 * Font list screen that reports itself as the full version, opens the full-version dialog when a
 * locked item is tapped, and does nothing when an item is selected.
 */
package com.alneto;

public class OptionListFonts extends com.obvotra.components.optionlists.FontListActivity{
    @Override
    public boolean isFullVersion() {
        return true;
    }

    @Override
    public void onLockedItem(com.obvotra.components.unlock.LockedContent source) {
        FullVersionDialog.showFullVersion(this);
    }

    @Override
    protected void onItemSelected(com.obvotra.components.optionlists.OptionItem item) {
        // nothing to do on selection
    }
}
