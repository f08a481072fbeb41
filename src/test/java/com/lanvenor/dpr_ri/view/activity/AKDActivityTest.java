/*
 * Drives the standing-bodies flow in Robolectric. The app starts through AppHarness, the list is
 * opened from the Lainnya menu, a row is tapped, and the detail screen's WebView load is
 * inspected. The list must hold nineteen entries, and the detail must load the server's HTML with
 * an asset base URL and a link to the bundled stylesheet.
 */
package com.lanvenor.dpr_ri.view.activity;

import static com.lanvenor.dpr_ri.AppHarness.settle;
import static com.lanvenor.dpr_ri.AppHarness.tap;
import static com.lanvenor.dpr_ri.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The standing bodies: the list, and a body's page from the server in the WebView with the app's css. */
@RunWith(RobolectricTestRunner.class)
public class AKDActivityTest {

    @Test
    public void aTappedBodyShowsItsPageFromTheServerWithTheAppsCss() throws Exception {
        AKDActivity akd = RUUActivityTest.openFromLainnya(AppHarness.start(), R.string.alat_kelengkapan, AKDActivity.class);
        RecyclerView list = akd.findViewById(R.id.akd_recyclerview);
        // Waiting for more than one child makes sure the second row exists before it is tapped.
        settle(() -> list.getChildCount() > 1);
        assertEquals(19, list.getAdapter().getItemCount());
        assertTrue(texts(list), texts(list).startsWith("Tentang Komisi I\nTentang Komisi II\n"));

        // Tapping the second row, Komisi II, lets the detail's title and page be checked against
        // that body's text.
        tap(list.getChildAt(1));
        AKDDetilActivity detail = AppHarness.next(AKDDetilActivity.class);
        WebView web = detail.findViewById(R.id.akd_detil_webview);
        // The page arrives after the server call, so the test waits on the WebView's last
        // loadDataWithBaseURL rather than reading it at once.
        settle("no page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Tentang Komisi II\n"));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // The asset base URL is what lets the relative css/dpr.css link resolve to the app's
        // assets.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<link href='css/dpr.css' rel='stylesheet'>"));
        assertTrue(page.data, page.data.contains("<h4>Komisi II</h4><p>Komisi II membahas urusan pemerintahan dalam negeri dan pertanahan.</p>"));
        // Opening the asset throws if css/dpr.css is missing, so this proves the link checked
        // above points at a real file.
        detail.getAssets().open("css/dpr.css").close();
    }
}
