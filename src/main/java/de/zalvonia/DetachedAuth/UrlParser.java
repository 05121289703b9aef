/*
 * Checks a command URI and extracts the web address it asks to open, returning null at any
 * rejected step with a debug log of the reason. The checks run in order: the command scheme, the
 * host as the command, the url query parameter, the parsing of its value, and the scheme and host
 * of the target. A target that passes every check gets an originApp marker appended.
 */
package de.zalvonia.DetachedAuth;

import android.net.Uri;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

public class UrlParser {

    public static final String DEFAULT_COMMAND_SCHEMA = "detachedauth";
    public static final String[] COMMAND_SCHEMAS = new String[]{ DEFAULT_COMMAND_SCHEMA, "aea" };
    public static final String COMMAND_OPEN = "open";
    public static String ORIGIN_PARAM = "originApp";
    public static String APP_ORIGIN = "Android-v1.0.2";
    public static String URL_PARAM = "url";
    private static final String TAG = "UrlParser";

    public static Uri parseDetachedAuthUrl(Uri cmdUri){
        if(cmdUri == null){
            Log.d(TAG, "CmdUri is null");
            return null;
        }

        if(isNullOrEmpty(cmdUri.getScheme())){
            Log.d(TAG, "CmdUri.Scheme is null or empty");
            return null;
        }

        if(Arrays.stream(COMMAND_SCHEMAS).noneMatch(schema -> schema.equals(cmdUri.getScheme().toLowerCase(Locale.ROOT)))) {
            Log.d(TAG, "'" + cmdUri.getScheme() + "' is not a known CmdUri.Scheme");
            return null;
        }

        if(isNullOrEmpty(cmdUri.getHost())){
            Log.d(TAG, "CmdUri.Host is null or empty");
            return null;
        }

        if(!COMMAND_OPEN.equals(cmdUri.getHost().toLowerCase(Locale.ROOT))) {
            Log.d(TAG, "'" + cmdUri.getHost() + "' is not a known CmdUri.Command");
            return null;
        }

        // The parameter name is also matched without regard to case, so URL= or Url= is accepted;
        // the first such name found is then used to read the value.
        Optional<String> urlQueryParam = cmdUri.getQueryParameterNames()
                .stream()
                .filter(x -> URL_PARAM.equals(x.toLowerCase(Locale.ROOT)))
                .findFirst();

        if(!urlQueryParam.isPresent()){
            Log.d(TAG, "No Query Parameter url found in CmdUri");
            return null;
        }

        String param = cmdUri.getQueryParameter(urlQueryParam.get());
        Uri uriToOpen;
        try {
            // getQueryParameter has already decoded the value, so the target's own escapes are kept.
            uriToOpen = Uri.parse(param);
        } catch (Exception ex){
            // Any exception from parsing is logged and gives null.
            Log.d(TAG, "Error during parsing url query parameter", ex);
            return null;
        }

        if(isNullOrEmpty(uriToOpen.getScheme())){
            Log.d(TAG, "UrlToOpen.Scheme is null or empty");
            return null;
        }

        if(isNullOrEmpty(uriToOpen.getHost())){
            Log.d(TAG, "UrlToOpen.Host is null or empty");
            return null;
        }

        // Example: a command with scheme detachedauth, host open and query url set to an encoded
        // https address passes every check. The result is that address with
        // originApp=Android-v1.0.2 added after any query it already has.
        Uri.Builder url = uriToOpen.buildUpon();
        url.appendQueryParameter(ORIGIN_PARAM, APP_ORIGIN);

        return url.build();
    }

    private static boolean isNullOrEmpty(String s){
        // Whitespace-only strings count as empty.
        return s == null || s.trim().isEmpty();
    }
}
