// Stand-in for the in-app billing helper's inventory (Google Play billing is not rebuilt here):
// the purchases owned when it was queried, by SKU.
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> mPurchaseMap;

    Inventory(Map<String, Purchase> purchases) {
        mPurchaseMap = new HashMap<String, Purchase>(purchases);
    }

    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
}
