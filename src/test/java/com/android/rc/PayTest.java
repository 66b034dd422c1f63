/*
 * Checks pay and analytics. pay() calls GameSDK.pay and returns the payCb that ShadowGameSDK logs,
 * and the Downjoy stub answers unpaid or paid depending on its test switch. The analytics test
 * calls rc's static TalkingData helpers and compares the TalkingData stub's log lines in order.
 */
package com.android.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.downjoy.Downjoy;
import com.zenranex.sdk.GameSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 6 (pay) and 11 (game analytics). */
public class PayTest extends LaunchedRc {
	private static String pay() throws Exception {
		ShadowLog.clear();
		GameSDK.pay(1, 600, "p1", "Gems", "r1", "Hero", "s1", "ext-1");
		return waitFor("GBox3", "payCb(");
	}

	@Test
	public void payIsUnpaidPaidOrRefused() throws Exception {
		login("gus");
		String unpaid = pay();
		assertTrue(unpaid, unpaid.matches("payCb\\(0, \\d+\\)"));
		// The order number lies between "payCb(0, " and the closing parenthesis; GameServer builds
		// it from the time in milliseconds followed by a four-digit counter.
		String order = unpaid.substring("payCb(0, ".length(), unpaid.length() - 1);
		// "ext-1" in Base64, URL-encoded
		assertTrue(waitFor("ZenraNexSdk", "GET url").contains("cpinfo=ZXh0LTE%3D"));
		waitFor("Downjoy", "openPaymentDialog 6 Gems productdesc " + order + " ext-1 s1  r1 Hero unpaid");
		Downjoy.setPaidForTest(true);
		try {
			String paid = pay();
			assertTrue(paid, paid.matches("payCb\\(1, \\d+\\)"));
		} finally {
			Downjoy.setPaidForTest(false);
		}
		setSdk("mGamekey", "not-the-game-key");
		// A sign made with the wrong key gets status 400 from GameServer, so no order number
		// reaches payCb.
		assertEquals("payCb(0, null)", pay());
	}

	@Test
	public void analyticsReachTalkingData() {
		ShadowLog.clear();
		// As the expected list shows, the "dev" account gets type ANONYMOUS and no name, while
		// "qq" is named and REGISTERED.
		rc.TalkingDataLogin("ann", "dev", "u1", 3);
		rc.TalkingDataLogin("ben", "qq", "u2", 4);
		rc.TalkingDataStep("tutorial", "step", "2");
		rc.TDataChargeRequest("o1", "gems", 6, 60, "alipay");
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			calls.add(item.msg);
		}
		assertEquals(Arrays.asList("Account.setAccount u1", "Account u1 type ANONYMOUS", "Account u1 level 3",
				"Account.setAccount u2", "Account u2 name ben", "Account u2 type REGISTERED", "Account u2 level 4",
				"GA.onEvent tutorial {step=2}", "VirtualCurrency.onChargeRequest o1 gems 6 CNY 60 alipay"), calls);
	}
}
