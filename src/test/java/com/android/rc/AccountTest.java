package com.android.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;

import com.zenranex.sdk.GameSDK;
import com.zenranex.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 3 (login), 4 (activation code), 5 (logout), 7 (role data), 8 (member centre), 9 (exit). */
public class AccountTest extends LaunchedRc {
	@Test
	public void loginGivesVerifiedUidAndSession() throws Exception {
		// The callback text "loginCb(1, downjoy, uid, token)" loses its wrapper and is split on ",
		// ", which leaves result, channel, uid and token at indexes 0 to 3.
		String[] cb = login("ann").replaceAll("^loginCb\\(|\\)$", "").split(", ");
		assertEquals("1", cb[0]);
		assertEquals("downjoy", cb[1]);
		// The token is Base64 of a JSON session, and that session must name the same uid as its
		// platformid.
		JSONObject session = new JSONObject(new String(Base64.decode(cb[3], Base64.DEFAULT), "UTF-8"));
		assertEquals(cb[2], session.getString("platformid"));
		assertEquals("downjoy", session.getString("channel"));
	}

	@Test
	public void cancelledRefusedOrUnreachableLoginFails() throws Exception {
		// The negative button makes the Downjoy stub answer 2002, and the engine sees result 0
		// with an empty uid and token.
		signIn("", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("loginCb(0, downjoy, , )", waitFor("GBox3", "loginCb("));
		// setSdk changes only this test's SDK, because launch replaces it before every test; with
		// a key the server does not hold, the verify check answers code 0.
		setSdk("mGamekey", "not-the-game-key");
		assertEquals("loginCb(0, downjoy, , )", login("ben"));
		// The test relies on nothing listening on port 1, so the verify request itself fails.
		setSdk("mLoginUrl", "http://127.0.0.1:1/login/verify");
		assertEquals("loginCb(0, downjoy, , )", login("ben"));
	}

	@Test
	public void activationCodeIsAskedOnceAndUsedOnce() throws Exception {
		// This must be the host and port of login_verify_url in ljsdk.cfg, because GameServer
		// binds only that address.
		String server = "http://127.0.0.1:18081";
		setSdk("mNeedActiveCode", true);
		setSdk("mActiveCodeUrl", server + GameServer.ACTIVE_CHECK);
		setSdk("mRequestActiveCodeUrl", server + GameServer.ACTIVE_REQUEST);
		// cid is not activated yet, so ACTIVE_CHECK answers 0 and ActiveCode opens its code
		// dialog; the wait below makes sure that dialog exists before answer looks it up.
		signIn("cid", AlertDialog.BUTTON_POSITIVE);
		waitFor("ZenraNexSdk", "active code rsp");
		answer("CODE-7", AlertDialog.BUTTON_POSITIVE);
		assertTrue(waitFor("GBox3", "loginCb(").startsWith("loginCb(1, downjoy, "));
		// an activated account is not asked again: no code dialog stands before the callback
		assertTrue(login("cid").startsWith("loginCb(1, downjoy, "));
		// GameServer's usedCodes already holds CODE-7, so this second account is refused and
		// ActiveCode reports 4.
		signIn("dan", AlertDialog.BUTTON_POSITIVE);
		waitFor("ZenraNexSdk", "active code rsp");
		answer("CODE-7", AlertDialog.BUTTON_POSITIVE);
		assertEquals("loginCb(0, downjoy, , )", waitFor("GBox3", "loginCb("));
	}

	@Test
	public void logoutSucceedsOnlyWhenSignedIn() throws Exception {
		login("eve");
		GameSDK.logout();
		waitFor("GBox3", "logoutCb(1)");
		// After the clear, a match can only come from the second logout, which finds no account
		// signed in.
		ShadowLog.clear();
		GameSDK.logout();
		waitFor("GBox3", "logoutCb(0)");
	}

	@Test
	public void memberCentreNamesTheAccount() throws Exception {
		login("fay");
		GameSDK.enterPlatform();
		// The Downjoy stub's member-centre message is the user name followed by the member id.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("fay"));
	}

	@Test
	public void backKeyAsksChannelExitDialog() throws Exception {
		ShadowLog.clear();
		controller.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling gives any callback posted by the negative button time to log before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowLog.getLogsForTag("GBox3").toString().contains("exitSdkCb"));
		controller.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("GBox3", "exitSdkCb()");
	}

	@Test
	public void roleDataReachesChannel() throws Exception {
		// The Downjoy log shows zone id, zone name, role id, role name, the time twice and then
		// the level.
		GameSDK.createRoleStat("r1", "Hero", "1", "s1", "Zone1", "1700000000");
		waitFor("Downjoy", "submitGameRoleData s1 Zone1 r1 Hero 1700000000 1700000000 1");
		GameSDK.enterGameStat("r1", "Hero", "2", "s1", "Zone1", "1700000100");
		waitFor("Downjoy", "submitGameRoleData s1 Zone1 r1 Hero 1700000100 1700000100 2");
		GameSDK.recordRoleInf("r1", "Hero", "3", "s1", "Zone1", "1700000200");
		waitFor("Downjoy", "submitGameRoleData s1 Zone1 r1 Hero 1700000200 1700000200 3");
	}
}
