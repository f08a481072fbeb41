package com.lanvenor.dpr_ri.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

/** The Berita tab's category lists and the news search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BeritaListFragmentTest {

    @Test
    public void categoryTabListsItsNewsPagesOnScrollAndRefreshReloadsPageOne() throws Exception {
        MainActivity main = AppHarness.start();
        View all = openBerita(main, 0);
        RecyclerView list = all.findViewById(R.id.berita_list);
        AppHarness.settle("the first page", () -> count(list) == 20);

        // The end of the list asks for hal=2: the six oldest news are appended, and the list is told so.
        StringBuilder inserted = inserted(list);
        list.scrollToPosition(19);
        AppHarness.settle("page 2 appended", () -> count(list) == 26);
        assertEquals("rows 20..25 inserted", "20+6", inserted.toString());
        list.scrollToPosition(25);
        AppHarness.settle("the last row shown", () -> AppHarness.texts(list).contains("Laporan realisasi anggaran semester pertama"));

        // Pulling the list down at its top reloads page 1 alone, and its end loads page 2 again.
        // (once the request past the end, hal=3, is answered: its answer would stop the spinner)
        list.scrollToPosition(0);
        AppHarness.settle(() -> AppHarness.texts(list).contains("Rapat paripurna menyetujui jadwal masa sidang baru")
                && !all.findViewById(R.id.berita_progressbar).isShown());
        pullDown(all.findViewById(R.id.berita_list_swiperefresh));
        AppHarness.settle("page 1 reloaded", () -> count(list) == 20);
        list.scrollToPosition(19);
        AppHarness.settle("page 2 after the refresh", () -> count(list) == 26);

        // Komisi 1 lists its four news; an item without a picture takes the first <img> of its body.
        View komisi1 = openBerita(main, 7);
        RecyclerView rows = komisi1.findViewById(R.id.berita_list);
        AppHarness.settle("Komisi 1 listed", () -> count(rows) == 4);
        String screen = AppHarness.texts(rows);
        assertTrue(screen, screen.startsWith("Komisi 1 membahas anggaran pertahanan bersama mitra kerja\n2024-05-23\n"));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_berita_image).getVisibility());
        rows.scrollToPosition(3);
        AppHarness.settle("the last Komisi 1 row", () -> AppHarness.texts(rows).contains("Komisi 1 menyetujui pagu indikatif mitra kerja"));
        View last = rows.getLayoutManager().findViewByPosition(3);
        assertEquals(View.GONE, last.findViewById(R.id.item_berita_image).getVisibility());
    }

    @Test
    public void searchListsMatchingNewsPagedAndAnEmptyFieldBringsTheCategoryBack() {
        MainActivity main = AppHarness.start();
        View all = openBerita(main, 0);
        RecyclerView list = all.findViewById(R.id.berita_list);
        EditText search = all.findViewById(R.id.berita_search);
        AppHarness.settle("the first page", () -> count(list) == 20);

        search.setText("perpustakaan");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle("two hits", () -> count(list) == 2);
        String screen = AppHarness.texts(list);
        assertTrue(screen, screen.contains("Sekretariat Jenderal membuka layanan perpustakaan akhir pekan"));
        assertTrue(screen, screen.contains("Harmonisasi rancangan undang-undang tentang perpustakaan daerah"));

        // A word found in every item: the end of the first page of hits asks for the second.
        search.setText("an");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle("a first page of hits", () -> count(list) == 20);
        StringBuilder inserted = inserted(list);
        list.scrollToPosition(19);
        AppHarness.settle("hits page 2 appended", () -> count(list) == 26);
        assertEquals("rows 20..25 inserted", "20+6", inserted.toString());

        search.setText("");
        AppHarness.settle("the category list back", () -> count(list) == 20);
        assertTrue(AppHarness.texts(list).contains("Rapat paripurna menyetujui jadwal masa sidang baru"));
        // The search key on an empty field sends no request (no progress bar) and keeps the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(all.findViewById(R.id.berita_progressbar).isShown());
        assertEquals(20, count(list));
    }

    @Test
    public void aFailedLoadShowsTheEmptyPageWhoseTapLoadsPageOne() {
        MainActivity main = AppHarness.start();
        ModelBerita.BERITA_KONTEN.remove("banggar");
        View banggar;
        AppHarness.serverDown();
        try {
            banggar = openBerita(main, 5);
            AppHarness.settle("the empty page", () -> banggar.findViewById(R.id.empty_page).isShown());
        } finally {
            AppHarness.serverUp();
        }
        AppHarness.tap(banggar.findViewById(R.id.empty_page));
        RecyclerView list = banggar.findViewById(R.id.berita_list);
        AppHarness.settle("Banggar listed", () -> count(list) == 4);
        assertFalse(banggar.findViewById(R.id.empty_page).isShown());
    }

    /** Taps the Berita tab, then the category tab, and returns that category's page. */
    public static View openBerita(MainActivity main, int category) {
        TabLayout mainTabs = main.findViewById(R.id.main_tabLayout);
        AppHarness.tap(((ViewGroup) mainTabs.getChildAt(0)).getChildAt(1));
        TabLayout tabs = main.findViewById(R.id.berita_tabLayout);
        AppHarness.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(category));
        Fragment berita = main.getSupportFragmentManager().getFragments().get(1);
        String kategori = ModelBerita.KATEGORI_QUERY[category];
        View[] page = new View[1];
        AppHarness.settle("the " + kategori + " page", () -> {
            for (Fragment f : berita.getChildFragmentManager().getFragments())
                if (kategori.equals(f.getArguments().getString("kategori")) && f.getView() != null)
                    page[0] = f.getView();
            return page[0] != null;
        });
        return page[0];
    }

    /** The first row range the list's adapter announces as inserted, as "start+count". */
    private static StringBuilder inserted(RecyclerView list) {
        StringBuilder range = new StringBuilder();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int rows) {
                if (range.length() == 0)
                    range.append(start).append('+').append(rows);
            }
        });
        return range;
    }

    public static int count(RecyclerView list) {
        return list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
    }

    /**
     * A finger drags the list down from its top and lets go, as for pull to refresh. The spinner's
     * animation then ends; a drawn frame would tell the spinner (View.onAnimationEnd), Robolectric
     * draws none, so it is told here.
     */
    private static void pullDown(View refresh) throws Exception {
        float x = refresh.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 630, MotionEvent.ACTION_UP, x, 610, 0));
        assertTrue("the pull starts the refresh", ((SwipeRefreshLayout) refresh).isRefreshing());
        View spinner = ((ViewGroup) refresh).getChildAt(1);
        AppHarness.settle("the spinner animated", () -> {
            List<Animation> moves = shadowOf(spinner).getAnimations();
            return !moves.isEmpty() && moves.get(moves.size() - 1).hasEnded();
        });
        Method end = spinner.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }
}
