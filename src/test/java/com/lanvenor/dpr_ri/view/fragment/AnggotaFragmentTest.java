/*
 * Drives the Anggota tab of MainActivity through its views: opening tab 3, reading every row's
 * name, tapping filter buttons and picking popup entries, typing searches and pulling the list to
 * refresh. Most tests call openTab first and then compare names() with ALL or a subset of it. A
 * reload is detected by HomeFragment.HOME_ANGGOTA_LIST becoming a different object, so each
 * refresh or retry check keeps a reference to the list before it starts. Every
 * AppHarness.serverDown is paired with serverUp in a finally block, so the reload that follows
 * reaches a working server.
 */
package com.lanvenor.dpr_ri.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAnggotaAll;
import com.lanvenor.dpr_ri.view.activity.MainActivity;
import com.lanvenor.dpr_ri.view.activity.RUUActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The Anggota tab's member list, its refresh, the search and the three filter popups. */
@RunWith(RobolectricTestRunner.class)
public class AnggotaFragmentTest {

    /**
     * The six member names in the order the full, unfiltered list shows them; any test that
     * expects every member compares against this.
     */
    private static final List<String> ALL = Arrays.asList("Agus Wicaksono", "Rina Maharani", "Bambang Setiadi",
            "Nur Aini Putri", "Yohanes Lumban", "Made Suardana");

    private MainActivity main;
    /**
     * Reassigned after the pager rebuilds the tab, because names() and the settle conditions read
     * the list through this field.
     */
    private RecyclerView list;

    /** Starts the app and opens the Anggota tab (main tab 3). */
    private void openTab() {
        main = AppHarness.start();
        // Tab index 3 is the Anggota tab; its view is only looked up after the tap has built it.
        AppHarness.tap(((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(3).view);
        list = main.findViewById(R.id.anggota_recyclerview);
        // The wait needs the list both shown and holding laid-out rows, so names() afterwards
        // reads a loaded adapter.
        AppHarness.settle("the member list did not show", () -> list.isShown() && list.getChildCount() > 0);
    }

    /** The names of all rows of the shown list (bound through its adapter), or none when it is hidden. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // The isShown test in the loop condition makes a hidden list, such as while the not-found
        // view shows, give an empty result without reading the adapter's count.
        for (int i = 0; list.isShown() && i < adapter.getItemCount(); i++) {
            // Binding each position into a fresh holder of view type 0 reads every item, including
            // rows not laid out on screen, with no scrolling.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.item_anggota_nama)).getText().toString());
        }
        return names;
    }

    /** Taps a filter button and returns the entries of the popup list it opens. */
    private ListView popup(int button) {
        AppHarness.tap(main.findViewById(button));
        // Reads the popup Robolectric recorded last, so it must follow the tap directly; its
        // content view is the ListView of entries.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<String> entries(ListView popup) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < popup.getAdapter().getCount(); i++)
            entries.add((String) popup.getAdapter().getItem(i));
        return entries;
    }

    private void pick(int button, String entry) {
        ListView popup = popup(button);
        int position = entries(popup).indexOf(entry);
        // indexOf gives -1 for a missing entry, which fails here with the entry's text.
        assertTrue(entry + " not in the popup", position >= 0);
        // Clicks the row view the adapter builds for that position, as a finger tap would; the
        // settle that follows is given a condition that already holds.
        popup.performItemClick(popup.getAdapter().getView(position, null, popup), position, position);
        AppHarness.settle(() -> true);
    }

    /**
     * A finger pulling the list down from its top. Robolectric's legacy graphics never draw, so the
     * spinner's animation never reports its end; the end is delivered to the spinner as a draw would.
     */
    private void pullToRefresh() throws Exception {
        ViewGroup layout = main.findViewById(R.id.anggota_swiperefresh);
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the top, at y=10; the moves then run through y=40, 100, 160,
        // 220, 280, 340 and 400, seven in all, timed t+y ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 60)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue("the pull did not start a refresh", ((SwipeRefreshLayout) layout).isRefreshing());
        // onAnimationEnd is declared on View and not public, so it is looked up there and made
        // accessible before it is invoked on each child that is not the RecyclerView.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++)
            if (!(layout.getChildAt(i) instanceof RecyclerView))
                end.invoke(layout.getChildAt(i));
    }

    @Test
    public void listsAllMembersAndRefreshOrRetryReloadsThemWithTheFilterLists() throws Exception {
        openTab();
        assertEquals(ALL, names());
        String row = AppHarness.texts(list.getChildAt(0));
        // A row's text is name, fraction, district and committees, each ended by a newline.
        assertEquals("Agus Wicaksono\nFraksi Kenanga\nJawa Tengah II\nKomisi I, Badan Legislasi\n", row);
        // Kept so the AKD popup after the refresh can be compared entry by entry with this first
        // load.
        List<String> akdAfterStart = entries(popup(R.id.anggota_filter_akd));
        assertEquals(Arrays.asList("Semua AKD", "Badan Anggaran", "Badan Kerja Sama Antar Parlemen", "Badan Legislasi",
                "Komisi I", "Komisi II", "Komisi IV", "Komisi V", "Komisi X"), akdAfterStart);
        // Closes the popup so it stays out of the way of the pull that follows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // The refresh is recognised by this reference being replaced, not by the content changing.
        ArrayList<ModelAnggota> before = HomeFragment.HOME_ANGGOTA_LIST;
        pullToRefresh();
        AppHarness.settle("the refresh did not reload the members", () -> HomeFragment.HOME_ANGGOTA_LIST != before
                && list.isShown());
        assertNotSame(before, HomeFragment.HOME_ANGGOTA_LIST);
        assertEquals(ALL, names());
        assertEquals("the AKD filter after a refresh", akdAfterStart, entries(popup(R.id.anggota_filter_akd)));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // The empty page is found through the search field's parent, so it is the one inside the
        // Anggota layout and not another tab's.
        View emptyPage = ((View) main.findViewById(R.id.anggota_search).getParent()).findViewById(R.id.empty_page);
        AppHarness.serverDown();
        try {
            pullToRefresh();
            AppHarness.settle("a failed refresh did not offer a retry", emptyPage::isShown);
        } finally {
            AppHarness.serverUp();
        }
        ArrayList<ModelAnggota> failed = HomeFragment.HOME_ANGGOTA_LIST;
        // The progress bar has to show right after the click, before the reload's answer is
        // settled.
        emptyPage.performClick();
        assertTrue("the retry shows no progress bar", main.findViewById(R.id.anggota_progressbar).isShown());
        AppHarness.settle("the retry did not reload the members", () -> HomeFragment.HOME_ANGGOTA_LIST != failed
                && list.isShown() && !emptyPage.isShown());
        assertEquals(ALL, names());
    }

    @Test
    public void searchFiltersByNameFractionOrDistrictAndClearingRestores() {
        openTab();
        EditText search = main.findViewById(R.id.anggota_search);
        // Upper case still finds two members, so matching ignores case.
        search.setText("MELATI");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Rina Maharani", "Yohanes Lumban"), names());

        search.setText("tidak ada");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(main.findViewById(R.id.anggota_not_found).isShown());

        // Clearing the field with no search action brings back all six.
        search.setText("");
        assertEquals(ALL, names());
    }

    @Test
    public void filtersByFraksiAkdAndDapilFromThePopups() {
        openTab();
        pick(R.id.anggota_filter_fraksi, "Fraksi Kenanga");
        assertEquals(Arrays.asList("Agus Wicaksono", "Nur Aini Putri"), names());
        pick(R.id.anggota_filter_akd, "Komisi I");
        assertEquals(Arrays.asList("Agus Wicaksono"), names());
        pick(R.id.anggota_filter_dapil, "Bali");
        assertTrue(main.findViewById(R.id.anggota_not_found).isShown());
        pick(R.id.anggota_filter_fraksi, "Semua Fraksi");
        pick(R.id.anggota_filter_akd, "Semua AKD");
        assertEquals(Arrays.asList("Made Suardana"), names());
    }

    @Test
    public void aRebuiltTabKeepsItsFiltersAndARefreshClearsThem() throws Exception {
        openTab();
        EditText search = main.findViewById(R.id.anggota_search);
        search.setText("MELATI");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pick(R.id.anggota_filter_fraksi, "Fraksi Kenanga");
        // The expected names are the two Kenanga members, the same as the fraction filter alone
        // gives, not the MELATI hits.
        assertEquals(Arrays.asList("Agus Wicaksono", "Nur Aini Putri"), names());
        // Home and back: the pager drops the tab's view and builds it again, with the search text.
        RecyclerView shown = list;
        ViewPager pages = main.findViewById(R.id.main_viewPager);
        // Switching without animation to page 0 and back to page 3 makes the pager drop and
        // rebuild the tab's view.
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(3, false);
        list = main.findViewById(R.id.anggota_recyclerview);
        // Shows that the view really was rebuilt, so the matching names come from kept filter
        // state.
        assertNotSame(shown, list);
        AppHarness.settle("the member list did not show again", () -> list.isShown() && list.getChildCount() > 0);
        assertEquals(Arrays.asList("Agus Wicaksono", "Nur Aini Putri"), names());

        // The refresh lists everyone, so a filter picked next applies alone.
        ArrayList<ModelAnggota> before = HomeFragment.HOME_ANGGOTA_LIST;
        pullToRefresh();
        AppHarness.settle("the refresh did not reload the members", () -> HomeFragment.HOME_ANGGOTA_LIST != before
                && list.isShown());
        assertEquals(ALL, names());
        pick(R.id.anggota_filter_dapil, "Bali");
        // Bali alone gives one member, so the earlier Kenanga pick no longer applies after the
        // refresh.
        assertEquals(Arrays.asList("Made Suardana"), names());
    }

    @Test
    public void anEmptyMemberPayloadOffersTheRetry() throws Exception {
        main = AppHarness.start();
        // A payload whose member response is the empty string, handed out as the getAllAnggota
        // answer only while reply holds it.
        XMLHomeAnggotaAll empty = new XMLHomeAnggotaAll();
        empty.getSemuaAnggota = new XMLHomeAnggotaAll.GetSemuaAnggota();
        empty.getSemuaAnggota.response = "";
        AtomicReference<Object> reply = new AtomicReference<>();
        RUUActivityTest.answering("getAllAnggota", reply);
        AppHarness.tap(((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(3).view);
        list = main.findViewById(R.id.anggota_recyclerview);
        // reply is still null here, and the tab loads the full list.
        AppHarness.settle("the member list did not show", () -> list.isShown() && list.getChildCount() > 0);

        View emptyPage = ((View) main.findViewById(R.id.anggota_search).getParent()).findViewById(R.id.empty_page);
        reply.set(empty);
        pullToRefresh();
        AppHarness.settle("an empty payload did not offer a retry", emptyPage::isShown);
        // Cleared before the retry, so the retry loads all six members again.
        reply.set(null);
        ArrayList<ModelAnggota> failed = HomeFragment.HOME_ANGGOTA_LIST;
        AppHarness.tap(emptyPage);
        AppHarness.settle("the retry did not reload the members", () -> HomeFragment.HOME_ANGGOTA_LIST != failed
                && list.isShown() && !emptyPage.isShown());
        assertEquals(ALL, names());
        // Seven district entries after the empty load and the retry.
        assertEquals(7, ModelAnggota.FILTER_DAPIL.size());
    }
}
