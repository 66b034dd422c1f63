/*
 * Base layer of a channel login and payment bridge: it holds the game's configuration, the
 * logged-in user and the current order, and sends verification and order requests over Volley.
 * init() must run after setCurrentActivity, because it builds the request queue and reads the
 * asset config from that activity. doGet builds a GET URL from a parameter map and uses its type
 * code to route the reply to onLoginResponse, onSwitchaccountResponse or onOrderResponse, or to
 * their error hooks. The empty methods and hooks are overridden by a channel subclass, which reads
 * the state these handlers leave in mUserID, mOrder and mSession.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.android.third.SysUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LdSdk {
	public static final String TAG = "ZenraNexSdk";
	public static final String ROLE_ID = "Role_Id";
	public static final String ROLE_NAME = "Role_Name";
	public static final String ROLE_LEVEL = "Role_Level";
	public static final String ROLE_BALANCE = "Role_Balance";
	public static final String ROLE_GRADE = "Role_Grade";
	public static final String SERVER_ID = "Server_Id";
	public static final String SERVER_NAME = "Server_Name";
	public static final String ROLE_TIME = "Role_Time";
	public static final String PRODUCT_ID = "Product_Id";
	public static final String PRODUCT_NAME = "Product_Name";
	public static final String PRODUCT_PRICE = "Product_Price";
	public static final String PRODUCT_COUNT = "Product_Count";
	public static final String PRODUCT_RATE = "Product_Rate";
	public static final String PRODUCT_CURRENCY = "Product_Currency";
	public static final String PRODUCT_DESC = "Product_Description";
	public static final String EXT = "EXT";

	/**
	 * Receives status callbacks; a subclass that reports from init needs it set before init runs.
	 */
	protected SdkListener mListener = null;
	protected Activity mCurrActivity = null;
	protected String mGameId = "";
	protected String mGamekey = "";
	protected String mLoginUrl = "";
	protected String mOrderUrl = "";
	protected String mActiveCodeUrl = "";
	protected String mNotifyUrl = "";
	protected String mChannel = "";

	private String platform_name = "";// 登录方式:QQ/WX
	private String openId = "";
	private String accessToken = "";
	private String payToken = "";
	private String wxpayToken = "";
	private String zoneid = "1";
	private String pf = "";
	private String pfKey = "";
	/**
	 * Base64 text of the JSON built by createSession after login verification.
	 */
	protected String mSession = "";
	protected String mUserID = "";
	protected String mUserName = "";
	protected String mUserNick = "";
	/**
	 * Order id from the last order reply, or null after an empty, unparsable or failed one.
	 */
	protected String mOrder = "";
	protected RequestQueue mQueue = null;
	protected String mRequestActiveCodeUrl = "";
	protected Boolean mNeedActiveCode = false;

	public void setSdkListener(SdkListener wrapper) {
		this.mListener = wrapper;
		getSdkListener();
	}

	public SdkListener getSdkListener() {
		Log.d(TAG, "mListener#= " + mListener);
		return mListener;
	}

	public String getActiveCodeUrl() {
		return mActiveCodeUrl;
	}

	public String getPlatformName() {
		return platform_name;
	}

	public String getOpenId() {
		return openId;
	}

	public String getOpenKey() {
		return accessToken;
	}

	/**
	 * A platform name of "wx" clears the stored field itself, so this call and every later call
	 * return an empty string, whatever platform they pass.
	 */
	public String getpayToken(String platform_name) {
		if ("wx".equals(platform_name)) {
			payToken = "";
		}
		return payToken;
	}

	public String getpf() {
		return pf;
	}

	public String getpfKey() {
		return pfKey;
	}

	public String getZoneid() {
		return zoneid;
	}

	/**
	 * Must come before init, readConf and any dialog call, since all of them read mCurrActivity.
	 */
	public void setCurrentActivity(Activity activity) {
		mCurrActivity = activity;
	}

	public String getChannel() {
		Log.d(TAG, "mChannel#= " + mChannel);
		return mChannel;
	}

	/** Get User ID from 3rd login */
	public String getUserID() {
		Log.d(TAG, "mUserID#= " + mUserID);
		return mUserID;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getUserNick() {
		return mUserNick;
	}

	public String getSession() {
		Log.d(TAG, "mSession#= " + mSession);
		return mSession;
	}

	public String getOrder() {
		return mOrder;
	}

	/**
	 * Shared by every doGet call on the plain branch; each call replaces it, so it holds only the
	 * latest URL.
	 */
	private StringBuilder builder;

	/**
	 * Packs the login fields into JSON and stores its Base64 form as mSession; platformid comes
	 * from mUserID, so a verified login must have set it first. The profile fields are sent empty,
	 * and on a JSON error mSession keeps its previous value.
	 */
	protected void createSession(String channelName, String appId,
			String logintime, String sign) {
		try {
			JSONObject tmpObj = new JSONObject();
			tmpObj.put("channel", channelName);
			tmpObj.put("appid", appId);
			Log.d(TAG, "LdSdk createSession mUserID#= " + mUserID);
			tmpObj.put("platformid", mUserID);
			tmpObj.put("name", "");
			tmpObj.put("avatar", "");
			tmpObj.put("sex", "");
			tmpObj.put("area", "");
			tmpObj.put("nick", "");
			tmpObj.put("logintime", logintime);
			tmpObj.put("cpinfo", "");
			tmpObj.put("sign", sign);
			mSession = SysUtils.getBase64Encode(tmpObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** LDSDK Interface **/
	/** 渠道初始化,在这个接口内，要初始化好第三方SDK */
	public void init() {
		try {
			// The queue is tied to mCurrActivity, and doGet adds every request to it.
			mQueue = Volley.newRequestQueue(mCurrActivity);

			// Each getString throws on a missing key, so the fields after the first missing one
			// keep their empty defaults; an empty config text fails at parsing and leaves all of
			// them empty.
			String confText = readConf();
			JSONObject cfg = new JSONObject(confText);
			Log.d(TAG, "cfg.toString : " + cfg.toString());
			mGameId = cfg.getString("ld_game_id");
			mGamekey = cfg.getString("ld_game_key");
			mChannel = cfg.getString("channel");
			mLoginUrl = cfg.getString("login_verify_url");
			mOrderUrl = cfg.getString("pay_request_url");
			mNotifyUrl = cfg.getString("pay_notify_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void login() {

	}

	public void wxLogin() {

	}

	public void logout() {

	}

	public void switchAccount() {

	}

	public void exit() {

	}

	public void enterPlatform() {

	}

	public void prepaidAccount(String strInfo) {

	}

	public void enterBBS() {

	}

	public void RealNameAuthentication() {

	}

	public void showToolBar(int place) {

	}

	public void hideToolBar() {

	}

	public void destroy() {

	}

	public void createRole(Map<String, String> params) {
	}

	public void enterGame(Map<String, String> params) {

	}

	public void recordRoleInf(Map<String, String> params) {

	}

	public void pay(Map<String, String> params) {

	}

	public boolean isEnterPlatform() {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onNewIntent(Intent intent) {

	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	public void onSaveInstanceState(Bundle outState) {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onRestart() {

	}

	/**
	 * Looks only at methods declared in ZenranexSDK itself, not inherited ones: "pay" is
	 * overridden there and yields true, while "enterBBS" exists only in this class and yields
	 * false. If the class cannot be found, the result is false.
	 */
	public boolean isFunctionSupported(String functionName) {
		boolean isSupport = false;
		try {
			Class cname = Class.forName("com.zenranex.sdk.ZenranexSDK");
			if (cname != null) {
				Method methods[] = cname.getDeclaredMethods();

				for (Method me : methods) {
					String str = me.getName();
					if (str.equals(functionName)) {
						isSupport = true;
						return isSupport;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSupport;
	}

	/** Login verify service return **/
	protected void onLoginResponse(String response) {
		// Only code "1" updates mUserID from platformid; any other code or an unparsable reply
		// leaves the previous ID in place.
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("code");
			if (status.equals("1")) {
				mUserID = json.getString("platformid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Login service not respond
	 **/
	protected void onLoginErrorResponse() {
	}

	/** Switch account verify service return **/
	protected void onSwitchaccountResponse(String response) {
		// Same rule as login verification: only code "1" replaces mUserID.
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("code");
			if (status.equals("1")) {
				mUserID = json.getString("platformid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * switchAccount service not respond
	 **/
	protected void onSwitchaccountErrorResponse() {
	}

	/** Order service return order id **/
	protected void onOrderResponse(String response) {
		// A parse failure or a missing "order" key sets mOrder to null, which callers read as no
		// order.
		try {
			JSONObject json = new JSONObject(response);
			mOrder = json.getString("order");
		} catch (Exception e) {
			mOrder = null;
			e.printStackTrace();
		}
	}

	/**
	 * Order service not respond
	 **/
	protected void onOrderErrorResponse() {
	}

	/** Read configuration from assets */
	protected String readConf() {
		// Reads the asset ljsdk.cfg whole into a string with the platform default charset; returns
		// an empty string when the asset is empty or cannot be opened.
		String cont = "";
		try {
			InputStream ins = mCurrActivity.getAssets().open("ljsdk.cfg");
			if (ins.available() > 0) {
				byte[] buffer = new byte[ins.available()];
				ins.read(buffer, 0, ins.available());
				ins.close();
				cont = new String(buffer);
				Log.d(TAG, "init, conf: " + cont);
			}

			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cont;
	}

	protected void doGet(Map<String, String> params, final int type) {
		Log.d(TAG, "mLoginUrl#= " + mLoginUrl);
		// Login and switch-account requests both go to mLoginUrl; only the order type switches to
		// mOrderUrl.
		String url = mLoginUrl;
		if (type == GET_TYPE_ORDER) {
			Log.d(TAG, "mOrderUrl#= " + mOrderUrl);
			url = mOrderUrl;
		}
		// For channel "a" the pairs are joined without encoding: {channel=a, uid=7} becomes
		// url?channel=a&uid=7, in the map's iteration order.
		if (("a").equals(params.get("channel")))
		{
			Log.d(TAG, "特殊渠道_GET_");
			StringBuffer sb = null;
			 Set<String> set=params.keySet();
			 Iterator<String> it=set.iterator();
			 while(it.hasNext()){//遍历参数
			 String key=it.next();
			 String value=params.get(key);
			 if(sb==null){
			 sb=new StringBuffer();
			 sb.append("?");
			 }else{
			 sb.append("&");
			 }
			 sb.append(key);
			 sb.append("=");
			 sb.append(value);
			 }
			 url=url+sb.toString();
			 
			 Log.d(TAG,"huaweiv7 URL = "+url);
			 
			
		}
		else
		{
			Log.d(TAG, "普通拼接URL");
			// Other channels URL-encode each value and end with a trailing & that is removed
			// below; with an empty map the removed character is the '?', so the base URL is used
			// as is.
			builder = new StringBuilder(url);
			builder.append("?");
			Set<Map.Entry<String, String>> entrys = params.entrySet();
			Iterator<Map.Entry<String, String>> iter = entrys.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();

				builder.append(key).append("=")
						.append(SysUtils.getURLEncode(value)).append("&");
			}
			// delete last &
			builder.delete(builder.length() - 1, builder.length());
			Log.d(TAG, "req: " + builder.toString());
			url = builder.toString();
		}
		Log.d(TAG, "GET url = " + url);
		// Volley delivers these listeners on the main thread, and the type captured here picks the
		// handler.
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "rsp: " + response);
						if (type == GET_TYPE_LOGIN) {
							onLoginResponse(response);
						} else if (type == GET_TYPE_SWITCHACCOUNT) {
							onSwitchaccountResponse(response);
						} else if (type == GET_TYPE_ORDER) {
							// An empty order reply sets mOrder to null and skips onOrderResponse,
							// so a subclass's reaction to a new order does not run.
							if ("".equals(response) || response == null) {
								mOrder = null;
							} else {
								onOrderResponse(response);
							}

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, "rsp: " + error.getMessage());
						if (type == GET_TYPE_LOGIN) {
							onLoginErrorResponse();
						} else if (type == GET_TYPE_SWITCHACCOUNT) {
							onSwitchaccountErrorResponse();
						} else if (type == GET_TYPE_ORDER) {
							// Clearing mOrder before the hook lets the hook see that no order
							// exists.
							mOrder = null;
							onOrderErrorResponse();
						}
					}
				});
		// Uses a 30,000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also
		// waits up to 30,000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		mQueue.add(request);
	}

	/**
	 * Type codes for doGet; they choose the target URL and which response handler runs.
	 */
	public static final int GET_TYPE_LOGIN = 1;
	public static final int GET_TYPE_ORDER = 2;
	public static final int GET_TYPE_SWITCHACCOUNT = 3;
}
