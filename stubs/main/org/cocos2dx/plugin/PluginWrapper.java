// Stand-in for cocos2d-x's plug-in layer (the game hands it in): runs the plug-ins' work on the main
// thread, or on the game's GL thread, which does not exist here, so that work runs at once.
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void runOnGLThread(Runnable r) {
        r.run();
    }
}
