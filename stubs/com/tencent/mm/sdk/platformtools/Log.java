package com.tencent.mm.sdk.platformtools;

/** Stand-in for the WeChat SDK's log: hands on to android.util.Log. */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
