/*
 * Toggles the dialog's item in favorites when the checkbox is clicked. Removing shows the removed
 * toast, unchecks the box and runs onDone directly if it is set. Adding stores the item with
 * FAVORITE_TYPE and its loaded EffectData, passes onDone to Favorites.add, shows the added toast
 * and checks the box.
 */
package com.alneto;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obvotra.components.effects.EffectData;
import com.obvotra.components.utils.Constants;
import com.obvotra.components.utils.Favorites;

class PickPhotoFavoriteListener implements View.OnClickListener {
    final PickPhotoDialog owner;

    PickPhotoFavoriteListener(PickPhotoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CheckBox favoriteIcon = (CheckBox) this.owner.findViewById(R.id.favorite_icon);
        // The state is read from Favorites rather than from the checkbox, because the click has
        // already flipped the box; its checked state is then set to match the store.
        if (Favorites.isFavorite(this.owner.data.itemId, this.owner.getOwnerActivity())) {
            Favorites.remove(this.owner.data.itemId, this.owner.getOwnerActivity(), true);
            Toast.makeText(this.owner.getOwnerActivity(), this.owner.getOwnerActivity().getString(R.string.removed), Toast.LENGTH_SHORT).show();
            favoriteIcon.setChecked(false);
            if (this.owner.onDone != null) {
                this.owner.onDone.run();
                return;
            }
            return;
        }
        Favorites.add(this.owner.data.itemId, this.owner.getOwnerActivity(),
                Constants.FAVORITE_TYPE, this.owner.onDone,
                EffectData.load(this.owner.getContext(), this.owner.data.itemId));
        Toast.makeText(this.owner.getOwnerActivity(), this.owner.getOwnerActivity().getString(R.string.added), Toast.LENGTH_SHORT).show();
        favoriteIcon.setChecked(true);
    }
}
