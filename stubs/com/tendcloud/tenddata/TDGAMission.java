package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for TalkingData's missions (not rebuilt): logs what it is handed. */
public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.i("TalkingData", "Mission.onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.i("TalkingData", "Mission.onCompleted " + missionId);
	}
}
