/*
 * Dialog that shows details for a photo effect and carries the user on to applying it. The shared
 * PhotoOptionValues in data holds the item's name, extras, type, URL, id, thumb and chosen photo
 * path, and the views and Adjust launch read from it. After super returns, the constructor stores
 * onDone and the lock flag, then initViews loads data and fills the views; setupButtons wires the
 * go and category buttons. proceed decides the next step: under Main it picks a photo or starts
 * the effect, and under Adjust it adds the photo view directly unless an extra step is needed.
 */
package com.alneto;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.dialogs.EffectDialog;
import com.obvotra.components.images.BitmapFactoryHelper;
import com.obvotra.components.utils.Favorites;
import com.obvotra.components.utils.Log2;

public class PickPhotoDialog extends EffectDialog {
    /**
     * Holds the preview area; populateDetails, hideEffectViews and showEffectViews switch its
     * visibility.
     */
    LinearLayout effectLayout;
    /**
     * Shared instance fetched lazily; it stays null until loadData, getPreviewUrl or setPhotoPath
     * runs.
     */
    PhotoOptionValues data;
    /**
     * When false, the dialog shows the favorite checkbox and description; when true, it shows the
     * locked panel that leads to FullVersionDialog.
     */
    private boolean locked = false;
    /**
     * Run by the favorite listener after a removal and passed to Favorites.add on an addition; may
     * be null.
     */
    Runnable onDone;
    private Button previewButton;
    private Button categoryButton;

    public PickPhotoDialog(Activity act, String itemName,
                           String itemExtra, boolean locked, String url,
                           boolean playSound, Runnable onDone, boolean setupPro, int theme) {
        super(act, itemName, itemExtra, "", url, playSound, setupPro, locked,
                theme);
        // Both fields are set before initViews, so setupFavorite and updateLockState see the
        // values passed in.
        this.onDone = onDone;
        this.locked = locked;
        initViews();
    }

    @Override
    public void initViews() {
        // Loading must come first, because populateDetails dereferences data throughout.
        loadData();
        populateDetails();

    }

    private void loadData() {
        // The null check keeps an instance created earlier by setPhotoPath, so a stored photo path
        // is not lost.
        if (data == null) {
            data = PhotoOptionValues.getInstance(getOwnerActivity());
        }

    }

    private void populateDetails() {

        Display display = getOwnerActivity().getWindowManager().getDefaultDisplay();

        effectLayout = ((LinearLayout) findViewById(R.id.effect_linear));
        // Only a Main owner gets the title, counters, category, preview, favorite and lock views
        // filled in.
        if (getOwnerActivity() instanceof Main) {
            TextView title = (TextView) findViewById(R.id.title_effect);
            // A null or empty name blanks the title rather than hiding it.
            if (data.itemName != null && !data.itemName.equals(""))
                title.setText(data.itemName);
            else
                title.setText("");
            TextView usesView = (TextView) findViewById(R.id.uses);
            // Null, empty or single-space counts hide the line; otherwise it reads, e.g., "120 "
            // followed by the total_uses string.
            if (data.itemExtra != null
                    && !data.itemExtra.equals("")
                    && !data.itemExtra.equals(" "))
                usesView.setText(data.itemExtra + " "
                        + getOwnerActivity().getString(R.string.total_uses));
            else
                usesView.setVisibility(View.GONE);

            TextView lk = (TextView) findViewById(R.id.likes);
            // The likes line is built from itemDate and hidden when that is null or empty.
            if (data.itemDate != null && !data.itemDate.equals("")) lk.setText(data.itemDate + " "
                    + getOwnerActivity().getString(R.string.facebook_likes));
            else lk.setVisibility(View.GONE);
            Button btCategory = ((Button) findViewById(R.id.category));

            if (data.itemType != null
                    && !data.itemType.equals("")) {
                // The type is shown verbatim; PickPhotoCategoryListener lower-cases it for the
                // lookup.
                btCategory.setText((data.itemType));
            } else btCategory.setVisibility(View.GONE);

            ImageView preview = (ImageView) findViewById(R.id.preview_image);

            int screenSize = Log2.getScreenSize(display);

            if (data.itemUrl != null) {

                // Any rotation other than ROTATION_0 passes by itself, while ROTATION_0 also needs
                // a screen size above 600. For example, a size-480 screen at ROTATION_0 hides the
                // effect layout without loading, but the same screen at ROTATION_90 loads the
                // preview.
                if (((screenSize > 600) && (display.getRotation() == Surface.ROTATION_0))
                        || (display.getRotation() == Surface.ROTATION_180)
                        || (display.getRotation() == Surface.ROTATION_90)
                        || (display.getRotation() == Surface.ROTATION_270)) {
                    effectLayout.setVisibility(View.VISIBLE);
                    BitmapFactoryHelper.loadInto(getOwnerActivity(), data.itemUrl, preview, R.drawable.no_thumb);
                } else {
                    preview.setVisibility(View.VISIBLE);
                    effectLayout.setVisibility(View.GONE);

                }

            }
            setupFavorite();

            updateLockState();
        }
        // Runs for every owner, so outside Main, or when there is no item URL, the effect layout
        // always ends up hidden.
        if (!(getOwnerActivity() instanceof Main) || data.itemUrl == null) effectLayout.setVisibility(View.GONE);
    }

    public void setupFavorite() {
        if (!locked) {
            CheckBox favoriteIcon = (CheckBox) findViewById(R.id.favorite_icon);
            favoriteIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.favorite_icon).setOnClickListener(new PickPhotoFavoriteListener(this));
            // The checkbox reflects the stored favorites list each time this runs, not any field
            // kept here.
            if (Favorites.isFavorite(data.itemId, getOwnerActivity()))
                favoriteIcon.setChecked(true);
            else
                favoriteIcon.setChecked(false);
        } else {
            findViewById(R.id.favorite_icon).setVisibility(View.GONE);
        }
    }

    public void updateLockState() {
        Log2.log("PickPhotoDialog", "locked: " + locked);
        // The unlocked path also fills the description through setupDescription; the locked
        // panel's click dismisses the dialog and offers the full version.
        if (!locked) {
            findViewById(R.id.effect_description).setVisibility(View.VISIBLE);
            findViewById(R.id.effect_locked).setVisibility(View.GONE);
            setupDescription();
        } else {
            findViewById(R.id.effect_description).setVisibility(View.GONE);
            findViewById(R.id.effect_locked).setVisibility(View.VISIBLE);
            findViewById(R.id.effect_locked).setOnClickListener(new PickPhotoLockedListener(this));
        }
    }

    /**
     * Linear, case-sensitive search that returns the first matching index, e.g. "nature" in
     * {"city","nature"} gives 1, or -1 after logging a warning. The parameter data shadows the
     * field here.
     */
    protected int findIndex(String needed, String[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i].equals(needed)) return i;
        }

        Log2.logWarning("pickphoto", "not found " + needed);
        return -1;
    }


    @Override
    public String getPreviewUrl(String path) {
        // Ignores path and returns the item URL, loading data first in case this runs before
        // initViews.
        loadData();
        return data.itemUrl;
    }


    @Override
    protected void startEffect(boolean widget) {
        // An extra step takes priority; otherwise a widget request opens DoneVideo and any other
        // request opens Adjust, both under request code 11.
        if (needsExtraStep()) runExtraStep();
        else if (widget) {
            Intent intent = new Intent(getContext(), DoneVideo.class);
            getOwnerActivity().startActivityForResult(intent, 11);
        } else {
            openAdjust();

        }
    }

    private void openAdjust() {
        Intent intent = new Intent(getContext(), Adjust.class);
        intent.putExtra("chosenPhoto", data.photoPath);
        intent.putExtra("chosenEffect", data.itemId);
        intent.putExtra("chosenEffectName", data.itemName);
        intent.putExtra("chosenEffectTt", data.itemThumb);
        getOwnerActivity().startActivityForResult(intent, 11);
        // Unlike the DoneVideo branch, this one dismisses right away; code 11 in
        // handleSpecificRequestCode covers the other case.
        dismiss();
    }

    @Override
    public void setupButtons() {
        previewButton = ((Button) findViewById(R.id.preview_go));
        previewButton.setVisibility(View.VISIBLE);
        previewButton.setOnClickListener(new PickPhotoGoListener(this));

        categoryButton = ((Button) findViewById(R.id.category));
        categoryButton.setOnClickListener(new PickPhotoCategoryListener(this));
    }

    @Override
    public void handleSpecificRequestCode(int requestCode, int resultCode, Intent data) {
        // Code 11 closes the dialog when DoneVideo or Adjust returns; codes 0, 1 and 2 resume the
        // flow through proceed.
        if (requestCode == 11)
            dismiss();
        Log2.log("PickPhotoDialog", "Request:" + requestCode);
        Log2.log("PickPhotoDialog", "handleSpecificRequestCode: " + getOwnerActivity().getLocalClassName());
        if (requestCode == 0 || requestCode == 1 || requestCode == 2) {

            proceed();

        }
    }

    /**
     * Data is loaded here too, so the photo path is stored even if initViews has not run yet.
     */
    @Override
    public void setPhotoPath(String path) {
        if (data == null) {
            data = PhotoOptionValues.getInstance(getOwnerActivity());
        }
        Log2.logDebug("PickPhotoDialog", "path " + path);
        data.setPhotoPath(path);
    }

    @Override
    public String getExtraPath() {
        // This dialog keeps no extra path, so the getter answers null and clearExtraPath does
        // nothing.
        return null;
    }

    @Override
    public void clearExtraPath() {
    }

    @Override
    protected void onPhotoChosen() {
        // A newly chosen photo continues through the same path as the go button.
        proceed();
    }

    /**
     * Under Main, an empty or null photo path means picking a photo first; otherwise the effect
     * starts. Any other owner is cast to Adjust and loads the photo directly unless an extra
     * step is needed.
     */
    final void proceed() {
        // The owner is identified by its local class name, so only an activity whose name is
        // exactly Main takes this branch.
        if (getOwnerActivity().getLocalClassName().equals("Main")) {
            if (data.photoPath == null || data.photoPath.equals(""))
                pickPhoto();
            else startEffect(false);
        } else
            if (!needsExtraStep()) {
                ((Adjust) getOwnerActivity()).addPhotoView(data.photoPath);
            }
            else runExtraStep();

    }

    @Override
    protected void hideEffectViews() {
        // effectLayout must already be set by populateDetails, which also applies to
        // showEffectViews.
        effectLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showEffectViews() {
        effectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getDialogType() {
        return 0;
    }

}
