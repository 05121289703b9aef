package de.zalvonia.DetachedAuth;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that Custom Tabs open in.
 */
public class CustomTabsHelper {

    /**
     * The package of the default browser if it supports Custom Tabs, else of another installed one
     * that does, or null when there is none.
     */
    public static String getPackageNameToUse(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
