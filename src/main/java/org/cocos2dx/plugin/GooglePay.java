/*
 * Handles in-app purchases through IabHelper and reports each outcome to IAPWrapper.onPayResult: 0
 * with the SKU on success, or 1 with a message on failure. configDeveloperInfo must run first. It
 * builds the helper from "appid" and starts setup, and once setup succeeds it marks billing ready
 * and queries the inventory. payForProduct launches the purchase flow for "productcode". The
 * purchase listener then consumes the bought item, and the consume listener reports the result.
 * release disposes the helper, and every listener returns early once mHelper is null.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import java.security.SecureRandom;
import java.util.Hashtable;

public class GooglePay implements InterfaceIAP {

  private static final String LOG_TAG = "GooglePay";

  private static Activity mContext = null;
  /**
   * Static, so payResult and release reach the most recently constructed instance.
   */
  public static GooglePay mAdapter = null;
  /**
   * Stays false until setup succeeds and goes back to false in release. payForProduct refuses to
   * run while it is false.
   */
  private boolean iap_is_ok =false;
  /**
   * Holds the setup failure message. It stays empty until setup fails.
   */
  private String errorMes="";
  /**
   * Each launch reads the current value and then increments it, so the request codes run 1, 2, 3
   * and so on.
   */
  static int m_requestCode = 1;
  public IabHelper mHelper;
  /**
   * Created once per instance and passed with every purchase launched by that instance.
   */
  private String mDevelopPayLoad = "";
  
  public GooglePay(Context context) {
      mContext = (Activity)context;
      mAdapter = this;
      mDevelopPayLoad = _getRandomString(100);
  }
  
  protected static void LogD(String msg) {
      Log.d(LOG_TAG, msg);
  }

  protected static void LogE(String msg, Exception e) {
      Log.e(LOG_TAG, msg, e);
      e.printStackTrace();
  }
  
  

  /**
   * Picks length characters uniformly at random from the 36-character alphabet using SecureRandom.
   * A length of 100 gives 100 characters, and a length of 0 gives an empty string.
   */
  private String _getRandomString(int length){
       String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
       
       SecureRandom rng = new SecureRandom();

       StringBuffer randStr  = new StringBuffer();
       for(int i=0; i< length; i++){
          int number = rng.nextInt(characters.length());
          randStr.append(characters.charAt(number));
       }
       return randStr.toString();
  }

 
  private static void payResult(int ret, String msg) {
    IAPWrapper.onPayResult(mAdapter, ret, msg);
  }
  /**
   * After the first call mHelper is null, so a repeated call does nothing.
   */
  public static void release() {
      if (mAdapter != null && mAdapter.mHelper != null) {
    	  
          mAdapter.mHelper.dispose();
          mAdapter.mHelper = null;
          mAdapter.iap_is_ok=false;
      }
  }
  @Override
  public void payForProduct(Hashtable<String, String> cpInfo) {
	  // If billing is not ready, the call fails with the stored setup message. Before any setup
	  // failure that message is just "error:".
	  if(iap_is_ok){
    LogD("regerett*******调用支付开始"+cpInfo);
      // A null or empty map fails before any productcode lookup is made.
      if (cpInfo == null || cpInfo.isEmpty()) {
          payResult(1, "没传递参数,需要productcode字段");
          return;
      }

      final String productCode = cpInfo.get("productcode");

      if (productCode == null) {
          payResult(1, "没正确传递参数，需要productcode字段");
          return;
      }
     
      PluginWrapper.runOnGLThread(new Runnable() {
			
    	  @Override
  		public void run() {
					// The purchase result arrives at mPurchaseFinishedListener, which goes on to
					// consume the item.
					mHelper.launchPurchaseFlow(mContext, productCode,m_requestCode++,
							mPurchaseFinishedListener, mDevelopPayLoad);
      
					}});
    	}else{			
    		payResult(1, "error:"+errorMes);
    	
	}
    	  
      
  }

  @Override
  public void setDebugMode(boolean debug) {
  }

  @Override
  public String getSDKVersion() {
      return null;
  }

  @Override
  public String getPluginVersion() {
      return null;
  }


  @Override
  public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
      final String appId = cpInfo.get("appid");
      
      // With no appid the method returns silently and iap_is_ok stays false, so every later
      // purchase fails.
      if(null == appId) return;

      PluginWrapper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
              mHelper = new IabHelper(mContext,appId);
              mHelper.enableDebugLogging(false);
              mHelper.startSetup(new
                                      IabHelper.OnIabSetupFinishedListener() {
                                          public void onIabSetupFinished(IabResult result) {
                                              if (!result.isSuccess()) {
                                                  LogD("Problem setting up in-app billing: " + result.getMessage());
                                                  errorMes = result.getMessage();
                                                  return;
                                              }

                                              // release may have cleared the helper while setup
                                              // was still running.
                                              if (mHelper == null) return;
                                              iap_is_ok = true;
                                              // The inventory query starts only after setup has
                                              // succeeded.
                                              mHelper.queryInventoryAsync(mGotInventoryListener);
                                          }
              });
          }});
  }
  
  // Consumes any owned gem purchases left over from earlier sessions.
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
          LogD("regerett***cancan***Query inventory finished.");
          
          // The helper may have been released before this query finished.
          if (mHelper == null) return;
          
          if (result.isFailure()) {
                  return;
          }

          // Only these six SKUs are checked. Any other owned product is left as it is.
          String[] arrayProductID = new String[]{
                  "gems.120.simlove",
                  "gems.400.simlove",
                  "gems.660.simlove",
                  "gems.1500.simlove",
                  "gems.2600.simlove",
                  "gems.4360.simlove",
          };
          for (int i = 0 ; i < arrayProductID.length ; i++){
              Purchase purchase = inventory.getPurchase(arrayProductID[i]);
              if (purchase != null && verifyDeveloperPayload(purchase)) {
                  LogD("regerett***cancan***开始消耗" + arrayProductID[i]);
                  // Every consume started here also ends in mConsumeFinishedListener, so a
                  // leftover item reports payResult(0, sku) just like a new purchase.
                  mHelper.consumeAsync(inventory.getPurchase(arrayProductID[i]), mConsumeFinishedListener);
              }
          }
      }
  };
  
  boolean verifyDeveloperPayload(Purchase p) {
      // The payload is read and the method returns true, so every owned listed purchase gets
      // consumed.
      p.getDeveloperPayload();

      return true;
  }

  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
      public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
          LogD("regerett**cancan***开始调用支付");
          if (mHelper == null)  {
              payResult(1, "Error");
              return ;
          }

          if (result.isFailure()) {
              // A cancelled or failed purchase reports code 1 with the result text and starts no
              // consume.
              payResult(1, result.toString());
              return;
          }
          
          LogD("regerett**cancan***支付成功，开始调用消耗");
          // The purchase is consumed immediately, so the same SKU can be bought again. Success is
          // reported only after the consume finishes.
          mHelper.consumeAsync(purchase, mConsumeFinishedListener);
      }
  };
  
  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	 
		
	public void onConsumeFinished(Purchase purchase, IabResult result) {
          if (mHelper == null) {
              payResult(1, "Error");
              return ;
          }

          if (!result.isSuccess()) {
              payResult(1, "consume error :" + result.toString());
              return;
          }
          
          LogD("regerett**cancan***消耗成功");
          // Code 0 carries the purchased SKU as its message.
          payResult(0, purchase.getSku());
      }
  };
}
