/*
 * Drives the app's first launch under Robolectric and follows the activities it starts, in order,
 * through AppHarness.next. launch() starts SplashActivity from a launcher intent and grants the
 * storage permission by calling onRequestPermissionsResult itself. From there the tests go to
 * onboarding, back to SplashActivity with the home action, and on to MainActivity. Settings are
 * read back from the default Realm. The home sections live in static fields, so clearHome runs
 * before a preload and assertHomeLoaded then proves that this preload filled them. Failure tests
 * call serverDown inside try/finally, so serverUp runs even when a settle gives up.
 */
package com.lanvenor.dpr_ri.view.activity;

import static com.lanvenor.dpr_ri.AppHarness.next;
import static com.lanvenor.dpr_ri.AppHarness.settle;
import static com.lanvenor.dpr_ri.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.fragment.HomeFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The first start, onboarding, the home preload and the main screen, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /** The launcher start as far as the settings load, with the storage permission allowed. */
    private static SplashActivity launch() {
        // Comes first so the requests made during setup find the harness's server in place.
        // settingsFailureShowsTheEmptyPage... calls server() and serverDown() before launch(), and
        // still sees the empty page, so this call does not bring the server back up.
        AppHarness.server();
        // Sets up Picasso's provider before any image request, so the onboarding pictures that a
        // test waits for can load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // ACTION_MAIN with CATEGORY_LAUNCHER is what a launcher tap delivers, and it carries no
        // INTENT_HOME action, so SplashActivity takes the first-start path.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup() runs the activity through create, start, resume and visible, so by the time it
        // returns the permission request has already been made.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Pops the permission request's intent off the started-activities queue, so the next
        // next(...) call meets the onboarding or main screen rather than this intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Delivers the result by hand with request code 1; the grant array lines up one-to-one
        // with the storage array.
        splash.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        return splash;
    }

    /**
     * Returns the first ModelSetting row in the default Realm, where the splash stores the loaded
     * settings; findFirst gives null when no row is stored.
     */
    private static ModelSetting setting() {
        return Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
    }

    /** Empties the home sections the preload fills, so that a test sees them filled anew. */
    private static void clearHome() {
        // These fields are static and outlive a test, so without resetting them assertHomeLoaded
        // could pass on data that an earlier test loaded.
        HomeFragment.HOME_HEADER_LIST = new ArrayList<>();
        // Only the first category's news entry is dropped; other categories' entries stay as they
        // are.
        ModelBerita.BERITA_KONTEN.remove(ModelBerita.KATEGORI_QUERY[0]);
        HomeFragment.HOME_AGENDA_LIST = new ArrayList<>();
        HomeFragment.HOME_RUU_LIST = new ArrayList<>();
        HomeFragment.HOME_VIDEO = null;
        HomeFragment.HOME_ANGGOTA_LIST = new ArrayList<>();
    }

    /** The six sections as the stand-in server's data fills them. */
    private static void assertHomeLoaded() {
        // The values are those of the harness server's data. For example, at least 3 agenda items
        // matches maksimalAgenda of 3 in the first test, and 5 video items matches maksimalVideo
        // of 5.
        assertEquals(5, HomeFragment.HOME_HEADER_LIST.size());
        assertEquals(20, ModelBerita.BERITA_KONTEN.get("terkini").size());
        assertTrue(HomeFragment.HOME_AGENDA_LIST.size() >= 3);
        assertEquals("504", HomeFragment.HOME_RUU_LIST.get(HomeFragment.HOME_RUU_LIST.size() - 1).id);
        assertEquals(5, HomeFragment.HOME_VIDEO.items.size());
        assertEquals(6, HomeFragment.HOME_ANGGOTA_LIST.size());
        // A member photo arrives as the relative path static/foto/a.png and is stored with
        // BaseAPI.BASE_URL put in front of it.
        assertEquals(BaseAPI.BASE_URL + "static/foto/a.png", HomeFragment.HOME_ANGGOTA_LIST.get(0).foto);
    }

    @Test
    public void firstStartStoresTheSettingsSavesTheHeaderAndOpensOnboarding() {
        SplashActivity splash = launch();
        // The splash moves to onboarding only after settings and header are stored, so waiting for
        // this launch makes the asserts below safe to run.
        next(ScreenBeforeSplashActivity.class);
        assertTrue(splash.isFinishing());
        // The progress counter ends at 100 once the splash's loading is complete.
        assertEquals("100", ((TextView) splash.findViewById(R.id.splash_progress_count)).getText().toString());
        ModelSetting setting = setting();
        assertEquals(3, (int) setting.maksimalAgenda);
        assertEquals(5, (int) setting.maksimalVideo);
        assertEquals("08000000000", setting.nomorAduan);
        // splashScreen holds one entry per onboarding page; the next test relies on there being 2.
        assertEquals(2, setting.splashScreen.size());
        File header = new File(setting.headerImageLocal);
        // The header is saved as header.png inside the app's DPR_RI folder, and its path is stored
        // in headerImageLocal; the path is the assert message, so a failure shows where it went.
        assertTrue(header.getPath(), header.isFile() && header.getPath().endsWith("DPR_RI/header.png"));
    }

    @Test
    public void onboardingShowsOnePagePerSplashEntryWithDotsThatFollowAndSkipGoesOn() {
        launch();
        ScreenBeforeSplashActivity onboarding = next(ScreenBeforeSplashActivity.class);
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        LinearLayout dots = onboarding.findViewById(R.id.layout_dots);
        // One page and one dot per splashScreen entry: 2 of each.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        int active = onboarding.getResources().getColor(R.color.colorPrimaryDark);
        // The dot of the current page takes colorPrimaryDark.
        assertEquals(active, ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        // The pager's children need not be in page order, so each page is matched by how its text
        // begins. The "Selamat datang." page must have its text aligned to the parent's top, the
        // other page to the bottom; getRule returns 0 for a rule that is not set.
        int[] rules = {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM};
        String[] texts = {"Selamat datang.", "Kenali anggota dewan"};
        for (int i = 0; i < pager.getChildCount(); i++) {
            RelativeLayout page = (RelativeLayout) pager.getChildAt(i);
            // Child 1 of a page is its text and child 0 its picture.
            TextView text = (TextView) page.getChildAt(1);
            int index = text.getText().toString().startsWith(texts[0]) ? 0 : 1;
            assertTrue(text.getText().toString(), text.getText().toString().startsWith(texts[index]));
            assertTrue(((RelativeLayout.LayoutParams) text.getLayoutParams()).getRule(rules[index]) != 0);
            ImageView picture = (ImageView) page.getChildAt(0);
            // Polls until Picasso has put its own drawable into the picture, that is, until the
            // image loaded. The class is matched by its simple name.
            settle("the page's picture did not load", () -> picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        }

        pager.setCurrentItem(1);
        assertEquals(active, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        // Turning to page 1 moves the highlight: dot 1 gets the active color and dot 0 loses it.
        assertTrue(active != ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        // Skip does not open MainActivity directly. It starts SplashActivity again with
        // INTENT_HOME, which runs the home preload.
        tap(onboarding.findViewById(R.id.skip));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(SplashActivity.INTENT_HOME, home.getAction());
    }

    @Test
    public void homePreloadFillsTheSixSectionsCountsToHundredAndOpensMain() {
        launch();
        ScreenBeforeSplashActivity onboarding = next(ScreenBeforeSplashActivity.class);
        // Cleared between onboarding and skip, so only the preload that the skip starts can fill
        // the sections.
        clearHome();
        tap(onboarding.findViewById(R.id.skip));
        SplashActivity splash = next(SplashActivity.class);
        next(MainActivity.class);
        // The second splash's counter also ends at 100 before MainActivity opens.
        assertEquals("100", ((TextView) splash.findViewById(R.id.splash_progress_count)).getText().toString());
        assertHomeLoaded();
    }

    @Test
    public void mainScreenHasFiveIconTabsNoSwipeAndBackAsksBeforeLeaving() {
        MainActivity main = AppHarness.start();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++)
            assertTrue(tabs.getTabAt(i).getIcon() != null);
        assertEquals(0, pager.getCurrentItem());

        // Tab 1 is reached by a tap, while the swipe below leaves the pager on 1, so pages change
        // through the tabs only.
        tap(tabs.getTabAt(1).view);
        assertEquals(1, pager.getCurrentItem());
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        // Back asks first with alert_exit. Confirming moves the task to the back instead of
        // finishing the activity.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.alert_exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertTrue(!main.isFinishing());
    }

    /** The main screen with no settings row stored, as on a fresh install: the Home tab shows every agenda item and bill it has. */
    @Test
    public void mainScreenOpensWithoutStoredSettings() throws Exception {
        // start() runs first so the home lists are loaded. The second MainActivity is built with
        // the settings row hidden, and every item in the static agenda and bill lists must get a
        // row, since no maksimal limit applies.
        AppHarness.start();
        MainActivity main = AppHarness.withoutSettings(() -> Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get());
        assertEquals(HomeFragment.HOME_AGENDA_LIST.size(), ((ViewGroup) main.findViewById(R.id.home_agenda_list)).getChildCount());
        assertEquals(HomeFragment.HOME_RUU_LIST.size(), ((ViewGroup) main.findViewById(R.id.home_ruu_list)).getChildCount());
    }

    /**
     * Sends a hand-made leftward swipe. DOWN lands 10 px inside the right edge, then a MOVE every
     * 40 px leftward, each 10 ms later, then UP at x 0. For a 480 px view that gives MOVEs at 470,
     * 430 … 30, twelve in all. The main looper then idles for 1 s so that any page animation can
     * end.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        for (int x = view.getWidth() - 10; x > 0; x -= 40)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    // ---- the server failing

    /** Lets the app's other failing requests come back before the server is up again. */
    static void pause() {
        // Waits 500 ms of wall-clock time by polling through settle rather than sleeping.
        long end = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void settingsFailureShowsTheEmptyPageAndATapLoadsThemAgain() {
        AppHarness.server();
        // With the server down from the start, the settings request fails and the splash shows its
        // empty page.
        AppHarness.serverDown();
        SplashActivity splash;
        try {
            splash = launch();
            View empty = splash.findViewById(R.id.empty_page);
            settle("the empty page did not show", empty::isShown);
            // Lets the other failing requests return before serverUp, so a late failure cannot
            // show the empty page again after the retry.
            pause();
        } finally {
            AppHarness.serverUp();
        }
        // Tapping the empty page runs the settings load again, now against a working server, and
        // the app goes on to onboarding.
        tap(splash.findViewById(R.id.empty_page));
        next(ScreenBeforeSplashActivity.class);
    }

    @Test
    public void aHeaderThatCannotBeSavedShowsTheEmptyPageAndATapSavesIt() throws Exception {
        // The header and its folder are deleted first, because File.delete removes a folder only
        // when it is empty.
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name_dir));
        new File(folder, "header.png").delete();
        folder.delete();
        // A plain file named like the folder stops the folder from being made, so saving the
        // header fails; createNewFile returns false if that name already exists.
        assertTrue(folder.createNewFile()); // a file where the header's folder goes
        SplashActivity splash = launch();
        settle("the empty page did not show", splash.findViewById(R.id.empty_page)::isShown);
        // Removing the blocking file lets the retry make the folder and save header.png in it.
        assertTrue(folder.delete());
        tap(splash.findViewById(R.id.empty_page));
        next(ScreenBeforeSplashActivity.class);
        assertTrue(new File(folder, "header.png").isFile());
    }

    @Test
    public void homePreloadFailureShowsTheEmptyPageAndATapLoadsAllSixSections() {
        launch();
        ScreenBeforeSplashActivity onboarding = next(ScreenBeforeSplashActivity.class);
        clearHome();
        SplashActivity splash;
        // Down only after onboarding is open, so the settings load succeeds and only the home
        // preload started by skip fails.
        AppHarness.serverDown();
        try {
            tap(onboarding.findViewById(R.id.skip));
            splash = next(SplashActivity.class);
            View empty = splash.findViewById(R.id.empty_page);
            settle("the empty page did not show", empty::isShown);
            pause();
        } finally {
            AppHarness.serverUp();
        }
        tap(splash.findViewById(R.id.empty_page));
        next(MainActivity.class);
        // The retry fills all six sections, not just the ones that failed, because clearHome
        // emptied them all first.
        assertHomeLoaded();
    }
}
