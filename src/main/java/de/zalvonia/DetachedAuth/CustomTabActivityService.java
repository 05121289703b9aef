/*
 * Binds to a browser's Custom Tabs service, keeps the resulting client and a lazily created
 * session, and launches Custom Tab intents. bindCustomTabsService registers a ServiceConnection
 * that calls back into onServiceConnected and onServiceDisconnected. Those two methods fill or
 * clear the client and pass the change on to the stored CustomTabActivityServiceCallback.
 * getSession yields a session only after a client has arrived, so callers wait for
 * onCustomTabsConnected. unbindCustomTabsService drops the client, session and connection so that
 * a later bind starts over.
 */
package de.zalvonia.DetachedAuth;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public class CustomTabActivityService implements ServiceConnectionCallback  {

    private static final String TAG = "CustomTabActivityService";

    private CustomTabsClient mClient;
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsServiceConnection mConnection;
    private CustomTabActivityServiceCallback mCustomTabActivityServiceCallback;

    /**
     * Static and independent of any binding: when the helper returns a package, the intent is
     * pinned to it before launch; otherwise nothing opens and only an error is logged.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);

        if (packageName != null) {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        } else {
            Log.e(TAG, "There is no browser installed, which supports Chrome Custom Tabs.");
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (mConnection == null) return;
        activity.unbindService(mConnection);
        mClient = null;
        mCustomTabsSession = null;
        mConnection = null;
    }

    /**
     * Returns null while no client is connected, and otherwise creates the session once and reuses
     * it; the session's navigation events go to the callback stored by the last bind.
     */
    public CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new NavigationCallback(mCustomTabActivityServiceCallback));
        }
        return mCustomTabsSession;
    }

    public void bindCustomTabsService(Activity activity, CustomTabActivityServiceCallback customTabActivityServiceCallback) {
        // Skips binding while a connection is registered, connected or not. The connection is only
        // set here and is cleared again on unbind.
        if (mConnection != null) return;
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageName == null) return;
        // The callback is stored before binding because onServiceConnected reads it when the
        // client arrives.
        mCustomTabActivityServiceCallback = customTabActivityServiceCallback;
        mConnection = new ServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, mConnection);
    }

    @Override
    public void onServiceConnected(@NonNull CustomTabsClient client) {
        mClient = client;
        // Asks the browser to warm up as soon as the client arrives, before any tab is launched.
        mClient.warmup(0L);
        if(mCustomTabActivityServiceCallback != null) {
            mCustomTabActivityServiceCallback.onCustomTabsConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
        mCustomTabsSession = null;
        if(mCustomTabActivityServiceCallback != null) {
            mCustomTabActivityServiceCallback.onCustomTabsDisconnected();
        }
    }
}
