package com.obvotra.components.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

/**
 * Bar with a message and an undo button, shown after a deletion. The undo button hands the token
 * back to the listener; the bar hides itself after a few seconds or on undo. Its message and token
 * survive a saved instance state.
 */
public class UndoBarController {

	private static final int HIDE_DELAY = 5000;

	private final View barView;
	private final TextView messageView;
	private final UndoBarListener listener;
	private CharSequence undoMessage;
	private Parcelable undoToken;

	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			hideUndoBar();
		}
	};

	public UndoBarController(View undoBarView, View undoButton, View messageView, UndoBarListener undoListener) {
		barView = undoBarView;
		this.messageView = (TextView) messageView;
		listener = undoListener;
		undoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hideUndoBar();
				listener.restoreDeletedView(undoToken);
			}
		});
		barView.setVisibility(View.GONE);
	}

	public void showUndoBar(boolean immediate, CharSequence message, Parcelable token) {
		undoToken = token;
		undoMessage = message;
		messageView.setText(message);
		barView.removeCallbacks(hideRunnable);
		barView.postDelayed(hideRunnable, HIDE_DELAY);
		barView.setVisibility(View.VISIBLE);
	}

	public void hideUndoBar() {
		barView.removeCallbacks(hideRunnable);
		barView.setVisibility(View.GONE);
		undoMessage = null;
		undoToken = null;
	}

	public void saveState(Bundle outState) {
		outState.putCharSequence("undo_message", undoMessage);
		outState.putParcelable("undo_token", undoToken);
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			undoMessage = savedInstanceState.getCharSequence("undo_message");
			undoToken = savedInstanceState.getParcelable("undo_token");
			if (undoToken != null || undoMessage != null)
				showUndoBar(true, undoMessage, undoToken);
		}
	}
}
