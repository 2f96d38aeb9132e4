package com.obvotra.components.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.R;

/**
 * Dialog of one effect that also gets the photo for it: the gallery (request 0) or the camera
 * (request 1, into a MediaStore row inserted first). The owner activity hands its results to
 * onActivityResult, which resolves the photo's file path and passes it on to the subclass.
 */
public abstract class EffectDialog extends Dialog {

    private final String description;
    private Uri captureUri;
    private boolean keepOpen = false;

    public EffectDialog(Activity act, String itemName, String itemExtra, String description, String url,
                        boolean playSound, boolean setupPro, boolean locked, int theme) {
        super(act, theme);
        setOwnerActivity(act);
        this.description = description;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.effect_dialog);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                getOwnerActivity().startActivityForResult(i, 0);
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "image.jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                captureUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                getOwnerActivity().startActivityForResult(i, 1);
            }
        });
        setupButtons();
    }

    public abstract void initViews();

    public abstract void setupButtons();

    public abstract String getPreviewUrl(String path);

    protected abstract void startEffect(boolean widget);

    public abstract void handleSpecificRequestCode(int requestCode, int resultCode, Intent data);

    public abstract void setPhotoPath(String path);

    /** A photo waiting to be used before any new pick, or null. */
    public abstract String getExtraPath();

    public abstract void clearExtraPath();

    protected abstract void onPhotoChosen();

    protected abstract void hideEffectViews();

    protected abstract void showEffectViews();

    protected abstract int getDialogType();

    /** Back to the photo choice, with no waiting photo. */
    public void reset() {
        clearExtraPath();
        keepOpen = false;
        pickPhoto();
    }

    /** Shows the gallery and camera buttons in place of the effect's views. */
    protected void pickPhoto() {
        hideEffectViews();
        findViewById(R.id.photo_choice).setVisibility(View.VISIBLE);
    }

    protected void setupDescription() {
        ((TextView) findViewById(R.id.effect_description)).setText(description);
    }

    protected boolean needsExtraStep() {
        return getExtraPath() != null;
    }

    /** The waiting photo becomes the chosen one. */
    protected void runExtraStep() {
        String path = getExtraPath();
        clearExtraPath();
        setPhotoPath(path);
        onPhotoChosen();
    }

    /** True when the owner should show this dialog again: a pick was cancelled or gave no file. */
    public boolean keepOpen() {
        return keepOpen;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean pick = requestCode == 0 || requestCode == 1;
        keepOpen = false;
        if (resultCode != Activity.RESULT_OK) {
            keepOpen = pick;
            return;
        }
        if (pick) {
            String path = getPath(requestCode == 0 ? data.getData() : captureUri);
            if (path == null) {
                Toast.makeText(getContext(), R.string.select_error, Toast.LENGTH_SHORT).show();
                keepOpen = true;
                return;
            }
            setPhotoPath(path);
        }
        handleSpecificRequestCode(requestCode, resultCode, data);
    }

    /** The file path of a MediaStore row, from its DATA column. */
    private String getPath(Uri uri) {
        if (uri == null)
            return null;
        Cursor cursor = getContext().getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
