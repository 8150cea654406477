/*
 * Checks GooglePay's purchase flow against IabHelper, reading the results that IAPWrapper logs
 * under its tag. The class name is stripped from each entry, so it reads as the code then the
 * message. IabHelper keeps its paid and owned SKUs in static collections. A test therefore marks a
 * SKU paid before buying it, and ownership carries across GooglePay and IabHelper instances in the
 * same process.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.android.trivialdrivesample.util.IabHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Hashtable<String, String> table(String key, String value) {
        Hashtable<String, String> t = new Hashtable<String, String>();
        t.put(key, value);
        return t;
    }

    private static List<String> payResults() {
        List<String> results = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAPWrapper")) {
            results.add(item.msg.replace("org.cocos2dx.plugin.GooglePay ", ""));
        }
        return results;
    }

    /**
     * Gives an appid, without which the errors test shows that payment only reports an error.
     */
    private GooglePay setUpPay() {
        GooglePay pay = new GooglePay(activity);
        pay.configDeveloperInfo(table("appid", "key"));
        return pay;
    }

    /**
     * Buys through a separate IabHelper, so the purchase stays in the owned map unconsumed, as if
     * an earlier session had left it.
     */
    private void leaveOwned(String sku) {
        IabHelper.markPaid(sku);
        new IabHelper(activity, "key").launchPurchaseFlow(activity, sku, 1, (r, p) -> { }, "payload");
    }

    @Test
    public void setupConsumesOnlyLeftOverGems() {
        leaveOwned("gems.400.simlove");
        leaveOwned("coins.100.simlove");
        setUpPay();
        // Setup consumes only the gems SKU and reports code 0, while the coins purchase stays
        // owned. A second setup reports nothing, because consuming removed the gems purchase.
        assertEquals(List.of("0 gems.400.simlove"), payResults());
        ShadowLog.clear();
        setUpPay();
        assertEquals(List.of(), payResults());
    }

    @Test
    public void paidProductIsConsumedAndUnpaidFails() {
        GooglePay pay = setUpPay();
        IabHelper.markPaid("gems.120.simlove");
        pay.payForProduct(table("productcode", "gems.120.simlove"));
        pay.payForProduct(table("productcode", "gems.660.simlove"));
        // markPaid covers a single purchase. The 120 pack succeeds and is consumed, while 660 was
        // never paid, so IabHelper's code 1 and its toString text are passed on.
        assertEquals(List.of("0 gems.120.simlove",
                "1 IabResult: Purchase not paid: gems.660.simlove (response: 1)"), payResults());
    }

    @Test
    public void errorsReportOne() {
        GooglePay pay = new GooglePay(activity);
        pay.configDeveloperInfo(table("other", "key"));
        pay.payForProduct(table("productcode", "gems.120.simlove"));
        pay = setUpPay();
        pay.payForProduct(null);
        pay.payForProduct(new Hashtable<String, String>());
        pay.payForProduct(table("other", "gems.120.simlove"));
        GooglePay.release();
        pay.payForProduct(table("productcode", "gems.120.simlove"));
        // No appid gives a generic error, and null or empty tables share one message. A table
        // without productcode gets another message, and after release() even a valid request
        // errors.
        assertEquals(List.of("1 error:", "1 没传递参数,需要productcode字段", "1 没传递参数,需要productcode字段",
                "1 没正确传递参数，需要productcode字段", "1 error:"), payResults());
    }
}
