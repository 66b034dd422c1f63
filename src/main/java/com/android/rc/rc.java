/*
 * Starts the game activity on top of GBox3 and hooks it to a channel SDK bridge and to analytics.
 * onCreate reads a channel string from the src.cfg asset and splits it into an apk source and an
 * optional channel source. It then initializes GameSDK, LJStatistics, TalkingData GA and CPA, and
 * passes a define string to GBox3Lib. The lifecycle overrides call the superclass first and then
 * forward to GameSDK. The static TalkingData/TData helpers need no activity instance and report
 * account, level, event, charge, purchase and mission data.
 */
package com.android.rc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.android.gbox3.GBox3;
import com.android.gbox3.GBox3Lib;
import com.zenranex.sdk.GameSDK;
import com.zenranex.stat.LJStatistics;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class rc extends GBox3 {
	
	public rc()
	{
		super();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.w("gbox3Act", "creating 浪漫庄园_国内版");
		
		// These fields are assigned before super.onCreate, so any use of them inside
		// GBox3.onCreate sees these values.
		s_pticon = R.drawable.ch1;
		s_pNotiAct = "com.leeuu.rc.notimsg";
		super.onCreate(savedInstanceState);
		
		String chlsrc = "";
		String apksrc = "";
		
		String src = OnGetChannelStr(this);
		// "x,apksrc,chlsrc" or a 9-char prefix followed by apksrc
		if(src.indexOf(",") >= 0)
		{
			// For "a,store1,ch7", index 1 gives apksrc "store1" and index 2 gives chlsrc "ch7".
			// Fields past index 2 are ignored, and a missing field leaves "" (for "a,store1",
			// chlsrc stays "").
			String []strsz = src.split(",");
			for(int i = 0; i < strsz.length; ++ i)
			{
				if(1 == i) apksrc = strsz[i];
				if(2 == i) chlsrc = strsz[i];
			}
		}
		else
		{
			int len = src.length();
			// For example, "ABCDEFGHIstore1" yields apksrc "store1".
			apksrc = src.substring(9, len);
		}
		
		// This must come after both parsing branches, which read the full string. Only the
		// 9-character prefix (all of a shorter string) goes on to LJStatistics.
		src = src.substring(0, Math.min(9, src.length()));
        
        // Comes from the manifest meta-data key "define" and is appended unchanged to the end of
        // the define string sent to GBox3Lib.
        String stdef = GetApplicationMetaData("define");
        
    	// The activity is handed to the shared SDK before init, because GameSDK's UI-thread calls
    	// post to this registered activity.
    	GameSDK.setCurrentActivity(rc.this);
    	GameSDK.init();
    	
    	 // talking analysis 
        LJStatistics.getInstance().init(this, "YOUR_LJ_APP_ID", src, "YOUR_LJ_APP_KEY");
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_GA_APP_ID", apksrc);
        
		Log.i("gbox3Rc", "define:" + stdef);
		
		// With a channel source, the define string carries both APKSRC and CHALSRC, and CPA is
		// given the channel source instead of apksrc. For "a,store1,ch7", GA gets "store1" and CPA
		// gets "ch7".
		if(chlsrc.length() > 0)
		{
			GBox3Lib.defineEve("_APKPACKVERSION=3146;" + "APKSRC=" + apksrc + ";" + "CHALSRC=" + chlsrc + ";" + stdef);
			apksrc = chlsrc;
		}
		else
			GBox3Lib.defineEve("_APKPACKVERSION=3146;" + "APKSRC=" + apksrc + ";" + stdef);

		TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_CPA_APP_ID", apksrc);
		
    }

    /**
     * Looks up the manifest meta-data for the key. Any exception during the lookup is swallowed
     * and leaves the initial "" as the result.
     */
    private String GetApplicationMetaData(String key) {
        String msg = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName() , PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString(key);
        } catch (Exception e) {
            //nothing to do, just return "".
        }
        return msg;
    }
    
    /**
     * Reads the whole src.cfg asset as UTF-8, using available() as the size. Returns null if the
     * asset is empty or an IOException occurs.
     */
    public static String OnGetChannelStr(Context context) {
        String src = null;
        try {
            InputStream is = context.getAssets().open("src.cfg");
            if( is.available() > 0 ){
                byte[] buffer = new byte[is.available()];
                is.read(buffer, 0, is.available() );
                src = new String(buffer, "utf-8");
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            src = null;
        }
        return src;
    }

    /**
     * super is not called, so the back key does not finish the activity by itself; GameSDK.exit
     * decides what happens.
     */
    @Override
	public void onBackPressed()
	{
		GameSDK.exit();		
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		GameSDK.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		GameSDK.onNewIntent(intent);
	}
	
	@Override
	 public void onWindowFocusChanged(boolean isfocus){
    	super.onWindowFocusChanged(isfocus);
    	GameSDK.onWindowFocusChanged(isfocus);
    }
	
	@Override
    protected void onResume() {
		super.onResume();
  		// GameSDK holds one static activity, so re-registering here points the bridge back at this
  		// instance each time it returns to the foreground.
  		GameSDK.setCurrentActivity(rc.this);
        GameSDK.onResume();
        TalkingDataGA.onResume(this);
        LJStatistics.getInstance().onResume(this);
	}
	
    @Override
	protected void onPause() {
        super.onPause();
        GameSDK.onPause();
        TalkingDataGA.onPause(this);
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    	GameSDK.onStart();
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    	GameSDK.onStop();
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    	GameSDK.onRestart();
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	GameSDK.onDestroy();
    }
    
    /**
     * Subscription "dev" marks the account anonymous with no name. Any other value sets the name
     * and marks it registered. The level is set in both cases.
     */
    public static void TalkingDataLogin(String account, String subds,
			String uid, int levelsz) {
		TDGAAccount talkAcc = TDGAAccount.setAccount(uid);
		if ("dev".equals(subds)) {
			talkAcc.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		} else {
			talkAcc.setAccountName(account);
			talkAcc.setAccountType(TDGAAccount.AccountType.REGISTERED);
		}

		talkAcc.setLevel(levelsz);

	}

	public static void TalkingDataLevel(String uid, int levelsz) {
		TDGAAccount talkAcc = TDGAAccount.setAccount(uid);
		talkAcc.setLevel(levelsz);
	}

	public static void TalkingDataStep(String stepname, String subdes,
			String necessary) {
		// Sends a one-entry map, so each event carries exactly one key/value pair: subdes mapped
		// to necessary.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(subdes, necessary);
		TalkingDataGA.onEvent(stepname, param);
	}

	public static void TDataChargeRequest(String orderid, String iapid,
			int currencyAmount,
			int virtualCurrencyAmount, String paytype) {
		// The currency type is fixed to CNY whatever currencyAmount denotes.
		TDGAVirtualCurrency.onChargeRequest(orderid, iapid, currencyAmount,
				"CNY", // currencyType
				virtualCurrencyAmount, paytype);

	}

	public static void TDataChargeSuccess(String orderid) {
		TDGAVirtualCurrency.onChargeSuccess(orderid);
	}

	public static void TDataPurchase(String item, int count, int price) {
		TDGAItem.onPurchase(item, count, price);
	}

	public static void TDataMissionBegin(String mission) {
		TDGAMission.onBegin(mission);
	}

	public static void TDataMissionCompleted(String mission) {
		TDGAMission.onCompleted(mission);
	}
}
