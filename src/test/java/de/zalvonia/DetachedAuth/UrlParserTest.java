/*
 * Checks UrlParser.parseDetachedAuthUrl, which turns a command link into the target Uri with
 * originApp appended, or into null when the link is not accepted. parse converts the result to a
 * String so that null and values compare directly.
 */
package de.zalvonia.DetachedAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlParserTest {

    private static String parse(String link) {
        Uri uri = UrlParser.parseDetachedAuthUrl(Uri.parse(link));
        return uri == null ? null : uri.toString();
    }

    @Test
    public void rejectsAllButAnOpenCommandWithATargetOfSchemeAndHost() {
        // Each gives null: no link, no scheme, the https scheme, the close command, the target
        // under another parameter name, a relative target, and a target without a host.
        assertNull(UrlParser.parseDetachedAuthUrl(null));
        assertNull(parse("open?url=https%3A%2F%2Fexample.org"));
        assertNull(parse("https://open?url=https%3A%2F%2Fexample.org"));
        assertNull(parse("aea://close?url=https%3A%2F%2Fexample.org"));
        assertNull(parse("aea://open?target=https%3A%2F%2Fexample.org"));
        assertNull(parse("aea://open?url=%2Flogin"));
        assertNull(parse("aea://open?url=mailto%3Aa%40example.org"));
    }

    @Test
    public void opensTheTargetWithOriginAppAppended() {
        // Scheme, command and the url parameter name are all matched regardless of case.
        assertEquals("https://example.org?originApp=Android-v1.0.2", parse("DetachedAuth://OPEN?url=https%3A%2F%2Fexample.org"));
        assertEquals("https://example.org?originApp=Android-v1.0.2", parse("aea://open?URL=https%3A%2F%2Fexample.org"));
        // An originApp already in the target is kept and the new one follows it.
        assertEquals("https://example.org/?originApp=web&originApp=Android-v1.0.2",
                parse("aea://open?url=https%3A%2F%2Fexample.org%2F%3ForiginApp%3Dweb"));
    }

    @Test
    public void keepsTheEscapesOfTheTargetAsSent() {
        // The link escapes the target once more, so %253A decodes to %3A inside redirect_uri and
        // stays escaped in the result.
        assertEquals("https://idp.example/auth?redirect_uri=https%3A%2F%2Fapp.example%2Fcb%3Fx%3D1%26y%3D2&state=q"
                        + "&originApp=Android-v1.0.2", parse("detachedauth://open?url=https%3A%2F%2Fidp.example%2Fauth%3F"
                        + "redirect_uri%3Dhttps%253A%252F%252Fapp.example%252Fcb%253Fx%253D1%2526y%253D2%26state%3Dq"));
    }
}
