// Stand-in for the in-app billing helper, a client of Google Play's billing service, which is not
// rebuilt here. It answers unpaid: a purchase fails unless a test's own call to markPaid paid for
// that SKU first. The store's record of owned purchases lives in this process only.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IabHelper {
    static final Set<String> sPaid = new HashSet<String>();
    static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();
    boolean mDebugLog = true;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: the next purchase of this SKU is paid. */
    public static void markPaid(String sku) {
        sPaid.add(sku);
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Calls back at once on the caller's thread. The real helper binds to the billing service and
     * answers later.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Setup successful.");
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                new Inventory(sOwned));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!sPaid.remove(sku)) {
            listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid: " + sku), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData);
        sOwned.put(sku, purchase);
        logDebug("Purchase successful: " + sku);
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
    }

    /**
     * Answers synchronously, unlike the real helper, which consumes on a background thread.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, sOwned.remove(purchase.getSku()) != null
                ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned: " + purchase.getSku()));
    }

    public void dispose() {
        logDebug("Disposing.");
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d("IabHelper", msg);
    }
}
