/*
 * Receives the client when a Custom Tabs service connects, and a notice when it disconnects.
 */
package de.zalvonia.DetachedAuth;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(@NonNull CustomTabsClient client);
    void onServiceDisconnected();
}
