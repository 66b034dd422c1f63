/*
 * Only logs; TalkingData's real SDK reports these values to its analytics service.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for TalkingData's player account (not rebuilt): logs each value set on it. */
public class TDGAAccount {
	public enum AccountType { ANONYMOUS, REGISTERED }

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i("TalkingData", "Account.setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String name) {
		Log.i("TalkingData", "Account " + accountId + " name " + name);
	}

	public void setAccountType(AccountType type) {
		Log.i("TalkingData", "Account " + accountId + " type " + type);
	}

	public void setLevel(int level) {
		Log.i("TalkingData", "Account " + accountId + " level " + level);
	}
}
