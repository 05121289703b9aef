/*
 * Passes Custom Tabs service connection events on to a ServiceConnectionCallback, which it reaches
 * through a weak reference.
 */
package de.zalvonia.DetachedAuth;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {

    /**
     * Weak, so the connection does not keep its callback reachable; CustomTabActivityService holds
     * this connection and passes itself, so the reference stays set while that service object
     * lives.
     */
    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    public ServiceConnection(@NonNull ServiceConnectionCallback connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        // Once the callback has been collected, events are dropped silently.
        if (connectionCallback != null) {
            connectionCallback.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) {
            connectionCallback.onServiceDisconnected();
        }
    }
}
