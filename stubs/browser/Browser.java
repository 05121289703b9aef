// Stand-in for a Custom Tabs browser, another app on the phone: its service takes the app's
// sessions; show and close play a tab that opens the URL, reports navigation and binds keep-alive.
package browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;

import java.util.ArrayList;
import java.util.List;

public class Browser extends CustomTabsService {

    public static final String PACKAGE = "org.example.browser";
    public static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    /** The tab intents shown, in order. */
    public final List<Intent> shown = new ArrayList<>();
    /** The keep-alive service bound for the last tab shown, or null. */
    public ComponentName keepAliveBound;
    private CustomTabsSessionToken session;
    private CustomTabsCallback tabCallback;
    private ServiceConnection keepAlive;

    @Override
    protected boolean warmup(long flags) {
        System.out.println("Browser: warmup");
        return true;
    }

    @Override
    protected boolean newSession(CustomTabsSessionToken sessionToken) {
        session = sessionToken;
        return true;
    }

    /**
     * This and the other session requests below are refused here with false, null or a failure
     * code, whereas a browser may honor them.
     */
    @Override
    protected boolean mayLaunchUrl(CustomTabsSessionToken sessionToken, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
        return false;
    }

    @Override
    protected Bundle extraCommand(String commandName, Bundle args) {
        return null;
    }

    @Override
    protected boolean updateVisuals(CustomTabsSessionToken sessionToken, Bundle bundle) {
        return false;
    }

    @Override
    protected boolean requestPostMessageChannel(CustomTabsSessionToken sessionToken, Uri postMessageOrigin) {
        return false;
    }

    @Override
    protected int postMessage(CustomTabsSessionToken sessionToken, String message, Bundle extras) {
        return RESULT_FAILURE_DISALLOWED;
    }

    @Override
    protected boolean validateRelationship(CustomTabsSessionToken sessionToken, int relation, Uri origin, Bundle extras) {
        return false;
    }

    @Override
    protected boolean receiveFile(CustomTabsSessionToken sessionToken, Uri uri, int purpose, Bundle extras) {
        return false;
    }

    /** Shows a tab for a Custom Tab intent that the phone hands over. */
    public void show(Context context, Intent intent) {
        shown.add(intent);
        CustomTabsSessionToken token = CustomTabsSessionToken.getSessionTokenFromIntent(intent);
        Bitmap icon = intent.getParcelableExtra(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON);
        Intent keepAliveIntent = intent.getParcelableExtra(EXTRA_KEEP_ALIVE);
        System.out.println("Browser: opens " + intent.getData()
                + "\n  session: " + (token == null ? "none" : token.equals(session) ? "yes" : "unknown")
                + ", share state off: " + (intent.getIntExtra(CustomTabsIntent.EXTRA_SHARE_STATE, 0) == CustomTabsIntent.SHARE_STATE_OFF)
                + ", title shown: " + (intent.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, 0) == CustomTabsIntent.SHOW_PAGE_TITLE)
                + ", close icon: " + (icon == null ? "none" : icon.getWidth() + "x" + icon.getHeight())
                + ", keep-alive: " + (keepAliveIntent == null ? "none" : keepAliveIntent.getComponent().getClassName()));
        tabCallback = token == null ? null : token.getCallback();
        // The three events are sent at once and in this order, with no page loaded.
        send(CustomTabsCallback.NAVIGATION_STARTED);
        send(CustomTabsCallback.NAVIGATION_FINISHED);
        send(CustomTabsCallback.TAB_SHOWN);
        if (keepAliveIntent == null) return;
        keepAlive = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                keepAliveBound = name;
                System.out.println("Browser: bound " + name.getClassName());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        context.bindService(keepAliveIntent, keepAlive, Context.BIND_AUTO_CREATE);
    }

    /** Closes the tab shown, if any: the user is back in the app. */
    public void close(Context context) {
        send(CustomTabsCallback.TAB_HIDDEN);
        if (keepAlive != null) {
            context.unbindService(keepAlive);
            System.out.println("Browser: unbound keep-alive");
        }
        tabCallback = null;
        keepAlive = null;
    }

    private void send(int navigationEvent) {
        if (tabCallback != null) tabCallback.onNavigationEvent(navigationEvent, null);
    }
}
