/*
 * Connects the game's ads plugin calls to the Chartboost SDK, always at the "Leaderboard"
 * location. A showAds call with type 0 posts a job to the main thread that shows an interstitial
 * and then caches the next one, and preLoadAds caches one on a new background thread. Other ad
 * types are only logged or ignored. The constructor writes the context and itself into static
 * fields, so the statics always point at the most recently built instance.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;

import java.util.Hashtable;

public class AdsChartBoost implements InterfaceAds {

	private static final String LOG_TAG = "Chartboost";
	/**
	 * Static, so every instance shares the Activity from the latest constructor call.
	 */
	private static Activity  mContext = null;
	private static boolean bDebug = false;
	private static AdsChartBoost mAdapter = null;
	private WindowManager mWm = null;
	public AdsChartBoost(Context context) {
		// The cast throws ClassCastException unless the context is an Activity.
		mContext = (Activity)context;		
		mAdapter = this;
	}
	protected static void LogD(String msg) {
        Log.d(LOG_TAG, msg);
    }

    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
    
	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	
	 
		
	}

	@Override
	public void showAds(int type, int sizeEnum, int pos) {
		switch (type) {
		case 0:
			showBannerAd(sizeEnum,pos);
			break;
		case 1:
			LogD("Now not support full screen view in Admob");
			break;
		default:
			break;
		}

	}

	@Override
	public void hideAds(int type) {
		
	
	switch (type) {
	case 0:
		hideBannerAd();
		break;
	default:
		break;
	}
	
	}

	@Override
	public void setDebugMode(boolean debug) {

       bDebug =debug;
		
	}

	@Override
	public String getSDKVersion() {

		// Fixed strings that are returned as they stand.
		return "6.3.1";
	}

	@Override
	public String getPluginVersion() {
		
		return "0.2.0";
	}
	private void hideBannerAd() {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
			
			}
		});
	}

	
	private void showBannerAd(int sizeEnum,int pos){
		
	PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
	LogD("regerett************adsChartboost**************show");

	Chartboost.showInterstitial("Leaderboard");
	// Caching right after showing gets the next interstitial loading before the next showAds call.
	Chartboost.cacheInterstitial("Leaderboard");

	
				
				
			}
		});
		
		
		
	}
	private void showBannerAd1(int sizeEnum,int pos){
	
			  Chartboost.cacheInterstitial("Leaderboard");
			  Chartboost.showInterstitial("Leaderboard");
	

		
		
		
	}
	
	public void addTestDevice(String deviceId) {
		LogD("addTestDevice invoked : " + deviceId);
	}

	@Override
	public void preLoadAds() {
		
		
	// Caching runs on its own thread, so this call returns at once.
	new Thread(new Runnable() {			
				@Override
				public void run() {
					Chartboost.cacheInterstitial("Leaderboard");
				}
			}).start();
		}

	@Override
	public void spendPoints(int points) {
	}

	

	

}
