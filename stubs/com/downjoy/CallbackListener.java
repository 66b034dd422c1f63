package com.downjoy;

/** Stand-in for the downjoy SDK's result callback (not rebuilt). 2000 is success. */
public interface CallbackListener<T> {
	void callback(int status, T data);
}
