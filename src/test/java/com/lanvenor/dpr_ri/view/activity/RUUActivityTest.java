/*
 * Drives the bill screens under Robolectric. It opens the bill screen from a Lainnya menu tile,
 * reads the longlist and the prioritas list by year, and follows a row into the bill detail and
 * its tabs. It also checks load failures, retries, empty answers and badly formed dates. The
 * static helpers here are shared with other test classes. The API proxy from answering must be
 * installed before the screen under test is built. Tests that take the server down or change the
 * stored minimum put them back in finally blocks.
 */
package com.lanvenor.dpr_ri.view.activity;

import static com.lanvenor.dpr_ri.AppHarness.settle;
import static com.lanvenor.dpr_ri.AppHarness.tap;
import static com.lanvenor.dpr_ri.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelRUUDetail;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLHomeRUU;
import com.lanvenor.dpr_ri.view.fragment.SubMenuFragmentTest;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.ProlegnasLonglistFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.ProlegnasPrioritasFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilDeskripsiKonsepsiFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilRekamJejakFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilTentangFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Year;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import rx.Observable;

/** Prolegnas longlist, prioritas by year and the bill detail, from the Lainnya menu. */
@RunWith(RobolectricTestRunner.class)
public class RUUActivityTest {

    /**
     * Taken from the system clock, so the expected Tahun label and picker entries move with the
     * current year instead of being fixed.
     */
    static final int THIS_YEAR = Year.now().getValue();

    /** Taps the Lainnya tab (MainActivity tab 4) and the menu tile with the given label; returns the screen it starts. */
    static <T extends Activity> T openFromLainnya(MainActivity main, int label, Class<T> screen) {
        // The tile is found by its displayed text, resolved through the main activity's getString,
        // not by a view id.
        SubMenuFragmentTest.tapTile(SubMenuFragmentTest.openLainnya(main), main.getString(label));
        // The screen class also fixes the return type, so callers get, for example, an RUUActivity
        // without a cast.
        return AppHarness.next(screen);
    }

    /** Taps the year picker and picks the year at position; returns the picker's years. */
    static ListView pickYear(View picker, int position) {
        // The tap opens a popup, and the application's latest popup window is taken to be the year
        // list. No other popup may open between the tap and this read.
        tap(picker);
        ListView years = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A negative position only opens the picker and returns its list. prioritasYears uses this
        // to read the years without changing the selected year.
        if (position >= 0)
            years.performItemClick(years.getChildAt(position), position, position);
        return years;
    }

    /** The view of the first fragment of the given class on the screen. */
    static View page(AppCompatActivity screen, Class<? extends Fragment> kind) {
        // Fragments are scanned in the support manager's order and the first instance of the class
        // wins. If none is there, the AssertionError names the missing class.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f))
                return f.getView();
        throw new AssertionError("no " + kind.getSimpleName());
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so settle conditions can poll before the
        // screen sets its adapter without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Puts in the app's XML API one whose given method, while reply holds an answer, gives that
     * answer (such as an empty list, which the stand-in server never sends); the server answers
     * the rest. Screens built after this call use it.
     */
    public static void answering(String method, AtomicReference<Object> reply) {
        DPRApplication app = (DPRApplication) RuntimeEnvironment.getApplication();
        // The API held right now is saved and wrapped, so the proxy forwards to it. A second call
        // would wrap the first proxy.
        BaseAPI server = app.getBaseAPIXML();
        // Only the method name is compared, so every overload with that name is covered. While
        // reply holds a value, that method returns Observable.just of it without reaching the
        // server. Every other call is invoked on the saved API with the same arguments. Because
        // reply is read on each call, a test can set it after the first loads have gone to the
        // server.
        app.setBaseAPIXML((BaseAPI) Proxy.newProxyInstance(BaseAPI.class.getClassLoader(), new Class<?>[]{BaseAPI.class},
                (proxy, called, args) -> called.getName().equals(method) && reply.get() != null
                        ? Observable.just(reply.get()) : called.invoke(server, args)));
    }

    /** A pull to refresh: the spinner shows and the screen's refresh listener runs. */
    static void pull(SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        // Setting refreshing first makes the spinner show as a real pull would. setRefreshing does
        // not call the listener, so the listener is fetched and called by hand.
        refresh.setRefreshing(true);
        // mListener is SwipeRefreshLayout's private field holding the listener the screen
        // registered. If the field is absent, getDeclaredField throws and the throws clause passes
        // the failure up.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void longlistShowsTheBillsAndATapOpensTheBillDetailWithItsTabs() {
        // The longlist from the test data has eight bills. The first row leads to a detail screen
        // whose tab titles, Tentang text, DPR description and track-record rows are checked in
        // turn.
        RUUActivity ruu = openFromLainnya(AppHarness.start(), R.string.ruu, RUUActivity.class);
        RecyclerView list = ruu.findViewById(R.id.prolegnas_longlist_list);
        settle("no longlist", () -> list.isShown() && list.getChildCount() > 0);
        assertEquals(8, count(list));
        String rows = texts(list);
        // Each row renders its title followed by its proposer, which is why the expected prefix
        // alternates title and DPR lines.
        assertTrue(rows, rows.startsWith("RUU tentang Desa Mandiri\nDPR\nRUU tentang Perpustakaan Daerah\nDPR\n"));

        // The tap goes to the row's item_prolegnas view, not to the row itself.
        tap(list.getChildAt(0).findViewById(R.id.item_prolegnas));
        RUUDetilActivity detail = AppHarness.next(RUUDetilActivity.class);
        ViewPager pages = detail.findViewById(R.id.ruu_detil_viewPager);
        // Both an adapter and at least one created page are needed before page() can find the
        // Tentang fragment.
        settle("no bill detail", () -> pages.getAdapter() != null && pages.getChildCount() > 0);
        assertFalse(detail.findViewById(R.id.ruu_detil_progressbar).isShown());
        TabLayout tabs = detail.findViewById(R.id.ruu_detil_tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.append(tabs.getTabAt(i).getText()).append('|');
        // A '|' follows every title, so the expected string also fails if a fifth tab appears.
        assertEquals("Tentang|Deskripsi DPR|Deskripsi Pemerintah|Rekam Jejak|", titles.toString());
        String tentang = texts(page(detail, RUUDetilTentangFragment.class));
        // The block must appear as one run of lines, so the order of the Tentang fields in the
        // layout is part of what is checked.
        assertTrue(tentang, tentang.contains("RUU tentang Desa Mandiri\n14 Februari 2023\n-  DPR, Badan Legislasi - Usul inisiatif.\n\n"
                + "- Komisi 2\n- Badan Legislasi\n- Dalam pembahasan tingkat I\nProlegnas prioritas, lanjutan\n"
                + "Panitia kerja membahas daftar inventarisasi masalah.\nPembicaraan Tingkat I\n"));

        tabs.getTabAt(1).select();
        // The page is read only after the pager's current item has followed the selected tab.
        settle(() -> pages.getCurrentItem() == 1);
        View dpr = page(detail, RUUDetilDeskripsiKonsepsiFragment.class);
        assertEquals("Deskripsi Konsepsi DPR", ((TextView) dpr.findViewById(R.id.ruu_detil_deskripsi_judul)).getText().toString());
        // The background and aims text goes into a WebView through loadDataWithBaseURL, so the
        // HTML is read back from the shadow rather than from view text.
        String latar = shadowOf((WebView) dpr.findViewById(R.id.ruu_detil_deskripsi_latar_belakang_tujuan)).getLastLoadDataWithBaseURL().data;
        assertTrue(latar, latar.contains("<p>Desa perlu kewenangan yang jelas untuk mengelola potensinya sendiri.</p>"));
        // The message records that the data gives an empty object for the legal basis. Its
        // container must then be hidden.
        assertFalse("dasar_pembentukan is {}", dpr.findViewById(R.id.ruu_detil_deskripsi_kontainer_dasar_pembentukan).isShown());

        tabs.getTabAt(3).select();
        settle(() -> pages.getCurrentItem() == 3);
        ListView jejak = detail.findViewById(R.id.ruu_rekam_jejak_kontainer_listview);
        settle(() -> jejak.getChildCount() > 0);
        // getCount is the adapter's three steps, while only the first row's view is read.
        assertEquals(3, jejak.getCount());
        // A row reads, in order: step number, stage, date as day-month-year with dashes, meeting,
        // and note.
        assertEquals("1\nPengusulan\n14-02-2023\nRapat Badan Legislasi\nUsulan diterima untuk dikaji.\n", texts(jejak.getChildAt(0)));
    }

    @Test
    public void prioritasYearPickerRunsFromThisYearToTheMinimumAndListsEachYearsBills() {
        // Tab 1 of the bill screen is the prioritas list. It opens on this year with four bills.
        // Position 1 of the picker is last year, with three bills, and position 2 is two years
        // back, with none.
        RUUActivity ruu = openFromLainnya(AppHarness.start(), R.string.ruu, RUUActivity.class);
        ((TabLayout) ruu.findViewById(R.id.ruu_tabLayout)).getTabAt(1).select();
        RecyclerView list = ruu.findViewById(R.id.prolegnas_prioritas_list);
        settle("no prioritas list", () -> list.isShown() && list.getChildCount() > 0);
        assertEquals("Tahun " + THIS_YEAR, ((TextView) ruu.findViewById(R.id.prolegnas_prioritas_tahun)).getText().toString());
        assertEquals(4, count(list));

        ListView years = pickYear(ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer), 1);
        // The entries run from this year down to 2015 with both ends counted, hence the plus one.
        assertEquals(THIS_YEAR - 2015 + 1, years.getCount());
        assertEquals(String.valueOf(THIS_YEAR), years.getItemAtPosition(0));
        assertEquals("2015", years.getItemAtPosition(years.getCount() - 1));
        // The count must reach exactly three, so the earlier four-row list cannot satisfy the
        // condition.
        settle("last year's bills", () -> list.isShown() && count(list) == 3);
        assertEquals("Tahun " + (THIS_YEAR - 1), ((TextView) ruu.findViewById(R.id.prolegnas_prioritas_tahun)).getText().toString());
        assertEquals("RUU tentang Desa Mandiri\nDPR\nRUU tentang Koperasi Nelayan\nDPR\nRUU tentang Tenaga Kesehatan Desa\nPemerintah\n", texts(list));

        pickYear(ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer), 2);
        // For a year with no bills, the not-found view replaces the list rather than leaving it
        // empty and visible.
        settle("no bills two years ago", () -> ruu.findViewById(R.id.prolegnas_prioritas_not_found).isShown());
        assertFalse(list.isShown());
    }

    /** The prioritas picker ends at the stored minimal_prolegnas; a stored 0 keeps 2015. */
    @Test
    public void prioritasYearPickerFollowsTheStoredMinimum() {
        // The harness is started first so the Realm data, including the setting row, exists before
        // it is read.
        AppHarness.start();
        // The test changes minimalProlegnas on the first ModelSetting row and expects each newly
        // built screen to follow it.
        ModelSetting setting = Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
        // The old value is kept as an Integer, so a null also survives. It is put back in finally
        // so later tests see the original minimum.
        Integer stored = setting.minimalProlegnas;
        try {
            setting.minimalProlegnas = THIS_YEAR - 1;
            // With the minimum at last year, the picker holds exactly two entries: this year and
            // last year.
            assertEquals(2, prioritasYears().getCount());
            // A stored zero does not make the list run down to zero. Its last entry stays 2015.
            setting.minimalProlegnas = 0;
            ListView years = prioritasYears();
            assertEquals("2015", years.getItemAtPosition(years.getCount() - 1));
        } finally {
            setting.minimalProlegnas = stored;
        }
    }

    private static ListView prioritasYears() {
        // Each call builds a fresh screen directly on the PRIORITAS tab through its intent, so the
        // setting is read again each time.
        RUUActivity ruu = Robolectric.buildActivity(RUUActivity.class,
                RUUActivity.newIntent(RuntimeEnvironment.getApplication(), RUUActivity.PRIORITAS)).setup().get();
        settle(() -> ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer) != null);
        ListView years = pickYear(ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer), -1);
        // The popup is dismissed so it does not stay open over the next screen built.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return years;
    }

    @Test
    public void failedLoadsShowTheEmptyPageOrNotFoundAndStopTheProgressBar() {
        MainActivity main = AppHarness.start();
        // The server goes down before the bill screen opens, so the first loads of both tabs fail.
        AppHarness.serverDown();
        RUUActivity ruu;
        try {
            // serverUp runs in finally, so a failed assertion here does not leave the server down
            // for other tests.
            ruu = openFromLainnya(main, R.string.ruu, RUUActivity.class);
            View empty = page(ruu, ProlegnasLonglistFragment.class).findViewById(R.id.empty_page);
            settle("no empty page", empty::isShown);
            assertFalse(ruu.findViewById(R.id.prolegnas_longlist_progressbar).isShown());
            // The prioritas page has loaded and failed as well, although its tab was never
            // selected.
            settle("no prioritas empty page", page(ruu, ProlegnasPrioritasFragment.class).findViewById(R.id.empty_page)::isShown);
        } finally {
            AppHarness.serverUp();
        }
        // A retry shows the progress bar until its answer comes.
        page(ruu, ProlegnasLonglistFragment.class).findViewById(R.id.empty_page).performClick();
        // This is checked right after the click, before any answer is handled, so the retry must
        // show the progress bar at once.
        assertTrue("no progress bar on the longlist retry", ruu.findViewById(R.id.prolegnas_longlist_progressbar).isShown());
        RecyclerView list = ruu.findViewById(R.id.prolegnas_longlist_list);
        // After the retry, the full eight-bill longlist must come back in place of the empty page.
        settle("no longlist after the retry", () -> list.isShown() && count(list) == 8);
        page(ruu, ProlegnasPrioritasFragment.class).findViewById(R.id.empty_page).performClick();
        assertTrue("no progress bar on the prioritas retry", ruu.findViewById(R.id.prolegnas_prioritas_progressbar).isShown());
        RecyclerView prioritas = ruu.findViewById(R.id.prolegnas_prioritas_list);
        settle("no prioritas after the retry", () -> prioritas.isShown() && count(prioritas) == 4);

        // A detail screen for id "999", which the server has no bill for, must end on not-found
        // with its progress bar hidden.
        RUUDetilActivity detail = Robolectric.buildActivity(RUUDetilActivity.class,
                RUUDetilActivity.newIntent(RuntimeEnvironment.getApplication(), "999")).setup().get();
        settle("no not-found", () -> detail.findViewById(R.id.ruu_detil_not_found).isShown());
        assertFalse(detail.findViewById(R.id.ruu_detil_progressbar).isShown());
    }

    /** An empty bill list, after a list with bills, shows not-found instead of the earlier bills. */
    @Test
    public void anEmptyBillListShowsNotFoundInsteadOfTheEarlierBills() throws Exception {
        MainActivity main = AppHarness.start();
        AtomicReference<Object> reply = new AtomicReference<>();
        // The proxy goes in before the screen is built, because only screens built afterwards use
        // it. reply is still null, so the first loads reach the server.
        answering("getAllRUU", reply);
        RUUActivity ruu = openFromLainnya(main, R.string.ruu, RUUActivity.class);
        RecyclerView longlist = ruu.findViewById(R.id.prolegnas_longlist_list);
        RecyclerView prioritas = ruu.findViewById(R.id.prolegnas_prioritas_list);
        // Both lists first hold the server's bills, eight and four. The later not-found therefore
        // has to replace rows, not an initially empty list.
        settle("no bills", () -> count(longlist) == 8 && count(prioritas) == 4);
        // The answer's response JSON has an empty ruu array. From now on every getAllRUU call
        // returns it.
        XMLHomeRUU none = new XMLHomeRUU();
        none.getAllRuu = new XMLHomeRUU.GetAllRuu();
        none.getAllRuu.response = "{\"ruu\":[]}";
        reply.set(none);

        // The refresh requests the longlist again, now answered by the proxy with no bills.
        pull(ruu.findViewById(R.id.prolegnas_longlist_swiperefresh));
        settle("no not-found on the refreshed longlist", () -> ruu.findViewById(R.id.prolegnas_longlist_not_found).isShown());
        // The longlist must be hidden, not left showing the eight earlier rows.
        assertFalse(longlist.isShown());

        ((TabLayout) ruu.findViewById(R.id.ruu_tabLayout)).getTabAt(1).select();
        // Picking last year requests the prioritas list again, which is also answered empty.
        pickYear(ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer), 1);
        settle("no not-found for last year", () -> ruu.findViewById(R.id.prolegnas_prioritas_not_found).isShown());
        assertFalse(prioritas.isShown());
    }

    /** A bill date not in year-month-day form leaves its field as it was, or blank in a track-record row. */
    @Test
    public void aBillDateInAnotherFormLeavesItsFieldBlank() {
        // The two detail fragments are hosted in a bare FragmentActivity with hand-built data, so
        // no server answer is involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModelRUUDetail.RekamJejak.Item step = new ModelRUUDetail.RekamJejak.Item();
        step.tahap = "Pengusulan";
        // The date uses slashes rather than the year-month-day form the fragments read.
        step.tanggal = "14/02/2023";
        step.agenda = "Rapat Badan Legislasi";
        RUUDetilRekamJejakFragment jejak = RUUDetilRekamJejakFragment.newInstance(Collections.singletonList(step));
        // Only the title and date arguments matter here; the last three are left null.
        RUUDetilTentangFragment tentang = RUUDetilTentangFragment.newInstance("RUU tentang Desa Mandiri", "14/02/2023",
                "DPR", "Komisi 2", "Usul", null, null, null);
        // commitNow makes both fragments create their views before the lines below read them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tentang)
                .add(android.R.id.content, jejak).commitNow();

        // Only the date field is blank, while the title is still filled, so one bad date does not
        // empty the rest of the page.
        assertEquals("", ((TextView) tentang.getView().findViewById(R.id.ruu_detil_tentang_tanggal_pengusulan)).getText().toString());
        assertEquals("RUU tentang Desa Mandiri", ((TextView) tentang.getView().findViewById(R.id.ruu_detil_tentang_judul)).getText().toString());
        ListView rows = jejak.getView().findViewById(R.id.ruu_rekam_jejak_kontainer_listview);
        // Row 0 is built through the adapter's getView directly rather than taken from the
        // ListView's laid-out children.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("", ((TextView) row.findViewById(R.id.item_ruu_rekam_jejak_tanggal)).getText().toString());
        assertEquals("Pengusulan", ((TextView) row.findViewById(R.id.item_ruu_rekam_jejak_tahapan)).getText().toString());
    }
}
