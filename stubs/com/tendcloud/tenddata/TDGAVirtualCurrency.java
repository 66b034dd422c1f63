/*
 * Only logs; TalkingData's SDK reports charges to its service.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for TalkingData's charges (not rebuilt): logs what it is handed. */
public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, int currencyAmount,
			String currencyType, int virtualCurrencyAmount, String paymentType) {
		Log.i("TalkingData", "VirtualCurrency.onChargeRequest " + orderId + " " + iapId + " "
				+ currencyAmount + " " + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i("TalkingData", "VirtualCurrency.onChargeSuccess " + orderId);
	}
}
