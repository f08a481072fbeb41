/*
 * Drives the member detail flow through the main screen's fourth tab. A row is tapped, the detail
 * screen fetches the member from the test server, and its text, profile button and activities list
 * are checked. openMember keeps the member list in a field, so the main activity is started only
 * on the first call in a test and later calls scroll and tap within the same list. Other tests
 * build the activities screen and the detail screen directly from intents, one without stored
 * settings and one with the server down, and restore shared state in finally blocks.
 */
package com.lanvenor.dpr_ri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail;
import com.lanvenor.dpr_ri.model.ModelSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** A member's detail from the Anggota tab, the short profile and the activities list. */
@RunWith(RobolectricTestRunner.class)
public class DetilAnggotaTest {

    /**
     * Null at the start of each test, because JUnit makes a new instance per test, and set on the
     * first openMember call.
     */
    private RecyclerView members;

    /** Opens the member in the given row of the Anggota tab (started once) and waits for the server's detail. */
    private DetilAnggotaActivity openMember(int row) {
        // Only the first call starts the app; the tab at index 3 holds the member list.
        if (members == null) {
            MainActivity main = AppHarness.start();
            AppHarness.tap(((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(3).view);
            members = main.findViewById(R.id.anggota_recyclerview);
        }
        // A RecyclerView only has holders for rows it has laid out, so the list is scrolled to the
        // row and the test waits until its holder exists before tapping it.
        members.scrollToPosition(row);
        AppHarness.settle(() -> members.findViewHolderForAdapterPosition(row) != null);
        AppHarness.tap(members.findViewHolderForAdapterPosition(row).itemView);
        DetilAnggotaActivity detail = AppHarness.next(DetilAnggotaActivity.class);
        TextView ttl = detail.findViewById(R.id.detil_anggota_ttl);
        // The birth line fills in only once the server's detail arrives, so a non-empty ttl marks
        // the load as done.
        AppHarness.settle("the member's detail did not load", () -> ttl.length() > 0);
        return detail;
    }

    /**
     * Returns every text on the activity's window, in layout order, as AppHarness.texts renders
     * it.
     */
    private static String screen(Activity activity) {
        return AppHarness.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void memberDetailShowsTheRowAndTheServersDetail() {
        DetilAnggotaActivity agus = openMember(0);
        // The full screen in layout order: the row's data, then birth place and date and religion
        // from the server, then one heading per section with its formatted rows, and last the two
        // buttons.
        assertEquals("DPR RI\nA-101\nAgus Wicaksono\nFraksi Kenanga\nJawa Tengah II\nSemarang, 12 April 1968\nIslam\n"
                + "Pendidikan\nPendidikan Sejarah, Institut Keguruan Contoh. (1987 - 1992)\n"
                + "Ilmu Politik, Universitas Contoh. (1998 - 2000)\n"
                + "Pekerjaan\nSMA Negeri Contoh, Sebagai: Guru. Tahun: 1993 - 2008\n"
                + "Organisasi\nIkatan Guru Contoh, Sebagai: Sekretaris. Tahun: 2000 - 2006\n"
                + "Penghargaan\nGuru Teladan. Dinas Pendidikan Contoh. Tahun: 2005\n"
                + "Kunjungan Luar Negeri\nSidang parlemen regional. Malaysia. Tahun: 2019\n"
                + "Profil Singkat\nKegiatan\n", screen(agus));

        // An empty profile hides its button; single-object sections read as one row.
        DetilAnggotaActivity bambang = openMember(2);
        String shown = screen(bambang);
        // Only Pendidikan and Organisasi appear for this member, each read from one object, and
        // Kegiatan follows with no Profil Singkat text before it.
        assertTrue(shown, shown.contains("Jember, 21 Januari 1963\nKristen\nPendidikan\nAgronomi, Universitas Contoh. (1982 - 1987)\n"
                + "Organisasi\nHimpunan Petani Contoh, Sebagai: Ketua. Tahun: 1995 - 2004\nKegiatan\n"));
        // The profile button is in the layout but is not shown.
        assertFalse(bambang.findViewById(R.id.detil_anggota_profil_singkat).isShown());
    }

    @Test
    public void profileButtonShowsTheNameAndTheProfile() {
        DetilAnggotaActivity detail = openMember(0);
        // The profile screen shows the name as text and the profile HTML in a WebView with the
        // asset base URL.
        AppHarness.tap(detail.findViewById(R.id.detil_anggota_profil_singkat));
        DetilAnggotaProfilActivity profil = AppHarness.next(DetilAnggotaProfilActivity.class);
        assertTrue(screen(profil).contains("Agus Wicaksono"));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) profil.findViewById(R.id.detil_anggota_profil_webview))
                .getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<p>Agus Wicaksono adalah guru sebelum menjadi anggota dewan.</p>"));
    }

    @Test
    public void activitiesListOpensAnActivityInEachNewsDetailLayout() {
        DetilAnggotaActivity detail = openMember(0);
        AppHarness.tap(detail.findViewById(R.id.detil_anggota_kegiatan));
        DetilAnggotaKegiatanActivity kegiatan = AppHarness.next(DetilAnggotaKegiatanActivity.class);
        RecyclerView rows = kegiatan.findViewById(R.id.kegiatan_list);
        // Two activity rows are expected, and their titles and dates end the screen in list order,
        // with the dates spelled out in words.
        AppHarness.settle(() -> rows.getChildCount() == 2);
        assertTrue(screen(kegiatan).endsWith("Reses di daerah pemilihan\n10 April 2024\nDialog dengan petani\n02 Maret 2024\n"));

        // The settings row is read from the default Realm and its pilihBerita is changed in place.
        // The finally block puts the old value back so later tests see the usual layout.
        ModelSetting setting = Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
        Integer pilihBerita = setting.pilihBerita;
        // Index n - 1 pairs each pilihBerita value with the activity it opens. Only layouts 1 and
        // 2 show the body in a WebView, so only those two have a WebView id.
        Class<?>[] layouts = {DetilBerita1Activity.class, DetilBerita2Activity.class, DetilBerita3Activity.class, DetilBerita4Activity.class};
        int[] webViews = {R.id.detil_berita_1_isi_webview, R.id.detil_berita_2_isi_webview};
        try {
            for (int n = 1; n <= 4; n++) {
                setting.pilihBerita = n;
                AppHarness.tap(rows.getChildAt(0));
                @SuppressWarnings("unchecked")
                Activity shown = AppHarness.next((Class<Activity>) layouts[n - 1]);
                // For layouts 3 and 4 the screen text alone must hold the body, while for 1 and 2
                // the WebView's loaded HTML is appended. The date must read 10-04-2024 in every
                // layout.
                String page = screen(shown) + (n <= 2
                        ? shadowOf((WebView) shown.findViewById(webViews[n - 1])).getLastLoadDataWithBaseURL().data : "");
                assertTrue(n + ": " + page, page.contains("Reses di daerah pemilihan") && page.contains("10-04-2024")
                        && page.contains("Menyerap aspirasi warga tentang sekolah dan jalan desa."));
            }
        } finally {
            setting.pilihBerita = pilihBerita;
        }
    }

    /** The activities list on a fresh install (no stored settings); a reused row whose date does not parse shows no date. */
    @Test
    public void activitiesListOpensWithoutSettingsAndAReusedRowShowsOnlyItsOwnDate() throws Exception {
        // One date is in year-month-day form with dashes, and the second uses slashes so that it
        // fails to parse.
        ArrayList<ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan> list = new ArrayList<>();
        for (String tanggal : new String[]{"2024-04-10", "2024/03/02"}) {
            ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan item = new ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan();
            item.judul = "Kegiatan " + tanggal;
            item.tanggal = tanggal;
            list.add(item);
        }
        // The activity is built straight from newIntent with the two items, skipping the member
        // screen.
        DetilAnggotaKegiatanActivity kegiatan = AppHarness.withoutSettings(() -> Robolectric.buildActivity(DetilAnggotaKegiatanActivity.class,
                DetilAnggotaKegiatanActivity.newIntent(RuntimeEnvironment.getApplication(), list)).setup().get());
        RecyclerView rows = kegiatan.findViewById(R.id.kegiatan_list);
        AppHarness.settle(() -> rows.getChildCount() == 2);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("Kegiatan 2024-04-10\n10 April 2024\n", AppHarness.texts(row.itemView));
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(row, 1);
        assertEquals("Kegiatan 2024/03/02\n", AppHarness.texts(row.itemView));
    }

    /** With the server down, the member's detail shows its not-found text, not an empty page. */
    @Test
    public void aFailedDetailShowsNotFound() {
        AppHarness.start();
        // serverDown is undone in finally, so a failure here does not leave the server off for
        // other tests.
        AppHarness.serverDown();
        try {
            // Built directly from an intent, so the fetch starts during setup while the server is
            // already down.
            DetilAnggotaActivity detail = Robolectric.buildActivity(DetilAnggotaActivity.class, DetilAnggotaActivity.newIntent(RuntimeEnvironment.getApplication(),
                    new ModelAnggota("A-101", "1201", "Agus Wicaksono", "Fraksi Kenanga", "Jawa Tengah II", null, null))).setup().get();
            // Waiting for the progress bar to hide shows the failed request has been handled
            // before the not-found view is checked.
            AppHarness.settle("the progress bar did not stop", () -> !detail.findViewById(R.id.detil_anggota_progressbar).isShown());
            assertTrue(detail.findViewById(R.id.detil_anggota__not_found).isShown());
        } finally {
            AppHarness.serverUp();
        }
    }
}
