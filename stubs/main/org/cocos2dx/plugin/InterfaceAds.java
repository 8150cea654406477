// Stand-in for cocos2d-x's plug-in layer (the game hands it in): the ads plug-in interface, with the
// methods that AdsChartBoost overrides.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
    void showAds(int type, int sizeEnum, int pos);
    void hideAds(int type);
    void setDebugMode(boolean debug);
    String getSDKVersion();
    String getPluginVersion();
    void preLoadAds();
    void spendPoints(int points);
}
