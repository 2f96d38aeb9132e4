/*
 * Keeps two static listener lists for the whole process. Each notify method walks its list in the
 * order the listeners were added and calls every one. Nothing removes a listener, and a listener
 * added twice is called twice.
 */
package com.alneto;

import java.util.LinkedList;

/**
 * Tells the registered listeners when the Facebook login or logout happens.
 */
public class SessionEvents {

	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		// Adding a listener from inside a callback changes the list during iteration, which makes
		// the LinkedList iterator throw ConcurrentModificationException.
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener l : mLogoutListeners) {
			l.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener l : mLogoutListeners) {
			l.onLogoutFinish();
		}
	}

	public interface AuthListener {
		public void onAuthSucceed();
	}

	public interface LogoutListener {
		public void onLogoutBegin();

		public void onLogoutFinish();
	}
}
