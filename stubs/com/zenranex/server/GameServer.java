package com.zenranex.server;

import com.android.third.SysUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's own login-verify and order server (not rebuilt): an HTTP server on the
 * host and port of ljsdk.cfg's login_verify_url, signing with its ld_game_key. It answers the
 * login-verify and pay-request paths that ljsdk.cfg names, and the activation paths ACTIVE_CHECK
 * and ACTIVE_REQUEST, where each non-empty code activates one account, once.
 */
public class GameServer implements HttpHandler {
	public static final String ACTIVE_CHECK = "/active/check";
	public static final String ACTIVE_REQUEST = "/active/request";

	private final String key;
	private final String loginPath;
	private final String orderPath;
	private final Set<String> activated = new HashSet<String>();
	private final Set<String> usedCodes = new HashSet<String>();
	private int orders = 0;

	private GameServer(JSONObject cfg) throws JSONException {
		key = cfg.getString("ld_game_key");
		loginPath = URI.create(cfg.getString("login_verify_url")).getPath();
		orderPath = URI.create(cfg.getString("pay_request_url")).getPath();
	}

	/** Starts the server that the ljsdk.cfg at cfgPath names. */
	public static HttpServer start(String cfgPath) throws IOException, JSONException {
		JSONObject cfg = new JSONObject(new String(Files.readAllBytes(Paths.get(cfgPath)), StandardCharsets.UTF_8));
		URI login = URI.create(cfg.getString("login_verify_url"));
		HttpServer server = HttpServer.create(new InetSocketAddress(login.getHost(), login.getPort()), 0);
		server.createContext("/", new GameServer(cfg));
		server.start();
		return server;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		System.out.println("GameServer " + path + " " + q);
		String uid = q.get("uid");
		String activeSign = SysUtils.getMD5(q.get("channel") + q.get("gameid") + uid + key);
		JSONObject answer = new JSONObject();
		int status = 200;
		try {
			if (path.equals(loginPath)) {
				if (SysUtils.getMD5(q.get("channel") + q.get("appid") + q.get("gameid") + key).equals(q.get("sign"))) {
					String logintime = String.valueOf(System.currentTimeMillis() / 1000);
					answer.put("code", "1").put("platformid", uid).put("logintime", logintime)
							.put("sign", SysUtils.getMD5("1" + uid + logintime + key));
				} else {
					answer.put("code", "0");
				}
			} else if (path.equals(orderPath)) {
				if (SysUtils.getMD5(q.get("channel") + q.get("appid") + q.get("gameid") + q.get("platformid")
						+ q.get("productid") + key).equals(q.get("sign"))) {
					answer.put("order", System.currentTimeMillis() + String.format("%04d", ++orders));
				} else {
					status = 400;
				}
			} else if (path.equals(ACTIVE_CHECK)) {
				answer.put("code", activeSign.equals(q.get("sign")) && activated.contains(uid) ? "1" : "0");
			} else if (path.equals(ACTIVE_REQUEST)) {
				String code = q.get("activecode");
				boolean accepted = activeSign.equals(q.get("sign")) && code != null && code.length() > 0
						&& usedCodes.add(code);
				if (accepted) {
					activated.add(uid);
				}
				answer.put("code", accepted ? "1" : "0");
			} else {
				status = 404;
			}
		} catch (JSONException e) {
			status = 500;
		}
		byte[] body = (status == 200 ? answer.toString() : "error " + status).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
