/*
 * Checks NavigationCallback alone: each event code is logged under the NavigationCallback tag and
 * passed to the callback given, here the test itself, which keeps the codes in forwarded.
 * loggedEvents strips each log message through "Event = ", leaving only the event's name, and
 * CustomTabsActivityTest reuses it.
 */
package de.zalvonia.DetachedAuth;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NavigationCallbackTest implements CustomTabActivityServiceCallback {

    private final List<Integer> forwarded = new ArrayList<>();

    @Override
    public void onCustomTabsConnected() {
    }

    @Override
    public void onCustomTabsDisconnected() {
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
        forwarded.add(navigationEvent);
    }

    /** The events that NavigationCallback logged, by the names it gave them. */
    static String loggedEvents() {
        return ShadowLog.getLogsForTag("NavigationCallback").stream()
                .map(log -> log.msg.replaceAll(".*Event = ", "")).collect(Collectors.joining(" "));
    }

    @Test
    public void eachEventIsLoggedByNameAndForwarded() {
        // Codes 1 to 6 have names; 7 is logged as its bare number, yet still forwarded.
        for (int event = 1; event <= 7; event++) {
            new NavigationCallback(this).onNavigationEvent(event, null);
        }

        assertEquals("NAVIGATION_STARTED NAVIGATION_FINISHED NAVIGATION_FAILED NAVIGATION_ABORTED TAB_SHOWN TAB_HIDDEN 7",
                loggedEvents());
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), forwarded);
    }

    @Test
    public void nullCallbackOnlyLogs() {
        // A null callback must not throw, and the event is still logged.
        new NavigationCallback(null).onNavigationEvent(NavigationCallback.TAB_SHOWN, null);

        assertEquals("TAB_SHOWN", loggedEvents());
    }
}
