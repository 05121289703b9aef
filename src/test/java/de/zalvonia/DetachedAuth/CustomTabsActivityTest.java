package de.zalvonia.DetachedAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSessionToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import browser.Browser;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsActivityTest {

    private static final String LINK = "detachedauth://open?url=https%3A%2F%2Fexample.org%2Flogin";

    @Test
    public void goodLinkOpensTheTargetInACustomTabAndFinishesWhenTheUserComesBack() throws Exception {
        Browser browser = Phone.installBrowser();
        ActivityController<CustomTabsActivity> controller = Phone.open(browser, LINK);

        assertEquals(1, browser.shown.size());
        Intent tab = browser.shown.get(0);
        // The target arrives decoded, with originApp appended as a query parameter.
        assertEquals("https://example.org/login?originApp=Android-v1.0.2", tab.getDataString());
        // A session token in the intent shows the tab was built from the bound session.
        assertNotNull(CustomTabsSessionToken.getSessionTokenFromIntent(tab));
        assertEquals(CustomTabsIntent.SHARE_STATE_OFF, tab.getIntExtra(CustomTabsIntent.EXTRA_SHARE_STATE, -1));
        assertEquals(CustomTabsIntent.NO_TITLE, tab.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, -1));
        Bitmap icon = tab.getParcelableExtra(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON);
        assertEquals(24, icon.getWidth());
        assertEquals(KeepAliveService.class.getName(), browser.keepAliveBound.getClassName());
        // The browser sends started, finished and shown in show and hidden in close;
        // NavigationCallback logs all four, and the test expects CustomTabsActivity to log one
        // onNavigationEvent line for each, hence the count of 4.
        assertEquals("NAVIGATION_STARTED NAVIGATION_FINISHED TAB_SHOWN TAB_HIDDEN", NavigationCallbackTest.loggedEvents());
        assertEquals(4, ShadowLog.getLogsForTag("CustomTabsActivity").stream()
                .filter(log -> log.msg.startsWith("onNavigationEvent")).count());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void badLinkOpensNothingAndFinishesAtOnce() throws Exception {
        Browser browser = Phone.installBrowser();
        // close is not an accepted command, so the link is rejected before anything is bound.
        ActivityController<CustomTabsActivity> controller = Phone.open(browser, "detachedauth://close?url=https%3A%2F%2Fexample.org");

        assertTrue(browser.shown.isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void secondLinkReachesTheRunningActivityAndOpensToo() throws Exception {
        Browser browser = Phone.installBrowser();
        // The second link arrives while the first tab shows; Phone closes that tab and hands the
        // link to the running activity through onNewIntent.
        ActivityController<CustomTabsActivity> controller =
                Phone.open(browser, LINK, "aea://open?url=https%3A%2F%2Fexample.com%2Fsso");

        assertEquals(2, browser.shown.size());
        assertEquals("https://example.com/sso?originApp=Android-v1.0.2", browser.shown.get(1).getDataString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutACustomTabsBrowserNothingIsBoundOrOpened() throws Exception {
        ActivityController<CustomTabsActivity> controller = Phone.open(null, LINK);

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // With no browser installed nothing is bound, and unlike a bad link the activity stays
        // open.
        assertFalse(controller.get().isFinishing());
    }
}
