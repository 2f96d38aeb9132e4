/*
 * Menu action that opens an item info dialog for the item id. It passes the fragment's activity,
 * current search query and loadListener, fetching the fragment from the WeakReference on each use.
 */
package com.alneto;

import com.obvotra.components.dialogs.ItemInfoDialog;
import com.obvotra.components.dialogs.MenuAction;
import com.obvotra.components.items.BaseItem;

import java.lang.ref.WeakReference;

class ShowInfoDialogTask extends MenuAction {
    private final WeakReference fragmentRef;
    private final BaseItem item;

    public ShowInfoDialogTask(MainLazyFragment fragment, String name, BaseItem item) {
        super(name);
        this.item = item;
        this.fragmentRef=new WeakReference(fragment);
    }

    @Override
    public void execute() {
        // The numeric id is passed as a string, as FavoriteToggleTask also does for its favorites
        // calls.
        new ItemInfoDialog(((MainLazyFragment)fragmentRef.get()).getActivity(), Integer.toString(this.item.id), "photomontager", ((MainLazyFragment)fragmentRef.get()).getSearchQuery(), ((MainLazyFragment)fragmentRef.get()).loadListener).show();
    }
}
