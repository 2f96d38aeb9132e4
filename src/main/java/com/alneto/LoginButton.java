/*
 * Toggles a Facebook session from one button once init has supplied the activity and the session
 * object; the label names the next action, set from the session state in init and switched on each
 * logout or successful login.
 */
package com.alneto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.Facebook;

/**
 * Logs in to Facebook, or out when a session is open; saves or clears the stored session and
 * tells SessionEvents.
 */
public class LoginButton extends Button {

	/**
	 * Requested at login; these let the app read the photos of the user and of the user's friends.
	 */
	private static final String[] PERMISSIONS = new String[] {"user_photos", "friends_photos"};

	private Facebook mFb;
	private Activity mActivity;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(final Activity activity, final Facebook fb) {
		mActivity = activity;
		mFb = fb;
		setText(fb.isSessionValid() ? R.string.facebook_logout : R.string.facebook_login);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Validity is checked again on each click rather than taken from init, so a
				// session that expired between clicks leads to a new login.
				if (mFb.isSessionValid()) {
					SessionEvents.onLogoutBegin();
					mFb.logout(mActivity);
					FbSessionStore.clear(mActivity);
					setText(R.string.facebook_login);
					SessionEvents.onLogoutFinish();
				} else {
					mFb.authorize(mActivity, PERMISSIONS, new LoginDialogListener());
				}
			}
		});
	}

	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			FbSessionStore.save(mFb, mActivity);
			setText(R.string.facebook_logout);
			SessionEvents.onLoginSuccess();
		}
	}
}
