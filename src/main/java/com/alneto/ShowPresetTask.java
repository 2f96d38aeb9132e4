/*
 * Menu action that resets the fragment's list, then selects category 2 in Main at the position of
 * the item's lowercased type within Main.categoryQueries.
 */
package com.alneto;

import com.obvotra.components.dialogs.MenuAction;
import com.obvotra.components.items.BaseItem;
import com.obvotra.components.items.EffectItem;

import java.lang.ref.WeakReference;
import java.util.Locale;

class ShowPresetTask extends MenuAction {

    private final WeakReference fragmentRef;
    private final BaseItem item;

    public ShowPresetTask(MainLazyFragment fragment, String name, BaseItem item) {
        super(name);
        this.item = item;
        this.fragmentRef=new WeakReference(fragment);
    }

    @Override
    public void execute() {
        ((MainLazyFragment)fragmentRef.get()).resetList();
        // Locale.US makes lowercasing independent of the device locale, so the match does not
        // change with the user's language.
        int index = ((MainLazyFragment)fragmentRef.get()).findIndexOf(((EffectItem) item).type.toLowerCase(Locale.US), Main.categoryQueries);
        // A type that is not found falls back to index 0 instead of passing -1 on.
        if (index == -1) {
            index = 0;
        }
        ((Main) ((MainLazyFragment)fragmentRef.get()).getActivity()).selectCategory(2, index);
    }
}
