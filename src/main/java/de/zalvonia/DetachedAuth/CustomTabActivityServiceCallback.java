/*
 * Lets CustomTabActivityService report connection changes and navigation events to its user.
 */
package de.zalvonia.DetachedAuth;

import android.os.Bundle;

public interface CustomTabActivityServiceCallback {
    void onCustomTabsConnected();
    void onCustomTabsDisconnected();
    void onNavigationEvent(int navigationEvent, Bundle extras);
}
