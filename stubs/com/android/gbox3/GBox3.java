package com.android.gbox3;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the game engine's activity (not rebuilt): it holds the two fields that the game's
 * activity sets before onCreate, and logs them when onCreate runs.
 */
public class GBox3 extends Activity {
	public static int s_pticon = 0;
	public static String s_pNotiAct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("GBox3", "onCreate s_pticon=" + s_pticon + " s_pNotiAct=" + s_pNotiAct);
	}
}
