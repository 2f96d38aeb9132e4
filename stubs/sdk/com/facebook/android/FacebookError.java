// Stand-in for the Facebook Android SDK (com.facebook.android.FacebookError), not the real library.
// Like the SDK's, it is a Throwable outside Exception (callers catch "Exception | FacebookError").
package com.facebook.android;

public class FacebookError extends Throwable {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
