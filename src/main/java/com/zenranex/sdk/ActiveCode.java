package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;

import com.android.third.SysUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activation-code step after a verified login. The account is asked for at the activation URL;
 * when it is not activated yet, the player types a code that goes to the request URL. Both end in
 * callback 2 (login success) or 4 (login failed) through the listener.
 */
public class ActiveCode {
	private static Activity mActivity = null;
	private static String mGameId = "";
	private static String mGameKey = "";
	private static String mActiveCodeUrl = "";
	private static String mRequestActiveCodeUrl = "";
	private static SdkListener mListener = null;
	private static RequestQueue mQueue = null;

	/** channel is the one doActiveCode is given too; type is the request the code completes, GET_TYPE_LOGIN. */
	public static void init(Activity activity, String channel, String gameId, String gameKey,
			String activeCodeUrl, String requestActiveCodeUrl, SdkListener listener, int type) {
		mActivity = activity;
		mGameId = gameId;
		mGameKey = gameKey;
		mActiveCodeUrl = activeCodeUrl;
		mRequestActiveCodeUrl = requestActiveCodeUrl;
		mListener = listener;
		// init runs at each login that needs a code; one queue, and its threads, serves them all.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(activity);
		}
	}

	public static void doActiveCode(String uid, String channel) {
		request(mActiveCodeUrl, uid, channel, null);
	}

	/** code is null for the question whether the account is activated. */
	private static void request(String url, final String uid, final String channel, final String code) {
		Uri.Builder builder = Uri.parse(url).buildUpon()
				.appendQueryParameter("channel", channel)
				.appendQueryParameter("gameid", mGameId)
				.appendQueryParameter("uid", uid)
				.appendQueryParameter("sign", SysUtils.getMD5(channel + mGameId + uid + mGameKey));
		if (code != null) {
			builder.appendQueryParameter("activecode", code);
		}
		mQueue.add(new StringRequest(Request.Method.GET, builder.toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(LdSdk.TAG, "active code rsp: " + response);
						if (isSuccess(response)) {
							mListener.onCallBack(2, "success");
						} else if (code == null) {
							askCode(uid, channel);
						} else {
							mListener.onCallBack(4, "active code refused");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(LdSdk.TAG, "active code rsp: " + error);
						mListener.onCallBack(4, "active code request fail");
					}
				}));
	}

	private static boolean isSuccess(String response) {
		try {
			return "1".equals(new JSONObject(response).getString("code"));
		} catch (JSONException e) {
			return false;
		}
	}

	private static void askCode(final String uid, final String channel) {
		final EditText input = new EditText(mActivity);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("请输入激活码");
		builder.setView(input);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				request(mRequestActiveCodeUrl, uid, channel, input.getText().toString());
			}
		});
		Dialog dialog = builder.create();
		// The login ends only through the code, so the dialog is not dismissed without one.
		dialog.setCancelable(false);
		dialog.show();
	}
}
