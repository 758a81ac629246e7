// Stand-in for the game platform SDK's payment (billing is not rebuilt). It answers unpaid
// unless a test's own call sets paid. Not the real SDK.
package com.ixrorio.hsp.payment;

import android.app.Activity;

import com.ixrorio.hsp.HSPResult;

import java.util.ArrayList;
import java.util.List;

public class HSPPayment {
	/** Only a test's own call may set this. */
	public static boolean paid = false;
	/** The product ids asked for. */
	public static List<String> requested = new ArrayList<String>();

	public interface PurchaseCB {
		void onPurchase(HSPResult result, Object context);
	}

	public static void purchase(Activity activity, String productId, PurchaseCB cb) {
		requested.add(productId);
		cb.onPurchase(new HSPResult(paid ? 0 : 1), productId);
	}
}
