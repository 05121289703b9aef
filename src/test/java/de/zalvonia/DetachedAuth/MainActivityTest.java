/*
 * Starts MainActivity on Robolectric and checks that the first child of the content view is a
 * TextView showing the welcome string resource; any other view there fails the cast.
 */
package de.zalvonia.DetachedAuth;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndShowsTheWelcomeText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView welcome = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.label_welcome), welcome.getText().toString());
    }
}
