/*
 * The web page screen loads the URL of its extra and its close control finishes it.
 */
package com.pridavel.game.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridavel.game.qpcj.meta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheExtraUrlAndCloses() {
        // The URL travels under the web_view_url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_view_url", "https://example.com/agreement.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the assert holds
        // without any network access.
        assertEquals("https://example.com/agreement.html", shadowOf(activity.webView).getLastLoadedUrl());
        // close_web is the close control in the activity's layout.
        activity.findViewById(R.id.close_web).performClick();
        assertTrue(activity.isFinishing());
    }
}
