/*
 * Menu action that applies the item through the fragment held by a WeakReference, calling
 * applyEffect with both flags false. PreviewItemTask differs only in passing true as the third
 * argument.
 */
package com.alneto;

import com.obvotra.components.dialogs.MenuAction;
import com.obvotra.components.items.BaseItem;

import java.lang.ref.WeakReference;

class LoadItemTask extends MenuAction {

    private final WeakReference fragmentRef;
    private final BaseItem item;

    public LoadItemTask(MainLazyFragment fragment, String name, BaseItem item) {
        super(name);
        this.item = item;
        this.fragmentRef=new WeakReference(fragment);
    }

    @Override
    public void execute() {
        ((MainLazyFragment)this.fragmentRef.get()).applyEffect(this.item, false, false);
    }
}
