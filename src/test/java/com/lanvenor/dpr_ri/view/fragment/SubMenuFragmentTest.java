/*
 * Robolectric tests of the Lainnya tab's tile grid and of the Majalah/Buletin and TV Parlemen
 * screens its tiles open. tiles() builds the expected tiles as "label | icon | screen" strings,
 * and shown() reads the live grid into the same form by tapping every tile and reading the intent
 * it started, so a test compares two newline-joined lists. openLainnya and tapTile are public, so
 * other tests can use them. Tests that change the shared ModelSetting row save its fields first
 * and put them back in finally.
 */
package com.lanvenor.dpr_ri.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.activity.BuletinMajalahActivity;
import com.lanvenor.dpr_ri.view.activity.MainActivity;
import com.lanvenor.dpr_ri.view.activity.TVExoPlayerActivity;
import com.lanvenor.dpr_ri.view.adapter.submenu.buletin_majalah.BuletinMajalahAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The Lainnya tab and the Majalah/Buletin and TV Parlemen screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SubMenuFragmentTest {

    /**
     * Stream URL the TV Parlemen tile is expected to carry when tv_parlemen is empty.
     */
    private static final String FIXED_TV = "http://203.0.113.10:1935/golive/livestream/playlist.m3u8";

    /** Every tile as label | icon | the screen its tap opens, in the menu's order. */
    private static String[] tiles(boolean aduan, boolean sms, String tv) {
        // The order is fixed: Pengaduan goes between Buletin and TV Parlemen, and SMS Aspirasi
        // between TV Parlemen and Tentang. Both flags off gives 7 entries; both on gives 9.
        List<String> t = new ArrayList<>();
        t.add("RUU | ic_ruu | RUUActivity");
        t.add("Alat Kelengkapan | ic_alat_kelengkapan | AKDActivity");
        t.add("Kunjungan | ic_kunjungan | KunjunganActivity");
        t.add("Majalah | ic_magazine | BuletinMajalahActivity majalah");
        t.add("Buletin | ic_buletin | BuletinMajalahActivity buletin");
        if (aduan)
            t.add("Pengaduan | ic_pengaduan | PengaduanActivity");
        t.add("TV Parlemen | ic_tv_parlemen | TVExoPlayerActivity " + tv);
        if (sms)
            t.add("SMS Aspirasi | ic_sms | sms:08000000000");
        t.add("Tentang | ic_tentang | TentangActivity");
        return t.toArray(new String[0]);
    }

    /**
     * The first ModelSetting of the default Realm configuration, or null when there is none; tests
     * change its fields in place.
     */
    private static ModelSetting setting() {
        return Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
    }

    public static GridView openLainnya(MainActivity main) {
        // Tab index 4 is Lainnya. The wait requires every adapter item to have a laid-out child,
        // so that child index i is position i for shown() and tapTile().
        AppHarness.tap(((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(4).view);
        GridView grid = main.findViewById(R.id.submenu_grid);
        AppHarness.settle("no Lainnya grid", () -> grid != null && grid.isShown() && grid.getChildCount() == grid.getCount());
        return grid;
    }

    public static void tapTile(GridView grid, String label) {
        // The adapter items must be the label strings themselves, because each is compared to the
        // label with equals.
        for (int i = 0; i < grid.getCount(); i++)
            if (grid.getItemAtPosition(i).equals(label)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                return;
            }
        // Reached only when no item equals the label.
        throw new AssertionError("no tile " + label);
    }

    /** Each tile as label | icon | started screen, tapping each in turn. */
    private static String[] shown(GridView grid) {
        // For each position this reads the icon's resource id and the title, clicks the tile, then
        // takes the next started intent from the application's queue, so each click's intent is
        // read once.
        Application app = RuntimeEnvironment.getApplication();
        String[] out = new String[grid.getCount()];
        for (int i = 0; i < out.length; i++) {
            View tile = grid.getChildAt(i);
            int icon = shadowOf(((ImageView) tile.findViewById(R.id.item_submenu_icon)).getDrawable()).getCreatedFromResId();
            grid.performItemClick(tile, i, grid.getItemIdAtPosition(i));
            Intent started = shadowOf(app).getNextStartedActivity();
            // An intent with no component, such as the SMS one, is shown by its data string.
            // Otherwise the package is stripped and the extras are appended, so
            // ".view.activity.BuletinMajalahActivity" with page "majalah" becomes
            // "BuletinMajalahActivity majalah".
            String screen = started.getComponent() == null ? started.getDataString()
                    : started.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (started.hasExtra("page") ? " " + started.getStringExtra("page") : "")
                    + (started.hasExtra("url") ? " " + started.getStringExtra("url") : "");
            out[i] = ((TextView) tile.findViewById(R.id.item_submenu_title)).getText() + " | "
                    + app.getResources().getResourceEntryName(icon) + " | " + screen;
        }
        return out;
    }

    /** From the start, every tile opens its own screen; SMS Aspirasi writes to nomor_aduan. */
    @Test
    public void lainnyaTilesOpenTheirScreens() {
        MainActivity main = AppHarness.start();
        // With the starting settings both flags are on, and the TV stream comes from the test
        // server's static/tv.m3u8.
        assertEquals(String.join("\n", tiles(true, true, AppHarness.server() + "static/tv.m3u8")),
                String.join("\n", shown(openLainnya(main))));
    }

    /** The three lists stay aligned with show_aduan/show_sms off; an unset tv_parlemen keeps the fixed stream. */
    @Test
    public void tilesStayAlignedUnderEachSetting() {
        AppHarness.start();
        ModelSetting setting = setting();
        // The original values are kept so that finally can restore them even when an assertion
        // fails.
        String tv = setting.tvParlemen;
        boolean aduan = setting.showAduan, sms = setting.showSms;
        try {
            // An empty tv_parlemen makes the TV tile fall back to FIXED_TV.
            setting.tvParlemen = "";
            // The both-on case is covered by lainnyaTilesOpenTheirScreens, so only the other three
            // combinations are run.
            for (boolean[] flags : new boolean[][]{{false, true}, {true, false}, {false, false}}) {
                setting.showAduan = flags[0];
                setting.showSms = flags[1];
                // Each pass builds a fresh MainActivity that opens directly on tab 4, so the grid
                // reflects the flags just set.
                MainActivity main = Robolectric.buildActivity(MainActivity.class,
                        MainActivity.newIntent(RuntimeEnvironment.getApplication(), 4)).setup().get();
                GridView grid = main.findViewById(R.id.submenu_grid);
                AppHarness.settle(() -> grid.getChildCount() == grid.getCount());
                assertEquals(String.join("\n", tiles(flags[0], flags[1], FIXED_TV)), String.join("\n", shown(grid)));
            }
        } finally {
            setting.showAduan = aduan;
            setting.showSms = sms;
            setting.tvParlemen = tv;
        }
    }

    /** Majalah has a tab per year from this year down to minimal_majalah; a tab's page loads that year. */
    @Test
    public void majalahYearTabsLoadTheirYear() {
        GridView grid = openLainnya(AppHarness.start());
        tapTile(grid, "Majalah");
        BuletinMajalahActivity majalah = AppHarness.next(BuletinMajalahActivity.class);
        assertEquals("Majalah", ((TextView) majalah.findViewById(R.id.buletin_majalah_appbar_title)).getText().toString());
        TabLayout tabs = majalah.findViewById(R.id.buletin_majalah_tabLayout);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The starting minimal_majalah is expected to be 2015, which gives one tab per year from
        // the current year down to 2015, newest first.
        assertEquals(year - 2015 + 1, tabs.getTabCount());
        assertEquals(String.valueOf(year), tabs.getTabAt(0).getText().toString());
        assertEquals("2015", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
        // After tapping the oldest tab, the wait lasts until the pager both points at that tab and
        // holds an attached page whose WebView last loaded the 2015 URL.
        AppHarness.tap(tabs.getTabAt(tabs.getTabCount() - 1).view);
        ViewPager pager = majalah.findViewById(R.id.buletin_majalah_viewPager);
        AppHarness.settle("the 2015 page did not load", () -> pager.getCurrentItem() == tabs.getTabCount() - 1
                && loaded(pager).contains("http://webview.example/dpr-webview/majalah?year=2015"));
    }

    /**
     * Only pages currently attached to the pager are seen; children without the WebView id are
     * skipped.
     */
    private static List<String> loaded(ViewPager pager) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView web = pager.getChildAt(i).findViewById(R.id.buletin_majalah_webview);
            if (web != null)
                urls.add(shadowOf(web).getLastLoadedUrl());
        }
        return urls;
    }

    /** The year pickers: minimal_buletin for Buletin, minimal_majalah for Majalah, 2008 when unset. */
    @Test
    public void yearTabsRunDownToTheirMinimum() {
        MainActivity main = AppHarness.start();
        ModelSetting setting = setting();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int minBuletin = setting.minimalBuletin, minMajalah = setting.minimalMajalah;
        try {
            // With minimal_buletin set to last year there are two tabs, this year and last year,
            // so page 1 is last year.
            setting.minimalBuletin = year - 1;
            // A minimal_majalah of 0 counts as unset, and the range runs down to 2008 instead.
            setting.minimalMajalah = 0;
            // The adapter is built directly from the kind string and the fragment manager, without
            // opening a screen.
            BuletinMajalahAdapter buletin = new BuletinMajalahAdapter(main.getSupportFragmentManager(), "buletin");
            assertEquals(2, buletin.getCount());
            assertEquals(String.valueOf(year - 1), buletin.getPageTitle(1));
            BuletinMajalahAdapter majalah = new BuletinMajalahAdapter(main.getSupportFragmentManager(), "majalah");
            assertEquals(year - 2008 + 1, majalah.getCount());
            assertEquals("2008", majalah.getPageTitle(majalah.getCount() - 1));
        } finally {
            setting.minimalBuletin = minBuletin;
            setting.minimalMajalah = minMajalah;
        }
    }

    /** TV Parlemen plays the tv_parlemen stream under its title, with Buffering until it is ready. */
    @Test
    public void tvParlemenPlaysTheSettingsStream() {
        GridView grid = openLainnya(AppHarness.start());
        tapTile(grid, "TV Parlemen");
        TVExoPlayerActivity tv = AppHarness.next(TVExoPlayerActivity.class);
        assertEquals("TV Parlemen", ((TextView) tv.findViewById(R.id.tv_exo_player_title)).getText().toString());
        VideoView video = tv.findViewById(R.id.tv_exo_player_video);
        assertEquals(AppHarness.server() + "static/tv.m3u8", shadowOf(video).getVideoURIString());
        // The Buffering dialog must already be showing before the video reports that it is
        // prepared.
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering instanceof ProgressDialog && buffering.isShowing());
        assertEquals("Buffering...", ((TextView) buffering.findViewById(android.R.id.message)).getText().toString());
        // Firing the stored prepared listener by hand stands for the player becoming ready, which
        // should dismiss the dialog.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());
    }
}
