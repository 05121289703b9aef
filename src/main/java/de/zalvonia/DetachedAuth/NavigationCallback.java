/*
 * Receives navigation events from a Custom Tabs session, logs each with a readable name and passes
 * it on unchanged to a CustomTabActivityServiceCallback; CustomTabActivityService.getSession
 * creates one for each session.
 */
package de.zalvonia.DetachedAuth;

import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;

public class NavigationCallback extends CustomTabsCallback {

    private static final String TAG = "NavigationCallback";

    /**
     * May be null; events are then only logged.
     */
    private final CustomTabActivityServiceCallback mCustomTabActivityServiceCallback;

    public NavigationCallback(CustomTabActivityServiceCallback customTabActivityServiceCallback) {
        mCustomTabActivityServiceCallback = customTabActivityServiceCallback;
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
        String eventName;
        // The name is used only in the log; a code outside the six constants inherited from
        // CustomTabsCallback is shown as its decimal number.
        switch (navigationEvent) {
            case NAVIGATION_STARTED:
                eventName = "NAVIGATION_STARTED";
                break;
            case NAVIGATION_FINISHED:
                eventName = "NAVIGATION_FINISHED";
                break;
            case NAVIGATION_FAILED:
                eventName = "NAVIGATION_FAILED";
                break;
            case NAVIGATION_ABORTED:
                eventName = "NAVIGATION_ABORTED";
                break;
            case TAB_SHOWN:
                eventName = "TAB_SHOWN";
                break;
            case TAB_HIDDEN:
                eventName = "TAB_HIDDEN";
                break;
            default:
                eventName = String.valueOf(navigationEvent);
        }
        Log.d(TAG, "onNavigationEvent: Code = " + navigationEvent + ", Event = " + eventName);

        // Forwards every code, named or not, together with its extras.
        if(mCustomTabActivityServiceCallback != null) {
            mCustomTabActivityServiceCallback.onNavigationEvent(navigationEvent, extras);
        }
    }
}
