package com.downjoy;

/** Stand-in for the downjoy SDK's logout listener (not rebuilt). */
public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String msg);
}
