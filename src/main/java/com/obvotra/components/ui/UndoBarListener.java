package com.obvotra.components.ui;

import android.os.Parcelable;

/**
 * Told when the undo button of an UndoBarController is pressed, with the token given to
 * showUndoBar.
 */
public interface UndoBarListener {
	void restoreDeletedView(Parcelable token);
}
