// Stand-in for the phone: it starts the app's activities on Robolectric, installs the Browser
// stand-in, delivers command links, creates the services that the browser binds and plays the user.
// It is the start: mvn -q test -Dtest=Phone [-Duri='<link> <link>...'] [-Dbrowser=none]
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import browser.Browser;
import de.zalvonia.DetachedAuth.CustomTabsActivity;
import de.zalvonia.DetachedAuth.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String links = System.getProperty("uri", "").trim();
        Browser browser = "none".equals(System.getProperty("browser")) ? null : installBrowser();
        if (links.isEmpty()) {
            printTexts(Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView());
        } else {
            System.out.println("Phone: CustomTabsActivity finished: " + open(browser, links.split("\\s+")).get().isFinishing());
        }
    }

    /** Installs the Browser as the default browser, its Custom Tabs service bindable. */
    public static Browser installBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = Browser.PACKAGE;
        packageManager.installPackage(packageInfo);
        ComponentName activity = new ComponentName(Browser.PACKAGE, "TabActivity");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        view.addDataScheme("https");
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, view);
        ComponentName service = new ComponentName(Browser.PACKAGE, Browser.class.getName());
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        return (Browser) provideService(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                .setPackage(Browser.PACKAGE), service);
    }

    /**
     * Delivers each link to CustomTabsActivity: the first starts it, a further one reaches the
     * running instance in onNewIntent (launchMode singleTask) while the previous tab shows. The
     * browser shows each tab that the app starts; at the end the user comes back.
     */
    public static ActivityController<CustomTabsActivity> open(Browser browser, String... links) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<CustomTabsActivity> controller = null;
        Intent tab = null;
        for (String link : links) {
            System.out.println("Phone: link " + link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (controller == null || controller.get().isFinishing()) {
                controller = Robolectric.buildActivity(CustomTabsActivity.class, intent).setup();
            } else {
                if (tab != null) {
                    browser.close(app);
                    // A shown tab is closed first and the activity restarted, as when the user
                    // comes back; without a tab it was only resumed, so pausing it suffices.
                    controller.restart();
                } else {
                    controller.pause();
                }
                controller.newIntent(intent).resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
            tab = shadowOf(app).getNextStartedActivity();
            if (tab != null) {
                // The tab now covers the activity, so it is paused and stopped before the browser
                // shows the tab.
                controller.pause().stop();
                Intent keepAlive = tab.getParcelableExtra(Browser.EXTRA_KEEP_ALIVE);
                if (keepAlive != null) provideService(keepAlive, keepAlive.getComponent());
                browser.show(app, tab);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (tab != null) {
            System.out.println("Phone: the user comes back");
            browser.close(app);
            controller.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /** Creates the component's service, so that binding the intent reaches its onBind. */
    private static Service provideService(Intent intent, ComponentName component) throws ClassNotFoundException {
        Service service = Robolectric.buildService(Class.forName(component.getClassName())
                .asSubclass(Service.class), intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, component, service.onBind(intent));
        return service;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println("Screen: " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
