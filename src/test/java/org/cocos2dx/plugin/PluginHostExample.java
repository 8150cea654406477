/*
 * Drives all three plug-ins the way a host game would: it creates them on one Activity, configures
 * payment, buys, shows ads and opens a dialog. It asserts nothing and prints log output instead.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's part, as a host: builds an Activity, creates the plug-ins and calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {
    @Test
    public void run() {
        // Sends every Log call, including pay results and ad requests, to the console.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GooglePay pay = new GooglePay(activity);
        AdsChartBoost ads = new AdsChartBoost(activity);
        WebHelper web = new WebHelper(activity);

        Hashtable<String, String> devInfo = new Hashtable<String, String>();
        devInfo.put("appid", "example-app-key");
        pay.configDeveloperInfo(devInfo);
        Hashtable<String, String> product = new Hashtable<String, String>();
        product.put("productcode", "gems.120.simlove");
        // This SKU is never marked paid, so the purchase is expected to report failure code 1.
        pay.payForProduct(product);

        ads.showAds(0, 0, 0);
        ads.preLoadAds();
        System.out.println("locale: " + web.getLocalLanguage());
        web.showWarningDialog("Welcome", "The plug-ins are loaded.");
        // Runs the work posted to the main looper, such as the ad request and the dialog, before
        // the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
