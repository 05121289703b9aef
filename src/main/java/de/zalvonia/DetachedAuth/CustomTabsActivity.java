/*
 * Opens a URL taken from an incoming command link in a Custom Tab and then removes itself.
 * processIntent turns the data of the launching or new intent into autoStartUri via UrlParser.
 * onResume then either binds the Custom Tabs service or, with no pending URI, finishes the task.
 * When the service connects, the pending URI is consumed and launched with a session from
 * CustomTabActivityService, so returning from the tab resumes with a null URI and closes the
 * activity. onStop unbinds, so each visible period binds anew.
 */
package de.zalvonia.DetachedAuth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.UUID;

public class CustomTabsActivity extends AppCompatActivity implements CustomTabActivityServiceCallback {

    private static final String TAG = CustomTabsActivity.class.getSimpleName();
    private static final String EXTRA_CUSTOM_TABS_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    /**
     * Pending URI; null means nothing to open and makes the next onResume finish the activity.
     */
    private Uri autoStartUri;
    private CustomTabActivityService mCustomTabActivityService;
    /**
     * Random per-instance id, used only to tell instances apart in the log.
     */
    private final String instanceId = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_tabs_activity);
        mCustomTabActivityService = new CustomTabActivityService();

        Log.d(TAG, "onCreate " + instanceId);

        processIntent(getIntent());
    }

    private void processIntent(Intent intent) {
        // Cleared first so that an intent without data, or with a rejected command, also leaves
        // nothing pending.
        autoStartUri = null;
        if(intent == null) {
            return;
        }

        Log.d(TAG, "Intent received (Action:"+intent.getAction()+")");
        autoStartUri = UrlParser.parseDetachedAuthUrl(intent.getData());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart " + instanceId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop " + instanceId);
        mCustomTabActivityService.unbindCustomTabsService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume " + instanceId);

        if(autoStartUri != null) {
            Log.d(TAG, "bindCustomTabsService " + instanceId);
            // Binding is asynchronous and the URI opens in onCustomTabsConnected. If no package is
            // found, bind returns without binding and the URI stays pending.
            mCustomTabActivityService.bindCustomTabsService(this, this);
        } else {
            Log.d(TAG, "finishAndRemoveTask " + instanceId);
            // Reached when the intent carried no valid command, or when the user comes back from
            // the tab after the URI was consumed.
            finishAndRemoveTask();
            finishAffinity();
        }
    }

    @Override
    public void onCustomTabsConnected(){
        Log.d(TAG, "onCustomTabsConnected " + instanceId);

        if(autoStartUri != null) {
            Log.i(TAG, "Start url in Browser (Host:"+autoStartUri.getHost()+")");

            Uri uri = autoStartUri;
            // Cleared before launching so that a second connect callback, or the resume after the
            // tab closes, does not open it again.
            autoStartUri = null;

            openCustomTab(uri);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent " + instanceId);

        processIntent(intent);
    }

    private void openCustomTab(Uri url){
        // May be null if the client is gone; the builder accepts a null session, and the tab's
        // navigation events are then not reported.
        CustomTabsSession session = mCustomTabActivityService.getSession();
        Log.d(TAG, "session " + instanceId + " is null: " + (session == null));

        CustomTabColorSchemeParams colorScheme = new CustomTabColorSchemeParams.Builder().build();
        CustomTabsIntent intent = new CustomTabsIntent.Builder(session)
                .setDefaultColorSchemeParams(colorScheme)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .setDownloadButtonEnabled(false)
                .setBookmarksButtonEnabled(false)
                .setBackgroundInteractionEnabled(false)
                .setShowTitle(false)
                .setUrlBarHidingEnabled(false)
                .setCloseButtonIcon(DrawableToBitmap.convert(getDrawable(R.drawable.ic_arrow_back)))
                .setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .build();

        // Keep the app from being killed while the custom tab is visible
        Intent keepAliveIntent = new Intent().setClassName(this.getPackageName(),
                KeepAliveService.class.getCanonicalName());
        intent.intent.putExtra(EXTRA_CUSTOM_TABS_KEEP_ALIVE, keepAliveIntent);
        intent.intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        CustomTabActivityService.openCustomTab(this, intent, url);
    }

    @Override
    public void onCustomTabsDisconnected(){
        Log.d(TAG, "onCustomTabsDisconnected " + instanceId);
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
        Log.d(TAG, "onNavigationEvent " + instanceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy " + instanceId);
    }
}
