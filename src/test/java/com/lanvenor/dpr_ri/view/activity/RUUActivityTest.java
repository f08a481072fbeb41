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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.fragment.SubMenuFragmentTest;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.ProlegnasLonglistFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilDeskripsiKonsepsiFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilTentangFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Year;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Prolegnas longlist (J23), prioritas by year (J24) and the bill detail (J25), from the Lainnya menu. */
@RunWith(RobolectricTestRunner.class)
public class RUUActivityTest {

    static final int THIS_YEAR = Year.now().getValue();

    /** Taps the Lainnya tab (MainActivity tab 4) and the menu tile with the given label; returns the screen it starts. */
    static <T extends Activity> T openFromLainnya(MainActivity main, int label, Class<T> screen) {
        SubMenuFragmentTest.tapTile(SubMenuFragmentTest.openLainnya(main), main.getString(label));
        return AppHarness.next(screen);
    }

    /** Taps the year picker and picks the year at position; returns the picker's years. */
    static ListView pickYear(View picker, int position) {
        tap(picker);
        ListView years = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (position >= 0)
            years.performItemClick(years.getChildAt(position), position, position);
        return years;
    }

    /** The view of the first fragment of the given class on the screen. */
    static View page(AppCompatActivity screen, Class<? extends Fragment> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f))
                return f.getView();
        throw new AssertionError("no " + kind.getSimpleName());
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void longlistShowsTheBillsAndATapOpensTheBillDetailWithItsTabs() {
        RUUActivity ruu = openFromLainnya(AppHarness.start(), R.string.ruu, RUUActivity.class);
        RecyclerView list = ruu.findViewById(R.id.prolegnas_longlist_list);
        settle("no longlist", () -> list.isShown() && list.getChildCount() > 0);
        assertEquals(8, count(list));
        String rows = texts(list);
        assertTrue(rows, rows.startsWith("RUU tentang Desa Mandiri\nDPR\nRUU tentang Perpustakaan Daerah\nDPR\n"));

        tap(list.getChildAt(0).findViewById(R.id.item_prolegnas));
        RUUDetilActivity detail = AppHarness.next(RUUDetilActivity.class);
        ViewPager pages = detail.findViewById(R.id.ruu_detil_viewPager);
        settle("no bill detail", () -> pages.getAdapter() != null && pages.getChildCount() > 0);
        assertFalse(detail.findViewById(R.id.ruu_detil_progressbar).isShown());
        TabLayout tabs = detail.findViewById(R.id.ruu_detil_tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.append(tabs.getTabAt(i).getText()).append('|');
        assertEquals("Tentang|Deskripsi DPR|Deskripsi Pemerintah|Rekam Jejak|", titles.toString());
        String tentang = texts(page(detail, RUUDetilTentangFragment.class));
        assertTrue(tentang, tentang.contains("RUU tentang Desa Mandiri\n14 Februari 2023\n-  DPR, Badan Legislasi - Usul inisiatif.\n\n"
                + "- Komisi 2\n- Badan Legislasi\n- Dalam pembahasan tingkat I\nProlegnas prioritas, lanjutan\n"
                + "Panitia kerja membahas daftar inventarisasi masalah.\nPembicaraan Tingkat I\n"));

        tabs.getTabAt(1).select();
        settle(() -> pages.getCurrentItem() == 1);
        View dpr = page(detail, RUUDetilDeskripsiKonsepsiFragment.class);
        assertEquals("Deskripsi Konsepsi DPR", ((TextView) dpr.findViewById(R.id.ruu_detil_deskripsi_judul)).getText().toString());
        String latar = shadowOf((WebView) dpr.findViewById(R.id.ruu_detil_deskripsi_latar_belakang_tujuan)).getLastLoadDataWithBaseURL().data;
        assertTrue(latar, latar.contains("<p>Desa perlu kewenangan yang jelas untuk mengelola potensinya sendiri.</p>"));
        assertFalse("dasar_pembentukan is {}", dpr.findViewById(R.id.ruu_detil_deskripsi_kontainer_dasar_pembentukan).isShown());

        tabs.getTabAt(3).select();
        settle(() -> pages.getCurrentItem() == 3);
        ListView jejak = detail.findViewById(R.id.ruu_rekam_jejak_kontainer_listview);
        settle(() -> jejak.getChildCount() > 0);
        assertEquals(3, jejak.getCount());
        assertEquals("1\nPengusulan\n14-02-2023\nRapat Badan Legislasi\nUsulan diterima untuk dikaji.\n", texts(jejak.getChildAt(0)));
    }

    @Test
    public void prioritasYearPickerRunsFromThisYearToTheMinimumAndListsEachYearsBills() {
        RUUActivity ruu = openFromLainnya(AppHarness.start(), R.string.ruu, RUUActivity.class);
        ((TabLayout) ruu.findViewById(R.id.ruu_tabLayout)).getTabAt(1).select();
        RecyclerView list = ruu.findViewById(R.id.prolegnas_prioritas_list);
        settle("no prioritas list", () -> list.isShown() && list.getChildCount() > 0);
        assertEquals("Tahun " + THIS_YEAR, ((TextView) ruu.findViewById(R.id.prolegnas_prioritas_tahun)).getText().toString());
        assertEquals(4, count(list));

        ListView years = pickYear(ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer), 1);
        assertEquals(THIS_YEAR - 2015 + 1, years.getCount());
        assertEquals(String.valueOf(THIS_YEAR), years.getItemAtPosition(0));
        assertEquals("2015", years.getItemAtPosition(years.getCount() - 1));
        settle("last year's bills", () -> list.isShown() && count(list) == 3);
        assertEquals("Tahun " + (THIS_YEAR - 1), ((TextView) ruu.findViewById(R.id.prolegnas_prioritas_tahun)).getText().toString());
        assertEquals("RUU tentang Desa Mandiri\nDPR\nRUU tentang Koperasi Nelayan\nDPR\nRUU tentang Tenaga Kesehatan Desa\nPemerintah\n", texts(list));

        pickYear(ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer), 2);
        settle("no bills two years ago", () -> ruu.findViewById(R.id.prolegnas_prioritas_not_found).isShown());
        assertFalse(list.isShown());
    }

    /** The prioritas picker ends at the stored minimal_prolegnas; a stored 0 keeps 2015. */
    @Test
    public void prioritasYearPickerFollowsTheStoredMinimum() {
        AppHarness.start();
        ModelSetting setting = Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
        Integer stored = setting.realmGet$minimalProlegnas();
        try {
            setting.realmSet$minimalProlegnas(THIS_YEAR - 1);
            assertEquals(2, prioritasYears().getCount());
            setting.realmSet$minimalProlegnas(0);
            ListView years = prioritasYears();
            assertEquals("2015", years.getItemAtPosition(years.getCount() - 1));
        } finally {
            setting.realmSet$minimalProlegnas(stored);
        }
    }

    private static ListView prioritasYears() {
        RUUActivity ruu = Robolectric.buildActivity(RUUActivity.class,
                RUUActivity.newIntent(RuntimeEnvironment.getApplication(), RUUActivity.PRIORITAS)).setup().get();
        settle(() -> ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer) != null);
        ListView years = pickYear(ruu.findViewById(R.id.prolegnas_prioritas_tahun_kontainer), -1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return years;
    }

    @Test
    public void failedLoadsShowTheEmptyPageOrNotFoundAndStopTheProgressBar() {
        MainActivity main = AppHarness.start();
        AppHarness.serverDown();
        RUUActivity ruu;
        try {
            ruu = openFromLainnya(main, R.string.ruu, RUUActivity.class);
            View empty = page(ruu, ProlegnasLonglistFragment.class).findViewById(R.id.empty_page);
            settle("no empty page", empty::isShown);
            assertFalse(ruu.findViewById(R.id.prolegnas_longlist_progressbar).isShown());
        } finally {
            AppHarness.serverUp();
        }
        tap(page(ruu, ProlegnasLonglistFragment.class).findViewById(R.id.empty_page));
        RecyclerView list = ruu.findViewById(R.id.prolegnas_longlist_list);
        settle("no longlist after the retry", () -> list.isShown() && count(list) == 8);

        RUUDetilActivity detail = Robolectric.buildActivity(RUUDetilActivity.class,
                RUUDetilActivity.newIntent(RuntimeEnvironment.getApplication(), "999")).setup().get();
        settle("no not-found", () -> detail.findViewById(R.id.ruu_detil_not_found).isShown());
        assertFalse(detail.findViewById(R.id.ruu_detil_progressbar).isShown());
    }
}
