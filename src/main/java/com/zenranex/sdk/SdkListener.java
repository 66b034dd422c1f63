package com.zenranex.sdk;

/**
 * Results of the channel SDK. funcId is one of the ids that GameSDK's listener switches on.
 */
public interface SdkListener {
	void onCallBack(int funcId, String result);
}
