package com.android.gbox3;

import android.util.Log;

/** Stand-in for the engine's native library (not rebuilt): logs the definitions it is handed. */
public class GBox3Lib {
	public static void defineEve(String defines) {
		Log.i("GBox3", "defineEve " + defines);
	}
}
