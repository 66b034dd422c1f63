/*
 * Routes game-side requests to one channel SDK object and routes its results back as native
 * callbacks. setCurrentActivity must run before init and before any method that posts to
 * _gameActivity's UI thread. Login, logout, account switch, exit, platform, pay and toolbar
 * requests are posted with runOnUiThread. Role stats, lifecycle forwarding and getChannel run on
 * the caller's thread. Results arrive through the listener installed by init, which turns SDK
 * function ids into *Cb calls that take 1 for success and 0 for failure.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A static bridge: there is one activity and one ZenranexSDK shared by all callers. Results go back
 * through the native *Cb methods.
 */
public class GameSDK {
	/**
	 * Stays null until setCurrentActivity and is set back to null by onDestroy; the runOnUiThread
	 * methods dereference it.
	 */
	private static Activity _gameActivity = null;

	/**
	 * Replaced in onDestroy. The listener reads sdk when each callback fires, so it queries
	 * whichever instance is current.
	 */
	private static ZenranexSDK sdk = new ZenranexSDK();
	public static void setCurrentActivity(Activity gameActivity){
		_gameActivity = gameActivity;
		sdk.setCurrentActivity(_gameActivity);
	}

	/**
	 * The listener is attached before sdk.init, so init's outcome can reach initCb through ids 0
	 * and 1.
	 */
	public static void init(){
		sdk.setSdkListener(listener);
		sdk.init();
	}

	/**
	 * Returns at once; the outcome comes later through listener id 2 or 4 as loginCb.
	 */
	public static void login(){
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						sdk.login();
					}
				});
	}
	
	public static void wxLogin(){
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						sdk.wxLogin();
					}
				});
	}

	public static void logout(){
		Log.d("LdSdk", "begine to logout");
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						sdk.logout();
					}
				});
	}

	public static void switchAccount(){
		Log.d("LdSdk", "begine to switchAccount");
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						sdk.switchAccount();
					}
				});
	}

	/**
	 * Uses the SDK's own exit when it reports support for "exit", and otherwise the local confirm
	 * dialog. Both paths can end in exitSdkCb, through listener id 11 or the dialog's positive
	 * button.
	 */
	public static void exit(){
		Log.d("LdSdk", "begine to exitSdk");
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						if (sdk.isFunctionSupported("exit")) {
							sdk.exit();
						} else {
							showExitDialog();
						}
					}
				});
	}
	
	public static void enterPlatform(){
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						sdk.enterPlatform();
					}
				});
	}

	/**
	 * pid is dereferenced for the log on the caller's thread. The request map is built later on
	 * the UI thread. Count and price become decimal strings, so pcount 2 and pprice 600 give "2"
	 * and "600". Description, rate, role level, balance and server name are fixed values.
	 */
	public static void pay(final int pcount, final int pprice, final String pid, final String pname, final String uid, final String uname, final String serverId, final String ext){
		Log.d("LdSdk", "begin to pay:pid=" + pid.toString());
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						Map<String, String> req = new HashMap<String, String>();
						req.put("Product_Id", pid);
						req.put("Product_Name", pname);
						req.put("Product_Description", "productdesc");
						req.put("Product_Price", String.valueOf(pprice));
						req.put("Product_Count", String.valueOf(pcount));
						req.put("Product_Rate", "1");
						req.put("Role_Id", uid);
						req.put("Role_Name", uname);
						req.put("Role_Level", "1");
						req.put("Role_Balance", "0");
						req.put("Server_Id", serverId);
						req.put("Server_Name", "");
						req.put("EXT", ext);
						sdk.pay(req);
					}
				});		
	}

	/**
	 * Not posted to the UI thread; the map goes to the SDK on the calling thread.
	 */
	public static void createRoleStat(String roleId, String roleName, String roleLevel, String serverId, String serverName, String roleTime) {
		Map<String, String> inf = new HashMap<String, String>();
		inf.put("Role_Id", roleId);
		inf.put("Role_Name", roleName);
		inf.put("Role_Level", roleLevel);
		inf.put("Server_Id", serverId);
		inf.put("Server_Name", serverName);
		inf.put("Role_Time", roleTime);
		sdk.createRole(inf);
	}

	public static void enterGameStat(String roleId, String roleName, String roleLevel, String serverId, String serverName, String roleTime) {		
		Map<String, String> inf = new HashMap<String, String>();
		inf.put("Role_Id", roleId);
		inf.put("Role_Name", roleName);
		inf.put("Role_Level", roleLevel);
		inf.put("Server_Id", serverId);
		inf.put("Server_Name", serverName);
		inf.put("Role_Time", roleTime);
		sdk.enterGame(inf);
	}

	public static void recordRoleInf(String roleId, String roleName, String roleLevel, String serverId, String serverName, String roleTime) {
		Map<String, String> inf = new HashMap<String, String>();
		inf.put("Role_Id", roleId);
		inf.put("Role_Name", roleName);
		inf.put("Role_Level", roleLevel);
		inf.put("Server_Id", serverId);
		inf.put("Server_Name", serverName);
		inf.put("Role_Time", roleTime);
		sdk.recordRoleInf(inf);
	}
	
	/**
	 * Results reach native code through these; the listener and the exit dialog are their only
	 * callers shown.
	 */
	public static native void initCb(int result, String channel);
	public static native void loginCb(int result, String channel, String uid, String token);
	public static native void switchAccountCb(int result, String channel, String uid, String token);
	public static native void logoutCb(int result);
	public static native void payCb(int result, String orderno);
	public static native void exitSdkCb();
	public static native void enterPlatformCb(int result, String channel);

	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent){
		sdk.onNewIntent(intent);
	}

	public static void onWindowFocusChanged(boolean hasFocus){
		sdk.onWindowFocusChanged(hasFocus);
	}

	public static void onResume(){
		sdk.onResume();
	}

	public static void onPause(){
		sdk.onPause();
	}
	
	public static void onStart(){
		sdk.onStart();
	}

	public static void onStop(){
		sdk.onStop();
	}
	
	public static void onRestart(){
		sdk.onRestart();
	}

	public static void onDestroy(){
		// Destroys the current SDK and then replaces it, so a later setCurrentActivity and init
		// start from a new instance.
		sdk.destroy();
		// After this, sdk is a fresh channel SDK for the next activity's setCurrentActivity and init,
		// and _gameActivity is null until then.
		sdk = new ZenranexSDK();
		_gameActivity = null;
	}
	
	public static void showToolBar(final int place){
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						sdk.showToolBar(place);
					}
				});
	}
	
	
	public static void hideToolBar(){
		_gameActivity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						sdk.hideToolBar();
					}
				});
	}
	
	/**
	 * Ids 3 and any unlisted id are ignored. Failed login and switch report empty uid and token.
	 * Pay reports sdk.getOrder() on both success and failure.
	 */
	private static SdkListener listener = new SdkListener(){
		@Override
		public void onCallBack(int funcId, String result){
			switch(funcId)
			{
				case 0: // init success
					initCb(1, sdk.getChannel());
					break;
				case 1: // init failed
					initCb(0, sdk.getChannel());
					break;
				case 2: // login success
					loginCb(1, sdk.getChannel(), sdk.getUserID(), sdk.getSession());
					break;
				case 4: // login failed
					loginCb(0, sdk.getChannel(), "", "");
					break;
				case 5: // logout success
					logoutCb(1);
					break;
				case 6: // logout failed
					logoutCb(0);
					break;
				case 7: // switch account success
					switchAccountCb(1, sdk.getChannel(), sdk.getUserID(), sdk.getSession());
					break;
				case 8: // switch account failed
					switchAccountCb(0, sdk.getChannel(), "", "");
					break;
				case 9: // pay success
					payCb(1, sdk.getOrder());
					break;
				case 10: // pay failed
					payCb(0, sdk.getOrder());
					break;
				case 11: // exit
					exitSdkCb();
					break;
				case 12: // enter platform success
					enterPlatformCb(1, sdk.getChannel());
					break;
				case 13: // enter platform failed
					enterPlatformCb(0, sdk.getChannel());
					break;
				default:
					break;
			}
		}
	};
	
	public static String getChannel(){
		return sdk.getChannel();
	}
	
	/**
	 * Cannot be dismissed by the back key or an outside touch, so only a button closes it.
	 * "Cancel" just closes it and leaves the game running.
	 */
	private static void showExitDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(_gameActivity);
		builder.setTitle("提示");
		builder.setMessage("确定退出吗?");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				exitSdkCb();
			}
		});
		
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		Dialog notice = builder.create();
		notice.setCancelable(false);
		notice.setCanceledOnTouchOutside(false);
		notice.show();
	}
}
