package com.obvotra.components.utils;

import android.graphics.Point;
import android.view.Display;

/**
 * Screen size helpers that replace the display's deprecated getWidth and getHeight.
 */
public class Utils {

    public static int getWidthOverrided(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getHeightOverrided(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }
}
