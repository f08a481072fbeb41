/*
 * Builds the screen once per page key through newIntent. For each key it checks the toolbar title
 * and that the WebView loaded a URL ending in that same key.
 */
package com.lanvenor.dpr_ri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app starts this screen, so it is opened through its newIntent. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeTwitterActivityTest {

    @Test
    public void youtubeAndTwitterShowTheirTitleAndPage() {
        // The harness is started once, before either screen is built.
        AppHarness.start();
        // Each pair holds the key passed to newIntent and the toolbar title expected for it.
        for (String[] page : new String[][]{{"youtube", "YouTube"}, {"twitter", "Twitter"}}) {
            YoutubeTwitterActivity screen = Robolectric.buildActivity(YoutubeTwitterActivity.class,
                    YoutubeTwitterActivity.newIntent(RuntimeEnvironment.getApplication(), page[0])).setup().get();
            assertEquals(page[1], ((TextView) screen.findViewById(R.id.youtube_twitter_toolbar_title)).getText().toString());
            WebView web = screen.findViewById(R.id.youtube_twitter_webview);
            assertEquals("http://webview.example/app-webview/" + page[0], shadowOf(web).getLastLoadedUrl());
        }
    }
}
