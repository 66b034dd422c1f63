package com.android.rc;

import static org.junit.Assert.assertEquals;

import com.zenranex.sdk.GameSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1 (start), 2 (lifecycle) and 10 (channel). */
public class StartTest extends LaunchedRc {
	@Test
	public void startSetsEngineFieldsInitialisesChannelAndDefinesSources() throws Exception {
		assertEquals("onCreate s_pticon=" + R.drawable.ch1 + " s_pNotiAct=com.leeuu.rc.notimsg",
				waitFor("GBox3", "onCreate"));
		waitFor("GBox3", "initCb(1, downjoy)");
		// src.cfg "100000001downjoy": the 9-character prefix, then the apk source
		waitFor("LJStatistics", "init YOUR_LJ_APP_ID 100000001 YOUR_LJ_APP_KEY");
		waitFor("TalkingData", "GA.init YOUR_TALKINGDATA_GA_APP_ID downjoy");
		waitFor("TalkingData", "AppCpa.init YOUR_TALKINGDATA_CPA_APP_ID downjoy");
		assertEquals("defineEve _APKPACKVERSION=3146;APKSRC=downjoy;SDK=downjoy;", waitFor("GBox3", "defineEve"));
	}

	@Test
	public void lifecycleReachesChannelAndStatistics() throws Exception {
		ShadowLog.clear();
		controller.pause();
		waitFor("Downjoy", "pause");
		waitFor("TalkingData", "GA.onPause");
		ShadowLog.clear();
		controller.resume();
		waitFor("Downjoy", "resume");
		waitFor("LJStatistics", "onResume");
		controller.pause().stop().destroy();
		waitFor("Downjoy", "destroy");
	}

	@Test
	public void channelIsTheConfiguredOne() {
		assertEquals("downjoy", GameSDK.getChannel());
	}
}
