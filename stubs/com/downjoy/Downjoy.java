/*
 * Accounts, tokens and payment results are all made up in this process; the real downjoy SDK gets
 * them from its own service.
 */
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the downjoy channel SDK (sign-in and billing, not rebuilt). Sign-in is a plain dialog
 * asking for an account name; each name keeps one member id. Payment is never charged: it answers
 * unpaid (2001) unless a test's own call to setPaidForTest says paid.
 */
public class Downjoy {
	private static final String TAG = "Downjoy";
	private static Downjoy instance = null;
	private static boolean paidForTest = false;

	private final Map<String, String> memberIds = new HashMap<String, String>();
	private LoginInfo signedIn = null;
	private LogoutListener logoutListener = null;

	public static Downjoy getInstance() {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	/** Called by tests only: whether payments answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		Log.i(TAG, "showDownjoyIconAfterLogined " + show);
	}

	public void setInitLocation(int location) {
		Log.i(TAG, "setInitLocation " + location);
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void resume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> listener) {
		final EditText name = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("当乐登录").setView(name)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String userName = name.getText().toString().trim();
						if (userName.length() == 0) {
							listener.callback(2001, new LoginInfo());
							return;
						}
						if (!memberIds.containsKey(userName)) {
							// Member ids run 10001, 10002 and on, in the order names first sign in
							// on this instance, rather than being issued by downjoy.
							memberIds.put(userName, String.valueOf(10001 + memberIds.size()));
						}
						// The token is a fresh random UUID at each sign-in, not one a downjoy
						// service issued.
						signedIn = new LoginInfo(memberIds.get(userName), userName, userName,
								UUID.randomUUID().toString());
						Log.i(TAG, "signed in " + userName + " as " + signedIn.getUmid());
						listener.callback(2000, signedIn);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(2002, new LoginInfo());
					}
				}).show();
	}

	public void logout(Activity activity) {
		if (signedIn == null) {
			logoutListener.onLogoutError("no account signed in");
			return;
		}
		Log.i(TAG, "logout " + signedIn.getUserName());
		signedIn = null;
		logoutListener.onLogoutSuccess();
	}

	public void openMemberCenterDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("会员中心")
				.setMessage(signedIn == null ? "未登录" : signedIn.getUserName() + " (" + signedIn.getUmid() + ")")
				.setPositiveButton("确定", null).show();
	}

	public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(2000, "exit");
					}
				})
				.setNegativeButton("取消", null).show();
	}

	public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName,
			String roleCTime, String roleLevelMTime, String roleLevel, ResultListener listener) {
		Log.i(TAG, "submitGameRoleData " + zoneId + " " + zoneName + " " + roleId + " " + roleName + " "
				+ roleCTime + " " + roleLevelMTime + " " + roleLevel);
		listener.onResult(Boolean.TRUE);
	}

	public void openPaymentDialog(Activity activity, int money, String productName, String productDesc,
			String order, String ext, String serverId, String serverName, String roleId, String roleName,
			CallbackListener<String> listener) {
		Log.i(TAG, "openPaymentDialog " + money + " " + productName + " " + productDesc + " " + order + " "
				+ ext + " " + serverId + " " + serverName + " " + roleId + " " + roleName
				+ (paidForTest ? " paid" : " unpaid"));
		listener.callback(paidForTest ? 2000 : 2001, order);
	}
}
