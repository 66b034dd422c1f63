/*
 * Channel implementation that joins the base bridge to the Downjoy client object and reports
 * outcomes to mListener as a numeric code with a text. Login opens the Downjoy dialog and sends
 * the returned user and token to the verify URL through doGet. onLoginResponse then builds the
 * session and reports 2 on success or 4 on failure. Payment first requests an order through doGet;
 * onOrderResponse then opens the payment dialog with the saved parameters and reports 9 or 10.
 * init must run first, since it creates the Downjoy instance, the Handler and the app keys that
 * login and pay use.
 */
package com.zenranex.sdk;

import android.os.Handler;
import android.util.Log;

import com.android.third.SysUtils;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenranexSDK extends LdSdk {
	// Constants
	private String CHANNEL_NAME = "downjoy";

	/** Request Members **/
	private Map<String, String> mPayParams = null;

	/**
	 * mAppId ： 渠道 APPID
	 * 
	 */
	private String mAppId = "";
	private String mAppKey = "";
	private String merchant_id = "";
	private String server_seq_num = "";
	private Downjoy downjoy = null;
	/**
	 * Created in init; login posts its delayed dialog through it.
	 */
	private Handler mHandler;

	@Override
	public void init() {
		// The base init loads the shared config and request queue; this method then reads the same
		// config again for the channel keys.
		super.init();
		try {
			// Downjoy初始化

			downjoy = Downjoy.getInstance();
			Log.d(TAG, "downjoy#= " + downjoy);
			downjoy.showDownjoyIconAfterLogined(true);
			Log.d(TAG, "downjoy2#= " + downjoy);
			downjoy.setInitLocation(4);
			// Logout results arrive here and are reported as 5 for success and 6 for failure.
			downjoy.setLogoutListener(new LogoutListener() {

				@Override
				public void onLogoutSuccess() {
					Log.d(TAG, "logout success");
					mListener.onCallBack(5, "success");
				}

				@Override
				public void onLogoutError(String msg) {
					Log.d(TAG, "logout fail, " + msg);
					mListener.onCallBack(6, "fail");
				}
			});
			// new Handler() binds to the current thread's Looper, so init must be called on a
			// thread that has one.
			mHandler = new Handler();
			String confText = readConf();
			JSONObject gameData = new JSONObject(confText);
			// A missing key throws before the success callback, so code 1 is reported instead of
			// 0.
			mAppId = gameData.getString("app_id");
			mAppKey = gameData.getString("app_key");
			server_seq_num = gameData.getString("server_seq_num");
			merchant_id = gameData.getString("merchant_id");
			mListener.onCallBack(0, "success");
		} catch (JSONException e) {
			e.printStackTrace();
			mListener.onCallBack(1, "fail");
		}
	}

	@Override
	public void login() {
		super.login();
		// The dialog opens 1000 ms later through mHandler, which init must already have created.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				downjoy.openLoginDialog(mCurrActivity,
						new CallbackListener<LoginInfo>() {

							@Override
							public void callback(int status, LoginInfo data) {
								// Only status 2000 with data starts verification; 2001 and 2002
								// report 4, and any other status or null data reports nothing.
								if (status == 2000
										&& data != null) {
									Log.d(TAG, "login success");
									String memberId = data.getUmid();
									String userName = data.getUserName();
									String nickName = data.getNickName();
									String token = data.getToken();

									mUserName = userName;

									mUserNick = nickName;

									// 请求登录验证
									HashMap<String, String> params = new HashMap<String, String>();
									params.put("channel", CHANNEL_NAME);
									params.put("appid", mAppId);
									params.put("gameid", mGameId);
									params.put("uid", memberId);

									params.put("sessionid", token);
									// The sign is the MD5 of channel name, app id, game id and
									// game key joined directly, e.g. "downjoy"+"A1"+"G1"+"K1"
									// hashes "downjoyA1G1K1"; the user id is not part of it.
									params.put(
											"sign",
											SysUtils.getMD5(CHANNEL_NAME
													+ mAppId + mGameId
													+ mGamekey));
									doGet(params, GET_TYPE_LOGIN);
								} else if (status == 2001
										&& data != null) {

									Log.d(TAG, "login fail");
									mListener.onCallBack(4,
											"fail");
								} else if (status == 2002
										&& data != null) {
									Log.d(TAG, "login fail");
									mListener.onCallBack(4,
											"fail");
								}

							}

						});
			}
		}, 1000);

	}

	@Override
	public void logout() {
		super.logout();
		// The result comes back through the logout listener set in init.
		downjoy.logout(mCurrActivity);
	}

	@Override
	public void enterPlatform() {
		super.enterPlatform();
		downjoy.openMemberCenterDialog(mCurrActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (downjoy != null) {
			downjoy.resume(mCurrActivity);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (downjoy != null) {
			downjoy.pause();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Nulling downjoy makes onResume and onPause skip it after destroy.
		if (downjoy != null) {
			downjoy.destroy();
			downjoy = null;
		}
	}

	@Override
	public void exit() {
		// Only status 2000 reports 11; other statuses leave the listener uncalled.
		downjoy.openExitDialog(mCurrActivity, new CallbackListener<String>() {

			@Override
			public void callback(int status, String data) {

				if (2000 == status) {
					mListener.onCallBack(11, "success");
				}

			}

		});

	}

	@Override
	public void enterGame(Map<String, String> params) {
		super.enterGame(params);
		Log.d(TAG, "enterGame");
		// ROLE_TIME fills both time arguments; the result listener only logs the returned Boolean.
		downjoy.submitGameRoleData(params.get(SERVER_ID),
				params.get(SERVER_NAME), params.get(ROLE_ID),
				params.get(ROLE_NAME), params.get(ROLE_TIME),
				params.get(ROLE_TIME), params.get(ROLE_LEVEL),
				new ResultListener() {

					@Override
					public void onResult(Object result) {
						Boolean isSuccess = (Boolean) (result);
						Log.d(TAG, "isSuccess #= " + isSuccess.toString());
					}
				});

	}

	@Override
	public void createRole(Map<String, String> params) {
		super.createRole(params);
		Log.d(TAG, "createRole");
		// Same submission as enterGame.
		downjoy.submitGameRoleData(params.get(SERVER_ID),
				params.get(SERVER_NAME), params.get(ROLE_ID),
				params.get(ROLE_NAME), params.get(ROLE_TIME),
				params.get(ROLE_TIME), params.get(ROLE_LEVEL),
				new ResultListener() {

					@Override
					public void onResult(Object result) {
						Boolean isSuccess = (Boolean) (result);
						Log.d(TAG, "isSuccess #= " + isSuccess.toString());
					}
				});
	}

	@Override
	public void recordRoleInf(Map<String, String> params) {
		super.recordRoleInf(params);
		Log.d(TAG, "recordRoleInf");
		// Same submission as enterGame.
		downjoy.submitGameRoleData(params.get(SERVER_ID),
				params.get(SERVER_NAME), params.get(ROLE_ID),
				params.get(ROLE_NAME), params.get(ROLE_TIME),
				params.get(ROLE_TIME), params.get(ROLE_LEVEL),
				new ResultListener() {

					@Override
					public void onResult(Object result) {
						Boolean isSuccess = (Boolean) (result);
						Log.d(TAG, "isSuccess #= " + isSuccess.toString());
					}
				});

	}

	@Override
	public void pay(Map<String, String> params) {
		super.pay(params);
		// Saved for onOrderResponse, which opens the payment dialog once the order request
		// answers.
		mPayParams = params;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("channel", CHANNEL_NAME);
		param.put("appid", mAppId);
		param.put("gameid", mGameId);
		// mUserID comes from a successful login verification and is empty before one.
		param.put("platformid", mUserID);
		param.put("productid", params.get(PRODUCT_ID));
		param.put("productcount", params.get(PRODUCT_COUNT));
		param.put("originalmoney", params.get(PRODUCT_PRICE));
		// The price is sent as both the original and the charged amount.
		param.put("money", params.get(PRODUCT_PRICE));
		param.put("cpinfo", SysUtils.getBase64Encode(params.get(EXT)));
		// The sign is the MD5 of channel, app id, game id, user id, product id and game key
		// concatenated in that order.
		param.put(
				"sign",
				SysUtils.getMD5(CHANNEL_NAME + mAppId + mGameId + mUserID
						+ params.get(PRODUCT_ID) + mGamekey));
		doGet(param, GET_TYPE_ORDER);

	}

	@Override
	protected void onLoginResponse(String response) {
		// The base call sets mUserID on code "1" before createSession reads it; the reply is then
		// parsed again here.
		super.onLoginResponse(response);
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("code");
			if (!status.equals("1")) {
				mListener.onCallBack(4,
						"request verify fail");
			} else {
				// A reply without logintime or sign throws into the catch, which reports 4.
				createSession(CHANNEL_NAME, mAppId, json.getString("logintime"),
						json.getString("sign"));
				// When an activation code is needed, the code-2 report here is skipped and
				// ActiveCode is handed the listener.
				if (mNeedActiveCode) {
					Log.d(TAG, "ZenranexSDK ActiveCode init");
					ActiveCode.init(mCurrActivity, CHANNEL_NAME, mGameId,
							mGamekey, mActiveCodeUrl,
							mRequestActiveCodeUrl, mListener, GET_TYPE_LOGIN);
					ActiveCode.doActiveCode(mUserID, mChannel);
					Log.d(TAG, "ActiveCode doActiveCode");

				} else {
					Log.d(TAG, "no active code success");
					mListener.onCallBack(2,
							"success");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onCallBack(4, "request verify fail");
		}
	}

	@Override
	protected void onLoginErrorResponse() {
		super.onLoginErrorResponse();
		mListener
				.onCallBack(4, "request verify fail");
	}
/**
 * 订单生成后打开支付界面
 */
	@Override
	protected void onOrderResponse(String response) {
		super.onOrderResponse(response);
		// The price string is parsed as an integer and divided by 100 with integer division, e.g.
		// "650" becomes 6; a non-integer string throws here. mOrder, set by the base call, is
		// passed as the order id.
		downjoy.openPaymentDialog(mCurrActivity, Integer.parseInt(mPayParams
				.get(PRODUCT_PRICE)) / 100, mPayParams.get(PRODUCT_NAME),
				mPayParams.get(PRODUCT_DESC), mOrder, mPayParams.get(EXT),
				mPayParams.get(SERVER_ID), mPayParams.get(SERVER_NAME),
				mPayParams.get(ROLE_ID), mPayParams.get(ROLE_NAME),
				new CallbackListener<String>() {
					@Override
					public void callback(int status, String data) {
						// 2000 reports 9 and 2001 reports 10; other statuses report nothing.
						if (status == 2000) {
							Log.d(TAG, "doPay, onPaymentSuccess");
							mListener.onCallBack(9, "success");
						} else if (status == 2001) {
							Log.d(TAG, "doPay, onPaymentError");
							mListener
									.onCallBack(10, "fail");
						}

					}
				});

	}

	@Override
	protected void onOrderErrorResponse() {
		super.onOrderErrorResponse();
		// Uses the same code 10 as a failed payment, so the listener cannot tell a failed order
		// request from a failed payment.
		mListener.onCallBack(10, "fail");
	}

}
