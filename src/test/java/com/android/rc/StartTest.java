/*
 * Checks start-up, the lifecycle and the channel. The default launch from LaunchedRc reads the
 * project's assets. startWith instead packs a throwaway apk holding only src.cfg and ljsdk.cfg and
 * launches AssetsRc over it, so a test can vary those two files. Results come from the log lines
 * of the engine shadow, LJStatistics and the TalkingData and Downjoy stubs.
 */
package com.android.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.zenranex.sdk.GameSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1 (start), 2 (lifecycle) and 10 (channel). */
public class StartTest extends LaunchedRc {
	/**
	 * This field is static because Robolectric constructs AssetsRc itself; startWith sets it
	 * before each launch.
	 */
	private static AssetManager assets;

	/** rc reading the AssetManager in assets. */
	public static class AssetsRc extends rc {
		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	/** Starts an AssetsRc whose src.cfg and ljsdk.cfg hold src and cfg. */
	static void startWith(String src, String cfg) throws Exception {
		// Entries under assets/ in this zip are what the AssetManager below serves as src.cfg and
		// ljsdk.cfg.
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("assets/src.cfg"));
			out.write(src.getBytes("UTF-8"));
			out.putNextEntry(new ZipEntry("assets/ljsdk.cfg"));
			out.write(cfg.getBytes("UTF-8"));
		}
		// A new manager is made on each call, so files from an earlier startWith do not carry
		// over.
		assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		ShadowLog.clear();
		Robolectric.buildActivity(AssetsRc.class).setup();
	}

	static String cfg() throws Exception {
		return new String(Files.readAllBytes(Paths.get("src/main/assets/ljsdk.cfg")), "UTF-8");
	}

	@Test
	public void startSetsEngineFieldsInitialisesChannelAndDefinesSources() throws Exception {
		// rc sets GBox3's two static fields, and the engine's onCreate logs them once they are
		// set.
		assertEquals("onCreate s_pticon=" + R.drawable.ch1 + " s_pNotiAct=com.leeuu.rc.notimsg",
				waitFor("GBox3", "onCreate"));
		waitFor("GBox3", "initCb(1, downjoy)");
		// src.cfg "100000001downjoy": the 9-character prefix, then the apk source
		waitFor("LJStatistics", "init YOUR_LJ_APP_ID 100000001 YOUR_LJ_APP_KEY");
		waitFor("TalkingData", "GA.init YOUR_TALKINGDATA_GA_APP_ID downjoy");
		waitFor("TalkingData", "AppCpa.init YOUR_TALKINGDATA_CPA_APP_ID downjoy");
		// Without a comma, SDK is the channel and no CHALSRC is defined.
		assertEquals("defineEve _APKPACKVERSION=3146;APKSRC=downjoy;SDK=downjoy;", waitFor("GBox3", "defineEve"));
	}

	@Test
	public void commaFormGivesApkAndChannelSources() throws Exception {
		// With commas, the second and third parts become APKSRC and CHALSRC, and GA and CPA
		// receive them as their channel ids.
		startWith("100000001,apk7,chl9", cfg());
		assertEquals("defineEve _APKPACKVERSION=3146;APKSRC=apk7;CHALSRC=chl9;SDK=downjoy;", waitFor("GBox3", "defineEve"));
		waitFor("TalkingData", "GA.init YOUR_TALKINGDATA_GA_APP_ID apk7");
		waitFor("TalkingData", "AppCpa.init YOUR_TALKINGDATA_CPA_APP_ID chl9");
		// shorter than the 9-character prefix
		startWith("a,b,c", cfg());
		assertEquals("defineEve _APKPACKVERSION=3146;APKSRC=b;CHALSRC=c;SDK=downjoy;", waitFor("GBox3", "defineEve"));
		// Because the text is shorter than the prefix, the LJ id is all of src.cfg, commas
		// included.
		waitFor("LJStatistics", "init YOUR_LJ_APP_ID a,b,c YOUR_LJ_APP_KEY");
	}

	@Test
	public void configMissingAKeyFailsInitYetLoginAnswers() throws Exception {
		// The default launch is torn down so that only the AssetsRc activity runs.
		controller.pause().stop().destroy();
		// Renaming merchant_id removes that key from the config, so init reports 0, yet sign-in
		// still succeeds.
		startWith("100000001downjoy", cfg().replace("merchant_id", "merchant"));
		waitFor("GBox3", "initCb(0, downjoy)");
		assertTrue(login("ann").startsWith("loginCb(1, downjoy, "));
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
		// a new rc in the same process, as after a rotation
		ShadowLog.clear();
		Robolectric.buildActivity(rc.class).setup();
		// initCb(1) must appear again, so the new activity sets up the channel once more.
		waitFor("GBox3", "initCb(1, downjoy)");
	}

	@Test
	public void channelIsTheConfiguredOne() {
		// downjoy is the channel the shipped ljsdk.cfg configures, as the initCb of the other
		// tests shows.
		assertEquals("downjoy", GameSDK.getChannel());
	}
}
