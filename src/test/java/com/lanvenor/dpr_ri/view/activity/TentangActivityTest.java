/*
 * Opens the About screen from the Lainnya menu and checks its nine titles. It then taps the first
 * title and reads the HTML the detail screen gives its WebView. The page must be loaded through
 * loadDataWithBaseURL with the asset folder as base. That way its relative css and image links
 * resolve to packaged assets, which the test opens to show they exist.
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

/** About DPR: the static pages' list, and a page from the server with the header picture and the app's css. */
@RunWith(RobolectricTestRunner.class)
public class TentangActivityTest {

    @Test
    public void aTappedTitleShowsItsPageFromTheServerWithTheHeaderAndTheAppsCss() throws Exception {
        TentangActivity tentang = RUUActivityTest.openFromLainnya(AppHarness.start(), R.string.tentang, TentangActivity.class);
        RecyclerView list = tentang.findViewById(R.id.tentang_recyclerview);
        settle(() -> list.getChildCount() > 0);
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(texts(list), texts(list).startsWith("Sejarah DPR\nKeanggotaan\n"));

        tap(list.getChildAt(0).findViewById(R.id.item_tentang_list));
        TentangDetilActivity detail = AppHarness.next(TentangDetilActivity.class);
        WebView web = detail.findViewById(R.id.tentang_detil_webview);
        // The page counts as loaded once the shadow has recorded a loadDataWithBaseURL call.
        settle("no page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Sejarah DPR\n"));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // With this base, css/dpr.css and css/header.png resolve inside the app's assets folder.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<link href='css/dpr.css' rel='stylesheet'>"));
        assertTrue(page.data, page.data.contains("<img src=\"css/header.png\">"));
        assertTrue(page.data, page.data.contains("<h1>Sejarah DPR</h1>"));
        assertTrue(page.data, page.data.contains("<p>Lembaga perwakilan rakyat tumbuh bersama perjalanan bangsa."));
        assertTrue(page.data, page.data.contains("<div class='table-responsive' style='border:none;'><table>"));
        // Opening an asset throws an IOException if the file is absent, so these two lines prove
        // the page's links point at packaged files.
        detail.getAssets().open("css/dpr.css").close();
        detail.getAssets().open("css/header.png").close();
    }
}
