package com.android.gbox3;

import android.util.Log;

import com.zenranex.sdk.GameSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of GameSDK's native callbacks (not rebuilt): a Robolectric shadow,
 * named in robolectric.properties, that logs each callback with its arguments under the tag "GBox3".
 */
@Implements(GameSDK.class)
public class ShadowGameSDK {
	private static void log(String call) {
		Log.i("GBox3", call);
	}

	@Implementation
	protected static void initCb(int result, String channel) {
		log("initCb(" + result + ", " + channel + ")");
	}

	@Implementation
	protected static void loginCb(int result, String channel, String uid, String token) {
		log("loginCb(" + result + ", " + channel + ", " + uid + ", " + token + ")");
	}

	@Implementation
	protected static void switchAccountCb(int result, String channel, String uid, String token) {
		log("switchAccountCb(" + result + ", " + channel + ", " + uid + ", " + token + ")");
	}

	@Implementation
	protected static void logoutCb(int result) {
		log("logoutCb(" + result + ")");
	}

	@Implementation
	protected static void payCb(int result, String orderno) {
		log("payCb(" + result + ", " + orderno + ")");
	}

	@Implementation
	protected static void exitSdkCb() {
		log("exitSdkCb()");
	}

	@Implementation
	protected static void enterPlatformCb(int result, String channel) {
		log("enterPlatformCb(" + result + ", " + channel + ")");
	}
}
