package com.alneto;

import android.widget.Toast;

import com.obvotra.components.dialogs.MenuAction;
import com.obvotra.components.items.BaseItem;
import com.obvotra.components.items.EffectItem;
import com.obvotra.components.utils.Config;
import com.obvotra.components.utils.Favorites;

import java.lang.ref.WeakReference;

/**
 * Menu action that toggles whether the item is a favorite, keyed by the item id as a string. A
 * current favorite is removed: a toast is shown, the action is retitled to add, and the fragment's
 * onRefresh runs when it is set. Otherwise the item is added with its matching EffectItem and the
 * action is retitled to remove. The fragment is held through a WeakReference and fetched again on
 * each use.
 */
class FavoriteToggleTask extends MenuAction {

    private final WeakReference fragmentRef;
    private final BaseItem item;

    public FavoriteToggleTask(MainLazyFragment fragment, String name, BaseItem item) {
        super(name);
        this.item = item;
        this.fragmentRef=new WeakReference(fragment);
    }

    @Override
    public void execute() {
        if (Favorites.isFavorite(Integer.toString(this.item.id), ((MainLazyFragment)fragmentRef.get()).getActivity())) {
            Favorites.removeFavorite(Integer.toString(this.item.id), ((MainLazyFragment)fragmentRef.get()).getActivity(), true);
            Toast.makeText(((MainLazyFragment)fragmentRef.get()).getActivity(), ((MainLazyFragment)fragmentRef.get()).getString(R.string.removed), Toast.LENGTH_SHORT).show();
            // Swapping the title keeps the menu label naming the opposite action for the next
            // call.
            setTitle(((MainLazyFragment)fragmentRef.get()).getString(R.string.add_favorite));
            if (((MainLazyFragment)fragmentRef.get()).onRefresh != null) {
                ((MainLazyFragment)fragmentRef.get()).onRefresh.run();
                return;
            }
            return;
        }
        // On this branch onRefresh is handed to addFavorite instead of being run here, unlike the
        // removal branch.
        Favorites.addFavorite(Integer.toString(this.item.id), ((MainLazyFragment)fragmentRef.get()).getActivity(), Config.appId, ((MainLazyFragment)fragmentRef.get()).onRefresh,
                EffectItem.findById(((MainLazyFragment)fragmentRef.get()).getActivity(), Integer.toString(this.item.id)));
        setTitle(((MainLazyFragment)fragmentRef.get()).getString(R.string.remove_favorite));
        Toast.makeText(((MainLazyFragment)fragmentRef.get()).getActivity(), ((MainLazyFragment)fragmentRef.get()).getString(R.string.added), Toast.LENGTH_SHORT).show();
    }
}
