/*
 * Checks that AdsChartBoost asks Chartboost for interstitials on the right thread and in the right
 * order. It reads each request back from the Chartboost log tag. showAds only queues its work on
 * the main looper, so nothing is logged until the test idles that looper. preLoadAds completes
 * without the looper being idled, so its test polls the log instead.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsChartBoostTest {
    private final AdsChartBoost ads =
            new AdsChartBoost(Robolectric.buildActivity(Activity.class).setup().get());

    /**
     * Keeps the Chartboost log messages that contain "Interstitial ", in log order, so a test can
     * compare the exact sequence of show and cache requests.
     */
    private static List<String> interstitials() {
        List<String> asked = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
            if (item.msg.contains("Interstitial ")) {
                asked.add(item.msg);
            }
        }
        return asked;
    }

    @Test
    public void showAdsShowsThenCachesOnMainThread() {
        ads.showAds(1, 0, 0);
        ads.showAds(0, 0, 0);
        // Both calls have only queued work so far, so the log must still be empty.
        assertEquals(List.of(), interstitials());
        shadowOf(Looper.getMainLooper()).idle();
        // Type 1 then type 0 give a show then a cache, both at the Leaderboard location, in the
        // order the calls were made.
        assertEquals(List.of("showInterstitial Leaderboard", "cacheInterstitial Leaderboard"),
                interstitials());
    }

    @Test
    public void preLoadAdsCachesInBackground() throws InterruptedException {
        ads.preLoadAds();
        // Polls up to 100 times at 50 ms, about 5 seconds, and stops as soon as a request appears.
        for (int i = 0; i < 100 && interstitials().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(List.of("cacheInterstitial Leaderboard"), interstitials());
    }
}
