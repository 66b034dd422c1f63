package com.android.rc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zenranex.sdk.GameSDK;
import com.zenranex.sdk.LdSdk;
import com.zenranex.sdk.ZenranexSDK;
import com.zenranex.server.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Launches rc as the Android host does, with the game-server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedRc {
	private static HttpServer server;
	protected ActivityController<rc> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		server = GameServer.start("src/main/assets/ljsdk.cfg");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void launch() throws Exception {
		// Statics outlive a test here: each test starts with a fresh channel SDK, as a new process.
		field(GameSDK.class, "sdk").set(null, new ZenranexSDK());
		controller = Robolectric.buildActivity(rc.class).setup();
	}

	static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static ZenranexSDK sdk() throws Exception {
		return (ZenranexSDK) field(GameSDK.class, "sdk").get(null);
	}

	/** Sets a field of the channel SDK that GameSDK holds. */
	static void setSdk(String name, Object value) throws Exception {
		field(LdSdk.class, name).set(sdk(), value);
	}

	/** Runs the main looper until a message under tag starts with start, and returns it. */
	static String waitFor(String tag, String start) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.startsWith(start)) {
					return item.msg;
				}
			}
			assertTrue("no " + tag + " log " + start, System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The latest dialog, with text typed into its field, after its button is clicked. */
	static AlertDialog answer(String text, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		return dialog;
	}

	/** GameSDK.login as the game calls it, its sign-in dialog answered with name and button. */
	static void signIn(String name, int button) throws Exception {
		ShadowLog.clear();
		GameSDK.login();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		answer(name, button);
	}

	/** Signs in as name; returns the engine's loginCb. */
	static String login(String name) throws Exception {
		signIn(name, AlertDialog.BUTTON_POSITIVE);
		return waitFor("GBox3", "loginCb(");
	}
}
