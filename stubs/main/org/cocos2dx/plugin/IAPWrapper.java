// Stand-in for cocos2d-x's plug-in layer (the game hands it in): hands a pay result to the game,
// here by logging the plug-in's class, the code and the message under the tag IAPWrapper.
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPWrapper {
    public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
        Log.d("IAPWrapper", obj.getClass().getName() + " " + ret + " " + msg);
    }
}
