package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for TalkingData's item purchases (not rebuilt): logs what it is handed. */
public class TDGAItem {
	public static void onPurchase(String item, int itemNumber, int priceInVirtualCurrency) {
		Log.i("TalkingData", "Item.onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
	}
}
