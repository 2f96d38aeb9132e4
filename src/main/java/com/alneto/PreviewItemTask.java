/*
 * Menu action that previews the item through the fragment held by a WeakReference, calling
 * applyEffect with false and then true. It differs from LoadItemTask only in that third argument.
 */
package com.alneto;

import com.obvotra.components.dialogs.MenuAction;
import com.obvotra.components.items.BaseItem;

import java.lang.ref.WeakReference;

class PreviewItemTask extends MenuAction {

    private final WeakReference fragmentRef;
    private final BaseItem item;

    public PreviewItemTask(MainLazyFragment fragment, String name, BaseItem item) {
        super(name);
        this.item = item;
        this.fragmentRef=new WeakReference(fragment);
    }

    @Override
    public void execute() {
        ((MainLazyFragment)this.fragmentRef.get()).applyEffect(this.item, false, true);
    }
}
