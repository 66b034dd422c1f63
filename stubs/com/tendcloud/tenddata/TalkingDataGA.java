package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for TalkingData's game analytics SDK (not rebuilt): logs what it is handed. */
public class TalkingDataGA {
	/**
	 * This stub leaves the context unused, whereas TalkingData's SDK needs it to start reporting.
	 */
	public static void init(Context context, String appId, String channelId) {
		Log.i("TalkingData", "GA.init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		Log.i("TalkingData", "GA.onResume");
	}

	public static void onPause(Activity activity) {
		Log.i("TalkingData", "GA.onPause");
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.i("TalkingData", "GA.onEvent " + eventId + " " + eventData);
	}
}
