package com.zenranex.stat;

import android.content.Context;
import android.util.Log;

/** Stand-in for the statistics SDK (not rebuilt): one instance that logs what it is handed. */
public class LJStatistics {
	private static final LJStatistics instance = new LJStatistics();

	public static LJStatistics getInstance() {
		return instance;
	}

	public void init(Context context, String appId, String src, String appKey) {
		Log.i("LJStatistics", "init " + appId + " " + src + " " + appKey);
	}

	public void onResume(Context context) {
		Log.i("LJStatistics", "onResume");
	}
}
