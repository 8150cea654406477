// Stand-in for cocos2d-x's plug-in layer (the game hands it in): the IAP plug-in interface, with the
// methods that GooglePay overrides.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);
    void payForProduct(Hashtable<String, String> cpInfo);
    void setDebugMode(boolean debug);
    String getSDKVersion();
    String getPluginVersion();
}
