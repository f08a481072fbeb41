/*
 * Exercises the Home tab that MainActivity starts on: the headline slider, latest news strip,
 * agenda, priority bills, videos and member teaser, checking what each shows and which screen a
 * tap opens. The tests read HomeFragment's static lists and ModelBerita.BERITA_KONTEN directly.
 * Some tests replace these before building a fresh MainActivity over them, and each of those
 * restores the saved values in a finally block so later tests see loaded data. Refresh checks pull
 * the SwipeRefreshLayout with pull(), which calls the refresh listener through reflection, and
 * then wait in settleReloaded until all six section lists returned by sections() are new objects.
 */
package com.lanvenor.dpr_ri.view.fragment;

import static com.lanvenor.dpr_ri.AppHarness.next;
import static com.lanvenor.dpr_ri.AppHarness.settle;
import static com.lanvenor.dpr_ri.AppHarness.tap;
import static com.lanvenor.dpr_ri.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAgenda;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelRUU;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.ModelVideo;
import com.lanvenor.dpr_ri.view.activity.DetilAnggotaActivity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita1Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita2Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita3Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita4Activity;
import com.lanvenor.dpr_ri.view.activity.MainActivity;
import com.lanvenor.dpr_ri.view.activity.RUUActivity;
import com.lanvenor.dpr_ri.view.activity.RUUDetilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The Home tab, from the launcher start, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The first headline's title, also expected first in the Berita tab's lists.
     */
    private static final String HEADLINE = "Rapat paripurna menyetujui jadwal masa sidang baru";

    /** A page of the headline slider. */
    private static View sliderPage(MainActivity main) {
        ViewPager slider = main.findViewById(R.id.home_header_view_pager);
        // The pager's first child view, not a lookup by adapter position.
        return slider.getChildAt(0);
    }

    private static Intent nextIntent() {
        // Each call takes the next started intent off Robolectric's queue, so it is read straight
        // after the tap that started it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void headlineSliderShowsTheHeadlineNewsAndATapOpensIt() {
        MainActivity main = AppHarness.start();
        ViewPager slider = main.findViewById(R.id.home_header_view_pager);
        assertEquals(5, slider.getAdapter().getCount());
        // One dot per slider page, five for five headlines.
        assertEquals(5, ((LinearLayout) main.findViewById(R.id.home_header_dots)).getChildCount());
        assertEquals(HEADLINE, HomeFragment.HOME_HEADER_LIST.get(0).title);

        View page = sliderPage(main);
        String title = ((TextView) page.findViewById(R.id.item_home_header_slider_title)).getText().toString();
        tap(page);
        // With the default layout choice, a slider tap opens DetilBerita1Activity, whose screen
        // must contain the tapped title.
        DetilBerita1Activity detail = next(DetilBerita1Activity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void latestNewsStripOpensTheTappedItem() {
        MainActivity main = AppHarness.start();
        RecyclerView strip = main.findViewById(R.id.home_sub_berita);
        // The strip holds the first page of latest news, twenty items.
        assertEquals(20, strip.getAdapter().getItemCount());
        View item = strip.findViewHolderForAdapterPosition(1).itemView;
        String title = ((TextView) item.findViewById(R.id.item_home_subberita_title)).getText().toString();
        assertEquals("Komisi 1 membahas anggaran pertahanan bersama mitra kerja", title);
        // The tap goes to the item's image view, not to the whole row.
        tap(item.findViewById(R.id.item_home_subberita_image));
        DetilBerita1Activity detail = next(DetilBerita1Activity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void aStripRowReusedForAnItemWithoutPictureShowsThePlaceholder() {
        MainActivity main = AppHarness.start();
        RecyclerView strip = main.findViewById(R.id.home_sub_berita);
        RecyclerView.ViewHolder row = strip.findViewHolderForAdapterPosition(0);
        ImageView picture = row.itemView.findViewById(R.id.item_home_subberita_image);
        // Waits until Picasso has replaced the picture with its loaded drawable, so a placeholder
        // seen later must come from the rebind.
        settle("the first item's picture did not load", () -> picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertEquals(null, ModelBerita.BERITA_KONTEN.get("terkini").get(2).gambar);
        ((RecyclerView.Adapter) strip.getAdapter()).bindViewHolder(row, 2);
        assertEquals(R.drawable.placeholder_small, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void todaysAgendaShowsAtMostMaksimalAgendaUpcomingRows() {
        MainActivity main = AppHarness.start();
        LinearLayout rows = main.findViewById(R.id.home_agenda_list);
        assertTrue(HomeFragment.HOME_AGENDA_LIST.size() >= 3);
        // At least three agenda items are loaded, but exactly three rows are built.
        assertEquals(3, rows.getChildCount());
        assertTrue(!main.findViewById(R.id.home_agenda_not_found).isShown());
        String shown = texts(rows);
        assertTrue(shown, shown.contains("Rapat Paripurna\n"));
        String time = ((TextView) rows.getChildAt(0).findViewById(R.id.item_home_agenda_jam)).getText().toString();
        // The time column shows hours and minutes as two digits each.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void priorityBillsShowTheLastMaksimalRuuNewestFirstAndOpenTheirScreens() {
        MainActivity main = AppHarness.start();
        LinearLayout rows = main.findViewById(R.id.home_ruu_list);
        // The bills header shows the current year, formatted with yyyy when the test runs.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), ((TextView) main.findViewById(R.id.home_ruu_date)).getText().toString());
        assertEquals(3, rows.getChildCount());
        String[] ids = {"504", "503", "502"};
        for (int i = 0; i < 3; i++) {
            // Row i shows list element size-1-i, so with ids ending in 502, 503 and 504, rows 0, 1
            // and 2 show 504, 503 and 502.
            ModelRUU ruu = HomeFragment.HOME_RUU_LIST.get(HomeFragment.HOME_RUU_LIST.size() - 1 - i);
            assertEquals(ids[i], ruu.id);
            assertEquals(ruu.judul, ((TextView) rows.getChildAt(i).findViewById(R.id.item_home_ruu_title)).getText().toString());
        }
        tap(rows.getChildAt(0).findViewById(R.id.item_home_ruu));
        // The bill's id reaches RUUDetilActivity as its intent action.
        assertEquals("504", next(RUUDetilActivity.class).getIntent().getAction());

        tap(main.findViewById(R.id.home_legislasi_prolegnas_longlist));
        // Longlist opens RUUActivity on page 0 and Prioritas on page 1.
        assertEquals(0, ((ViewPager) next(RUUActivity.class).findViewById(R.id.ruu_viewPager)).getCurrentItem());
        tap(main.findViewById(R.id.home_legislasi_prolegnas_prioritas));
        assertEquals(1, ((ViewPager) next(RUUActivity.class).findViewById(R.id.ruu_viewPager)).getCurrentItem());
    }

    @Test
    public void videoTapGoesToTheYoutubeAppOrElseToTheBrowser() {
        MainActivity main = AppHarness.start();
        RecyclerView videos = main.findViewById(R.id.home_video_list);
        assertEquals(5, videos.getAdapter().getItemCount());
        View item = videos.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rapat paripurna masa sidang baru\n24-05-2024\n", texts(item));

        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, a start succeeds only when some registered activity resolves
        // the intent, so the fallback to the browser can be reached.
        shadowOf(app).checkActivities(true);
        Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:VIDSTUB0001"));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=VIDSTUB0001"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, handler("com.example.browser"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(youtube, handler("com.example.youtube"));
        tap(item.findViewById(R.id.item_home_video));
        // While the app handler is registered, the vnd.youtube URI is the one started.
        assertEquals(youtube.getData(), nextIntent().getData());

        // Without the app handler only the web URL resolves, and the tap falls back to it.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(youtube, "com.example.youtube");
        tap(item.findViewById(R.id.item_home_video));
        assertEquals(web.getData(), nextIntent().getData());
    }

    /**
     * A resolve entry naming pkg as its package and pkg + ".View" as its activity, enough for the
     * shadow package manager to report a handler.
     */
    private static ResolveInfo handler(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".View";
        return info;
    }

    @Test
    public void memberTeaserOpensTheMemberAndPlusNSwitchesToTheAnggotaTab() {
        MainActivity main = AppHarness.start();
        // The label counts members beyond those in the teaser; with the six loaded members it
        // reads +2.
        assertEquals("+2 Anggota", ((TextView) main.findViewById(R.id.home_anggota_more)).getText().toString());
        tap(main.findViewById(R.id.home_anggota_more_kontainer));
        // MainActivity.viewPager is the pager that a tap on the +N container switches to tab 3.
        assertEquals(3, MainActivity.viewPager.getCurrentItem());

        tap(main.findViewById(R.id.home_anggota_1));
        DetilAnggotaActivity detail = next(DetilAnggotaActivity.class);
        // The member reaches the detail screen as the "anggota" parcelable and must be one of the
        // loaded members.
        ModelAnggota member = detail.getIntent().getParcelableExtra("anggota");
        assertTrue(HomeFragment.HOME_ANGGOTA_LIST.stream().anyMatch(m -> m.id.equals(member.id)));
        assertTrue(texts(detail.getWindow().getDecorView()).contains(member.nama));
    }

    /** A second main screen (the complaint's success opens one) closed with Back leaves +N to the first. */
    @Test
    public void plusNSwitchesTheTabOfTheMainScreenInFrontAfterAnotherCloses() {
        AppHarness.start();
        Intent intent = MainActivity.newIntent(RuntimeEnvironment.getApplication());
        // A first main screen is set up and put in the background before a second one is created
        // and destroyed.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, intent).setup();
        first.pause().stop();
        Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
        // Brings the first screen back to the front, so +N must switch that screen's own pager.
        first.restart().resume();
        tap(first.get().findViewById(R.id.home_anggota_more_kontainer));
        assertEquals(3, ((ViewPager) first.get().findViewById(R.id.main_viewPager)).getCurrentItem());
        first.pause().stop().destroy();
        // Once the last of these screens is destroyed, the shared pager reference is null.
        assertNull(MainActivity.viewPager);
    }

    @Test
    public void aOneMemberListOpensTheMainScreenWithThatMember() {
        AppHarness.start();
        ArrayList<ModelAnggota> members = HomeFragment.HOME_ANGGOTA_LIST;
        try {
            // A list holding only the first member, in place while a fresh MainActivity builds its
            // Home tab.
            HomeFragment.HOME_ANGGOTA_LIST = new ArrayList<>(members.subList(0, 1));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
            // With one member, teaser slot 4 still opens member 0.
            tap(main.findViewById(R.id.home_anggota_4));
            ModelAnggota shown = next(DetilAnggotaActivity.class).getIntent().getParcelableExtra("anggota");
            assertEquals(members.get(0).id, shown.id);
        } finally {
            HomeFragment.HOME_ANGGOTA_LIST = members;
        }
    }

    @Test
    public void pullToRefreshReloadsAndRedrawsTheSixSectionsAndKeepsTheNewsCache() {
        MainActivity main = AppHarness.start();
        // The Berita tab next to Home loads its second category into the news cache.
        settle("the Berita tab did not cache its second category", () -> ModelBerita.BERITA_KONTEN.containsKey("paripurna"));
        // Identities of the six section lists before the pull; settleReloaded waits for all of
        // them to change.
        ArrayList<?>[] before = sections();
        RecyclerView strip = main.findViewById(R.id.home_sub_berita);
        // The old adapter and first bill row prove the redraw built new ones instead of reusing
        // them.
        RecyclerView.Adapter<?> stripBefore = strip.getAdapter();
        View ruuRowBefore = ((ViewGroup) main.findViewById(R.id.home_ruu_list)).getChildAt(0);
        SwipeRefreshLayout refresh = main.findViewById(R.id.home_swiperefresh);

        pull(main);
        settleReloaded(before);
        assertTrue(!refresh.isRefreshing());
        assertEquals(6, HomeFragment.HOME_ANGGOTA_LIST.size());
        assertNotSame(stripBefore, strip.getAdapter());
        assertNotSame(ruuRowBefore, ((ViewGroup) main.findViewById(R.id.home_ruu_list)).getChildAt(0));
        assertEquals(5, ((ViewPager) main.findViewById(R.id.home_header_view_pager)).getAdapter().getCount());
        // The refresh replaces the latest-news entry but must leave the other categories in the
        // cache.
        assertTrue("the refresh dropped the other categories' cached news", ModelBerita.BERITA_KONTEN.containsKey("paripurna"));

        // The Berita tab's list, built over the news cache before the refresh, still shows its next page.
        RecyclerView all = BeritaListFragmentTest.openBerita(main, 0).findViewById(R.id.berita_list);
        // The Berita list, built before the refresh, still grows from 20 to 26 rows when its end
        // is reached.
        all.scrollToPosition(19);
        settle("the Berita tab's page 2 after the refresh", () -> BeritaListFragmentTest.count(all) == 26);
    }

    private static ArrayList<?>[] sections() {
        // Order matters only for comparing with an earlier result; latest news is the "terkini"
        // cache entry.
        return new ArrayList<?>[]{HomeFragment.HOME_HEADER_LIST, ModelBerita.BERITA_KONTEN.get("terkini"), HomeFragment.HOME_AGENDA_LIST,
                HomeFragment.HOME_RUU_LIST, HomeFragment.HOME_VIDEO.items, HomeFragment.HOME_ANGGOTA_LIST};
    }

    /**
     * A finger pulling the Home tab down from its top. The spinner calls the refresh listener when
     * its animation ends, which needs the view drawn; Robolectric draws nothing, so that last step
     * is taken here.
     */
    private static void pull(MainActivity main) {
        SwipeRefreshLayout view = main.findViewById(R.id.home_swiperefresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slider's page change ends
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves run from y=10 to y=590 in steps of 20, each 10 ms after the last, and the finger
        // lifts at y=600.
        for (int y = 10; y < 600; y += 20)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(view.isRefreshing());
        try {
            // mListener is private in SwipeRefreshLayout, so it is read through reflection and its
            // onRefresh called directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field or access failure fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** Waits until the six sections hold lists other than the given ones, then lets the redraw run. */
    private static void settleReloaded(ArrayList<?>[] before) {
        settle("the sections were not reloaded", () -> {
            ArrayList<?>[] now = sections();
            for (int i = 0; i < now.length; i++)
                if (now[i] == before[i])
                    return false;
            return true;
        });
        // Runs the main looper's queued work so the redraw after the reload has finished before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the rules and error paths the Home tab rests on

    @Test
    public void serverFailureShowsTheEmptyPageAndATapReloadsTheSections() {
        MainActivity main = AppHarness.start();
        ArrayList<?>[] before = sections();
        View empty = main.findViewById(R.id.empty_page);
        AppHarness.serverDown();
        try {
            pull(main);
            settle("the empty page did not show", empty::isShown);
            // Keeps the server down for a further half second of wall time before serverUp.
            long end = System.currentTimeMillis() + 500;
            settle(() -> System.currentTimeMillis() > end);
        } finally {
            AppHarness.serverUp();
        }
        // The tap on the empty page alone has to reload all six sections and hide both the empty
        // page and the progress bar.
        tap(empty);
        settleReloaded(before);
        assertTrue(!empty.isShown() && !main.findViewById(R.id.home_progressbar).isShown());
    }

    @Test
    public void theSliderGoesOnAloneAfterMainActivityIsRecreatedOnTheHomeTab() {
        AppHarness.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        // Recreating the activity replaces its Home tab while the first one's slider ticker was
        // running.
        main.recreate();
        long end = System.currentTimeMillis() + 6500;
        settle(() -> System.currentTimeMillis() > end); // the old Home tab's ticker would have ticked
        // The slider still has five dots after more than one tick period.
        assertEquals(5, ((ViewGroup) main.get().findViewById(R.id.home_header_dots)).getChildCount());
    }

    @Test
    public void pilihBeritaPicksTheNewsLayoutFromTheSliderAndTheStrip() {
        MainActivity main = AppHarness.start();
        // The setting is read from Realm's default configuration; its pilihBerita is restored in
        // finally.
        ModelSetting setting = Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
        int server = setting.pilihBerita;
        // pilihBerita 0, 1 and 5 open DetilBerita1Activity, while 2, 3 and 4 open the matching
        // numbered screen; the slider and the strip must agree for each choice.
        Class<?>[] screens = {DetilBerita1Activity.class, DetilBerita1Activity.class, DetilBerita2Activity.class,
                DetilBerita3Activity.class, DetilBerita4Activity.class, DetilBerita1Activity.class};
        RecyclerView strip = main.findViewById(R.id.home_sub_berita);
        try {
            for (int choice = 0; choice < screens.length; choice++) {
                setting.pilihBerita = choice;
                tap(sliderPage(main));
                // Compared by the started intent's component class, without building the detail
                // activity.
                assertEquals("slider, pilih_berita " + choice, screens[choice].getName(), nextIntent().getComponent().getClassName());
                tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_home_subberita_image));
                assertEquals("strip, pilih_berita " + choice, screens[choice].getName(), nextIntent().getComponent().getClassName());
            }
        } finally {
            setting.pilihBerita = server;
        }
    }

    @Test
    public void emptySectionsShowNotFoundOrHideAndDoNotBreakTheHomeTab() {
        AppHarness.start();
        ArrayList<ModelBerita> header = HomeFragment.HOME_HEADER_LIST;
        // remove hands back the latest-news list so finally can put it back.
        ArrayList<ModelBerita> news = ModelBerita.BERITA_KONTEN.remove("terkini");
        ArrayList<ModelAgenda> agenda = HomeFragment.HOME_AGENDA_LIST;
        boolean agendaNotFound = HomeFragment.HOME_AGENDA_NOT_FOUND;
        ArrayList<ModelRUU> ruu = HomeFragment.HOME_RUU_LIST;
        boolean ruuNotFound = HomeFragment.HOME_RUU_NOT_FOUND;
        ModelVideo video = HomeFragment.HOME_VIDEO;
        ArrayList<ModelAnggota> members = HomeFragment.HOME_ANGGOTA_LIST;
        try {
            HomeFragment.HOME_HEADER_LIST = new ArrayList<>();
            HomeFragment.HOME_AGENDA_LIST = new ArrayList<>();
            HomeFragment.HOME_AGENDA_NOT_FOUND = true;
            HomeFragment.HOME_RUU_LIST = new ArrayList<>();
            HomeFragment.HOME_RUU_NOT_FOUND = true;
            HomeFragment.HOME_VIDEO = null;
            HomeFragment.HOME_ANGGOTA_LIST = new ArrayList<>();
            // A fresh MainActivity builds its Home tab over the emptied sections.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
            long end = System.currentTimeMillis() + 1000;
            settle(() -> System.currentTimeMillis() > end); // the slider ticks on its empty list

            // Expected: no slider pages or dots, an empty strip, not-found views instead of the
            // agenda and bill rows, a hidden video section and an empty +N label.
            assertEquals(0, ((ViewPager) main.findViewById(R.id.home_header_view_pager)).getAdapter().getCount());
            assertEquals(0, ((ViewGroup) main.findViewById(R.id.home_header_dots)).getChildCount());
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.home_sub_berita)).getAdapter().getItemCount());
            assertTrue(main.findViewById(R.id.home_agenda_not_found).isShown());
            assertTrue(main.findViewById(R.id.home_ruu_not_found).isShown());
            assertTrue(!main.findViewById(R.id.home_agenda_list).isShown() && !main.findViewById(R.id.home_ruu_list).isShown());
            assertTrue(!main.findViewById(R.id.home_video).isShown());
            assertEquals("", ((TextView) main.findViewById(R.id.home_anggota_more)).getText().toString());
        } finally {
            HomeFragment.HOME_HEADER_LIST = header;
            ModelBerita.BERITA_KONTEN.put("terkini", news);
            HomeFragment.HOME_AGENDA_LIST = agenda;
            HomeFragment.HOME_AGENDA_NOT_FOUND = agendaNotFound;
            HomeFragment.HOME_RUU_LIST = ruu;
            HomeFragment.HOME_RUU_NOT_FOUND = ruuNotFound;
            HomeFragment.HOME_VIDEO = video;
            HomeFragment.HOME_ANGGOTA_LIST = members;
        }
    }

    @Test
    public void theVideoSectionHiddenWithoutVideosShowsOnceARefreshLoadsThem() {
        AppHarness.start();
        ModelVideo video = HomeFragment.HOME_VIDEO;
        try {
            HomeFragment.HOME_VIDEO = null;
            MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
            // With no video data the section starts hidden.
            assertTrue(!main.findViewById(R.id.home_video).isShown());
            pull(main);
            settle("the loaded videos stay hidden", () -> HomeFragment.HOME_VIDEO != null && main.findViewById(R.id.home_video).isShown());
            // After the refresh loads videos, the section shows one list row per loaded item.
            assertEquals(HomeFragment.HOME_VIDEO.items.size(), ((RecyclerView) main.findViewById(R.id.home_video_list)).getAdapter().getItemCount());
        } finally {
            HomeFragment.HOME_VIDEO = video;
        }
    }
}
