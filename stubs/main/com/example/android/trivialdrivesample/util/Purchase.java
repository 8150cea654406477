// Stand-in for the in-app billing helper's purchase (Google Play billing is not rebuilt here):
// the SKU bought and the developer payload it was bought with.
package com.example.android.trivialdrivesample.util;

public class Purchase {
    String mSku;
    String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
}
