package com.downjoy;

/** Stand-in for the downjoy SDK's plain result listener (not rebuilt). */
public interface ResultListener {
	void onResult(Object result);
}
