// Stand-in for the game's native code, test-only: a Robolectric shadow of WebHelper whose
// nativeOnYesNoBox logs what the Yes button handed on, under the tag NativeYesNoBox.
package org.cocos2dx.plugin;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebHelper.class)
public class ShadowWebHelper {
    @Implementation
    protected static void nativeOnYesNoBox(String className, int msgId, int extraVal) {
        Log.d("NativeYesNoBox", className + " " + msgId + " " + extraVal);
    }
}
