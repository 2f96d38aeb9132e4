/*
 * Builds an AlertDialog whose view is a vertical stack: one swatch of the initial colour, then the
 * 16 PALETTE colours in rows of four. Each swatch carries its own click listener, which calls
 * OnColorPickedListener before it dismisses the dialog.
 */
package com.obvotra.components.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvotra.components.utils.Log2;

/**
 * A palette of swatches, the current colour first; a tap reports the swatch's colour and closes
 * the dialog.
 */
public class ColorPickerDialog extends AlertDialog {
    static final int[] PALETTE = {
            0xffffffff, 0xffc0c0c0, 0xff808080, 0xff000000,
            0xffff0000, 0xffff8000, 0xffffff00, 0xff80ff00,
            0xff00ff00, 0xff00ffff, 0xff0080ff, 0xff0000ff,
            0xff8000ff, 0xffff00ff, 0xff800000, 0xff804000};

    public ColorPickerDialog(Context context, final OnColorPickedListener listener, int initialColor) {
        super(context);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        // mid grey, so that the white and the black swatches both show
        grid.setBackgroundColor(0xff9e9e9e);
        grid.addView(swatch(context, listener, initialColor));
        LinearLayout row = null;
        for (int i = 0; i < PALETTE.length; i++) {
            // A new row starts at indices 0, 4, 8 and 12, so row is never null when the first
            // palette swatch is added, and the 16 colours fill four rows of four.
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            row.addView(swatch(context, listener, PALETTE[i]));
        }
        setView(grid);
    }

    private View swatch(Context context, final OnColorPickedListener listener, final int color) {
        View swatch = new View(context);
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorPicked(color);
                dismiss();
            }
        });
        // 48 dp converted to pixels keeps each swatch the same physical size on every screen
        // density, while the 4 px margins stay unscaled.
        int size = Log2.dpToPx(context, 48);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(4, 4, 4, 4);
        swatch.setLayoutParams(lp);
        return swatch;
    }
}
