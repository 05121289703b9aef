/*
 * Checks how CustomTabActivityService binds to and unbinds from the browser's Custom Tabs service
 * on Robolectric, with the test itself as the callback that records connect and disconnect in
 * calls. The shadow application's lists of bound and unbound connections show what the service
 * asked Android to do. JUnit builds a new instance for each test, so calls and the service start
 * empty every time.
 */
package de.zalvonia.DetachedAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CustomTabActivityServiceTest implements CustomTabActivityServiceCallback {

    private final List<String> calls = new ArrayList<>();
    private final CustomTabActivityService service = new CustomTabActivityService();
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * A live activity built through setup, so the service binds from a started Context.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Override
    public void onCustomTabsConnected() {
        calls.add("connected");
    }

    @Override
    public void onCustomTabsDisconnected() {
        calls.add("disconnected");
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
    }

    private void bind() throws Exception {
        Phone.installBrowser();
        service.bindCustomTabsService(activity, this);
        // Runs what the bind posted to the main looper, so onCustomTabsConnected has fired before
        // the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostConnectionDropsClientAndSession() throws Exception {
        bind();
        assertNotNull(service.getSession());

        // Plays the browser's process dying: the first recorded connection is the one the service
        // bound, and its onServiceDisconnected must clear the session and report disconnected
        // after connected.
        application.getBoundServiceConnections().get(0).onServiceDisconnected(null);

        assertNull(service.getSession());
        assertEquals(List.of("connected", "disconnected"), calls);
    }

    @Test
    public void unbindWithoutBindIsHarmless() {
        // Unbinding before any bind must hand Android no connection to unbind.
        service.unbindCustomTabsService(activity);

        assertTrue(application.getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void noSecondBindWhileAClientIsHeld() throws Exception {
        bind();
        // The second call must do nothing while a client is held; a second bind would make the
        // size 2.
        service.bindCustomTabsService(activity, this);

        assertEquals(1, application.getBoundServiceConnections().size());
    }

    @Test
    public void noSessionWithoutAClient() {
        assertNull(service.getSession());
    }
}
