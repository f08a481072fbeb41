/*
 * Tests the visits screen opened from the Lainnya menu. On the schedule tab, a year's visits are
 * listed, filtered through the search box and reloaded when another year is picked; on the album
 * tab, an album opens in AlbumKunjunganDetilActivity and a photo in AlbumKunjunganPreviewActivity.
 * The helpers come from RUUActivityTest: openFromLainnya, pickYear, count, page, pull, THIS_YEAR,
 * and answering, which replaces the answer of a named API call so a test can feed altered data.
 * Failure and retry tests call serverDown inside try/finally. searchJadwalKunjungan is also called
 * directly on a hand-built list.
 */
package com.lanvenor.dpr_ri.view.activity;

import static com.lanvenor.dpr_ri.AppHarness.settle;
import static com.lanvenor.dpr_ri.AppHarness.tap;
import static com.lanvenor.dpr_ri.AppHarness.texts;
import static com.lanvenor.dpr_ri.view.activity.RUUActivityTest.THIS_YEAR;
import static com.lanvenor.dpr_ri.view.activity.RUUActivityTest.count;
import static com.lanvenor.dpr_ri.view.activity.RUUActivityTest.page;
import static com.lanvenor.dpr_ri.view.activity.RUUActivityTest.pickYear;
import static com.lanvenor.dpr_ri.view.activity.RUUActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelJadwalKunjungan;
import com.lanvenor.dpr_ri.model.xml.XMLAlbumKunjungan;
import com.lanvenor.dpr_ri.model.xml.XMLJadwalKunjungan;
import com.lanvenor.dpr_ri.view.fragment.submenu.kunjungan.AlbumKunjunganFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.kunjungan.JadwalKunjunganFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Visits: the schedule by year with its search and the photo albums down to the full-screen photo. */
@RunWith(RobolectricTestRunner.class)
public class KunjunganActivityTest {

    @Test
    public void scheduleShowsTheYearsVisitsSearchesThemAndFollowsTheYearPicker() {
        KunjunganActivity kunjungan = RUUActivityTest.openFromLainnya(AppHarness.start(), R.string.kunjungan, KunjunganActivity.class);
        RecyclerView list = kunjungan.findViewById(R.id.jadwal_kunjungan_list);
        // Rows exist only after the answer comes, so this waits for a shown list with at least one
        // child before counting.
        settle("no visits", () -> list.isShown() && list.getChildCount() > 0);
        assertEquals("Tahun " + THIS_YEAR, ((TextView) kunjungan.findViewById(R.id.jadwal_kunjungan_tahun)).getText().toString());
        assertEquals(4, count(list));
        // texts joins a row's texts with newlines: day, short month, institution, place, time.
        assertTrue(texts(list), texts(list).startsWith("15\nJan\nSMA Negeri 3 Contoh\nGedung Nusantara\n09:00\n"));

        EditText search = kunjungan.findViewById(R.id.jadwal_kunjungan_search);
        // Setting the text is not enough here; the filter runs on the IME search action sent next.
        // The upper-case query still finds 2 rows, so matching ignores case.
        search.setText("NUSANTARA");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> count(list) == 2);
        assertTrue(texts(list), texts(list).contains("SMP Negeri 7 Contoh"));
        search.setText("Tidak ada");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle("a search without hits shows no rows", () -> count(list) == 0);
        // An empty query brings all 4 rows back without any search action being sent.
        search.setText("");
        settle("clearing the search brings the year back", () -> count(list) == 4);

        // The picker lists the years from THIS_YEAR down to 2010, so it has THIS_YEAR − 2010 + 1
        // entries; for 2025 that is 16. Position 1 is last year, which has 3 visits.
        ListView years = pickYear(kunjungan.findViewById(R.id.jadwal_kunjungan_tahun_kontainer), 1);
        assertEquals(THIS_YEAR - 2010 + 1, years.getCount());
        assertEquals(String.valueOf(THIS_YEAR), years.getItemAtPosition(0));
        assertEquals("2010", years.getItemAtPosition(years.getCount() - 1));
        settle("no visits of last year", () -> count(list) == 3 && list.getChildCount() > 0);
        assertEquals("Tahun " + (THIS_YEAR - 1), ((TextView) kunjungan.findViewById(R.id.jadwal_kunjungan_tahun)).getText().toString());
        assertTrue(texts(list), texts(list).startsWith("17\nApr\nMadrasah Aliyah Contoh\nGedung Nusantara II\n09:30\n"));
    }

    @Test
    public void anAlbumOpensWithItsPhotosAndAPhotoOpensFullScreenSwipeable() {
        KunjunganActivity kunjungan = RUUActivityTest.openFromLainnya(AppHarness.start(), R.string.kunjungan, KunjunganActivity.class);
        ((TabLayout) kunjungan.findViewById(R.id.kunjungan_tabLayout)).getTabAt(1).select();
        GridView albums = kunjungan.findViewById(R.id.album_kunjungan_grid);
        settle("no albums", () -> albums.isShown() && albums.getChildCount() > 0);
        assertEquals(3, albums.getCount());
        // The grid cell shows the title cut after its first 40 characters, trailing space kept,
        // while the detail screen below shows it whole.
        assertEquals("Kunjungan SMA Negeri 3 Contoh ke gedung \n", texts(albums.getChildAt(0)));

        // The tap goes to the cell's container view, which carries the click that opens the album.
        tap(albums.getChildAt(0).findViewById(R.id.item_album_kunjungan_kontainer));
        AlbumKunjunganDetilActivity album = AppHarness.next(AlbumKunjunganDetilActivity.class);
        GridView photos = album.findViewById(R.id.album_detil_grid);
        settle("no photos", () -> photos.getChildCount() > 0);
        assertEquals(3, photos.getCount());
        assertEquals("Kunjungan SMA Negeri 3 Contoh ke gedung parlemen", ((TextView) album.findViewById(R.id.album_detil_judul)).getText().toString());
        // The album date is shown as day-month-year.
        assertEquals("20-04-2024", ((TextView) album.findViewById(R.id.album_detil_tanggal)).getText().toString());

        // Tapping photo 1 opens the preview on that photo, the second of 3.
        tap(photos.getChildAt(1));
        AlbumKunjunganPreviewActivity preview = AppHarness.next(AlbumKunjunganPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.album_preview_pager);
        // fakeDragBy works in pixels, so the pager must be laid out before the drag.
        settle(() -> pager.getWidth() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Di ruang sidang\nSiswa mendengarkan penjelasan tentang jalannya sidang.\n", shownPage(pager));
        pager.beginFakeDrag();
        // A drag of 70% of the width to the left is enough to turn to the next page, item 2.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        settle("the swipe did not turn the page", () -> pager.getCurrentItem() == 2);
        // The page scrolls in as frames are drawn; computeScroll is the drawing's step.
        settle(() -> {
            // Each computeScroll call takes one scroll step; without the calls the new page would
            // not reach the screen.
            pager.computeScroll();
            return shownPage(pager).equals("Foto bersama\nFoto bersama di depan gedung.\n");
        });
    }

    /** With the server down, a tap on the empty page loads the album again and shows the progress bar while it loads. */
    @Test
    public void anAlbumThatFailedLoadsAgainFromTheEmptyPageWithTheProgressBar() {
        AppHarness.start();
        AlbumKunjunganDetilActivity album;
        AppHarness.serverDown();
        try {
            // Album "301" is opened directly while the server is down, so its load fails and shows
            // the empty page.
            album = Robolectric.buildActivity(AlbumKunjunganDetilActivity.class,
                    AlbumKunjunganDetilActivity.newIntent(RuntimeEnvironment.getApplication(), "301")).setup().get();
            settle("no empty page", () -> album.findViewById(R.id.empty_page).isShown());
        } finally {
            AppHarness.serverUp();
        }
        album.findViewById(R.id.empty_page).performClick();
        // The progress bar must show at once on the tap, before the answer, and hide again once
        // the 3 photos are in.
        assertTrue(album.findViewById(R.id.album_detil_progressbar).isShown());
        GridView photos = album.findViewById(R.id.album_detil_grid);
        settle("no photos", () -> photos.getCount() == 3);
        assertFalse(album.findViewById(R.id.album_detil_progressbar).isShown());
    }

    /** An album left before its answer comes is not filled in afterwards. */
    @Test
    public void anAlbumLeftBeforeItsAnswerIsNotFilledIn() {
        AppHarness.start();
        // Only created, never resumed, then destroyed before the album's answer can come.
        ActivityController<AlbumKunjunganDetilActivity> controller = Robolectric.buildActivity(AlbumKunjunganDetilActivity.class,
                AlbumKunjunganDetilActivity.newIntent(RuntimeEnvironment.getApplication(), "301")).create();
        GridView photos = controller.get().findViewById(R.id.album_detil_grid);
        controller.destroy();
        long answered = System.currentTimeMillis() + 2000;
        // Waits until an adapter is set or 2 s pass, whichever comes first; the assert then checks
        // that none was set.
        settle(() -> photos.getAdapter() != null || System.currentTimeMillis() > answered);
        assertNull(photos.getAdapter());
    }

    /** The texts of the pager's page that fills the screen. */
    private static String shownPage(ViewPager pager) {
        // A page whose left edge equals the pager's scroll offset fills the screen. During a
        // scroll no page matches, and the result is "".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX())
                return texts(page);
        }
        return "";
    }

    @Test
    public void searchMatchesDateTimeInstitutionAndPlaceIgnoringCase() {
        ArrayList<ModelJadwalKunjungan> visits = new ArrayList<>();
        visits.add(visit("15-01-2024", "09:00", "SMA Negeri 3", "Gedung Nusantara"));
        visits.add(visit("20-02-2024", "10:30", "Universitas", "Ruang Rapat"));
        visits.add(visit(null, null, null, "Museum"));
        // "-02-" matches inside the date and "10:3" matches the start of a time. The lower-case
        // query finds the institution and the upper-case one finds the place.
        assertEquals(1, JadwalKunjunganFragment.searchJadwalKunjungan(visits, "-02-").size());
        assertEquals(1, JadwalKunjunganFragment.searchJadwalKunjungan(visits, "10:3").size());
        assertEquals("SMA Negeri 3", JadwalKunjunganFragment.searchJadwalKunjungan(visits, "sma negeri").get(0).instansi);
        assertEquals(1, JadwalKunjunganFragment.searchJadwalKunjungan(visits, "MUSEUM").size());
        // The third visit has null date, time and institution, yet the searches above still run
        // over it and find it by its place alone.
        assertEquals(0, JadwalKunjunganFragment.searchJadwalKunjungan(visits, "Senayan").size());
    }

    private static ModelJadwalKunjungan visit(String tanggal, String jam, String instansi, String tempat) {
        ModelJadwalKunjungan visit = new ModelJadwalKunjungan();
        visit.tanggal = tanggal;
        visit.jam = jam;
        visit.instansi = instansi;
        visit.tempat = tempat;
        return visit;
    }

    /** A visit dated in another form than day-month-year is listed with its day and month blank. */
    @Test
    public void aVisitDatedInAnotherFormIsListedWithoutItsDay() {
        MainActivity main = AppHarness.start();
        // Fetches this year's visits with a blocking call, so the altered copy starts from the
        // server's real answer.
        XMLJadwalKunjungan visits = ((DPRApplication) RuntimeEnvironment.getApplication()).getBaseAPIXML()
                .getJadwalKunjungan("getAllJadwalYanmas", String.valueOf(THIS_YEAR), "json").toBlocking().first();
        // Writes the first visit's date in words, which is not the day-month-year form.
        visits.getAllJadwalYanmas.response = visits.getAllJadwalYanmas.response.replace("15-01-" + THIS_YEAR, "15 Januari " + THIS_YEAR);
        RUUActivityTest.answering("getJadwalKunjungan", new AtomicReference<>(visits));
        KunjunganActivity kunjungan = RUUActivityTest.openFromLainnya(main, R.string.kunjungan, KunjunganActivity.class);
        RecyclerView list = kunjungan.findViewById(R.id.jadwal_kunjungan_list);
        settle("no visits", () -> list.isShown() && list.getChildCount() > 0);
        // The altered visit is still listed, but with no day or month text, so the texts begin
        // with its institution; the next visit, dated 20-02, keeps its 20 and Feb.
        assertTrue(texts(list), texts(list).startsWith("SMA Negeri 3 Contoh\nGedung Nusantara\n09:00\n20\nFeb\n"));
    }

    /** A reload that finds nothing stops the refresh spinner: a year without visits, no albums. */
    @Test
    public void aRefreshThatFindsNothingStopsItsSpinner() throws Exception {
        MainActivity main = AppHarness.start();
        XMLAlbumKunjungan none = new XMLAlbumKunjungan();
        none.getAllAlbumYanmas = new XMLAlbumKunjungan.GetAllAlbumYanmas();
        // An empty response string stands for no albums at all.
        none.getAllAlbumYanmas.response = "";
        RUUActivityTest.answering("getAllAlbum", new AtomicReference<>(none));
        KunjunganActivity kunjungan = RUUActivityTest.openFromLainnya(main, R.string.kunjungan, KunjunganActivity.class);
        RecyclerView list = kunjungan.findViewById(R.id.jadwal_kunjungan_list);
        settle("no visits", () -> list.isShown() && list.getChildCount() > 0);

        // Two years back has no visits, so the not-found view shows.
        pickYear(kunjungan.findViewById(R.id.jadwal_kunjungan_tahun_kontainer), 2);
        View noVisits = kunjungan.findViewById(R.id.jadwal_kunjungan_not_found);
        settle("no not-found two years ago", noVisits::isShown);
        SwipeRefreshLayout visitsRefresh = kunjungan.findViewById(R.id.jadwal_kunjungan_swiperefresh);
        pull(visitsRefresh);
        // After the pull, the spinner must stop while the not-found view stays shown.
        settle("the schedule's spinner spins on", () -> !visitsRefresh.isRefreshing() && noVisits.isShown());

        ((TabLayout) kunjungan.findViewById(R.id.kunjungan_tabLayout)).getTabAt(1).select();
        View noAlbums = kunjungan.findViewById(R.id.album_kunjungan_not_found);
        settle("no not-found without albums", noAlbums::isShown);
        SwipeRefreshLayout albumsRefresh = kunjungan.findViewById(R.id.album_kunjungan_swiperefresh);
        pull(albumsRefresh);
        // The album tab must do the same: its spinner stops and its not-found view stays.
        settle("the albums' spinner spins on", () -> !albumsRefresh.isRefreshing() && noAlbums.isShown());
    }

    /** After failed loads, a tap on the empty page shows the progress bar until the answer comes. */
    @Test
    public void aRetryShowsTheProgressBarUntilItsAnswer() {
        MainActivity main = AppHarness.start();
        KunjunganActivity kunjungan;
        View visitsEmpty, albumsEmpty;
        AppHarness.serverDown();
        try {
            kunjungan = RUUActivityTest.openFromLainnya(main, R.string.kunjungan, KunjunganActivity.class);
            // Both tabs have a view with the id empty_page, so each one is looked up inside its
            // own fragment's page.
            visitsEmpty = page(kunjungan, JadwalKunjunganFragment.class).findViewById(R.id.empty_page);
            albumsEmpty = page(kunjungan, AlbumKunjunganFragment.class).findViewById(R.id.empty_page);
            settle("no empty pages", () -> visitsEmpty.isShown() && albumsEmpty.isShown());
        } finally {
            AppHarness.serverUp();
        }
        // performClick skips the harness tap, so the progress bar is checked at once, before the
        // retry's answer can arrive.
        visitsEmpty.performClick();
        assertTrue("no progress bar on the schedule's retry", kunjungan.findViewById(R.id.jadwal_kunjungan_progressbar).isShown());
        albumsEmpty.performClick();
        assertTrue("no progress bar on the albums' retry", kunjungan.findViewById(R.id.album_kunjungan_progressbar).isShown());
        RecyclerView list = kunjungan.findViewById(R.id.jadwal_kunjungan_list);
        GridView albums = kunjungan.findViewById(R.id.album_kunjungan_grid);
        // Both retries must end with the full data: 4 visits and 3 albums.
        settle("no visits and albums after the retries", () -> count(list) == 4 && albums.getCount() == 3);
    }
}
