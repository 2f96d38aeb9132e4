package com.obvotra.components.billing;

import android.content.Context;

/**
 * STAND-IN for the maker's billing library (HD video purchase). No store is reached here: the
 * purchase is not made (unpaid) unless a test records it with setPurchased.
 */
public class HdPurchase {

	private static boolean purchased = false;

	public static boolean isPurchased(Context context) {
		return purchased;
	}

	/** For tests only: records (or clears) the purchase. */
	public static void setPurchased(boolean value) {
		purchased = value;
	}
}
