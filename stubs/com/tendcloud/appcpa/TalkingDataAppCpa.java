package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

/** Stand-in for TalkingData's ad-tracking SDK (not rebuilt): logs what it is handed. */
public class TalkingDataAppCpa {
	public static void init(Context context, String appId, String channelId) {
		Log.i("TalkingData", "AppCpa.init " + appId + " " + channelId);
	}
}
