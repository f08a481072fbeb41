/*
 * Exercises the four news detail layouts that the pilihBerita setting selects, reaching them from
 * the news list or by building an activity straight from its newIntent. Layouts 1 and 2 show the
 * body as HTML in a WebView. Layouts 3 and 4 turn the body into a word list, kontenPage, with
 * pictures as #img= entries, and cut it into pages with SplitTextCanvas for a ViewPager. The tests
 * check what each screen shows, the share intent, how pictures and escaped ampersands pass into
 * the word list, fetching a missing body, dates that fail to parse, and text size and page cutting
 * measured with native graphics.
 */
package com.lanvenor.dpr_ri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.fragment.BeritaDetilSlideFragment;
import com.lanvenor.dpr_ri.view.fragment.BeritaListFragmentTest;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.lanvenor.dpr_ri.view.widget.SplitTextCanvas;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** News detail and share in the four layouts that pilih_berita picks. */
@RunWith(RobolectricTestRunner.class)
public class DetilBeritaTest {

    /**
     * TITLE and BODY are the texts of the first row of the first news tab; assertShared also
     * expects TITLE in the shared text.
     */
    private static final String TITLE = "Rapat paripurna menyetujui jadwal masa sidang baru";
    private static final String BODY = "Rapat paripurna hari ini menyetujui jadwal kegiatan";

    @Test
    public void aListRowOpensTheNewsInTheChosenLayoutAndSharesIt() {
        // The setting is changed in place and restored in finally, and each layout is opened by
        // tapping the same first row after switching.
        MainActivity main = AppHarness.start();
        RecyclerView list = BeritaListFragmentTest.openBerita(main, 0).findViewById(R.id.berita_list);
        AppHarness.settle("the first page", () -> BeritaListFragmentTest.count(list) == 20);
        ModelSetting setting = Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
        int chosen = setting.pilihBerita;
        try {
            // Layouts 1 and 3 share from the menu item, while layouts 2 and 4 share from buttons
            // in their own views.
            setting.pilihBerita = 1;
            AppHarness.tap(list.getChildAt(0));
            DetilBerita1Activity one = AppHarness.next(DetilBerita1Activity.class);
            assertShows(one, "Paripurna", "24-05-2024", TITLE);
            assertTrue(shadowOf((WebView) one.findViewById(R.id.detil_berita_1_isi_webview)).getLastLoadDataWithBaseURL().data.contains(BODY));
            shadowOf(one).clickMenuItem(R.id.action_menu_share);
            assertShared(one);

            setting.pilihBerita = 2;
            AppHarness.tap(list.getChildAt(0));
            DetilBerita2Activity two = AppHarness.next(DetilBerita2Activity.class);
            assertShows(two, "Paripurna", "24-05-2024", TITLE);
            assertTrue(shadowOf((WebView) two.findViewById(R.id.detil_berita_2_isi_webview)).getLastLoadDataWithBaseURL().data.contains(BODY));
            AppHarness.tap(two.findViewById(R.id.detil_berita_2_share));
            assertShared(two);

            // Layouts 3 and 4 split the body into pages of a pager: the cover shows the item.
            setting.pilihBerita = 3;
            AppHarness.tap(list.getChildAt(0));
            DetilBerita3Activity three = AppHarness.next(DetilBerita3Activity.class);
            paged(three);
            // Layout 3 shows the category with a trailing slash, and its pager renders the body
            // text in views, so BODY is found on the screen itself.
            assertShows(three, "Paripurna/", "24-05-2024", TITLE, BODY);
            shadowOf(three).clickMenuItem(R.id.action_menu_share);
            assertShared(three);

            setting.pilihBerita = 4;
            AppHarness.tap(list.getChildAt(0));
            DetilBerita4Activity four = AppHarness.next(DetilBerita4Activity.class);
            paged(four);
            assertShows(four, "Paripurna", "24-05-2024", TITLE, "1/2");
            AppHarness.tap(four.findViewById(R.id.detil_action_share));
            assertShared(four);
        } finally {
            setting.pilihBerita = chosen;
        }
    }

    /** Layout 3: a body picture of an item with its own picture shows on the cover page between the intro's words. */
    @Test
    public void layoutThreeShowsAPictureOnTheCoverPageBetweenItsWords() {
        MainActivity main = AppHarness.start();
        // The third news tab lists three items, and its first row is opened below.
        RecyclerView list = BeritaListFragmentTest.openBerita(main, 2).findViewById(R.id.berita_list);
        AppHarness.settle("Pimpinan listed", () -> BeritaListFragmentTest.count(list) == 3);
        ModelSetting setting = Realm.getInstance(new RealmConfiguration.Builder().build()).where(ModelSetting.class).findFirst();
        int chosen = setting.pilihBerita;
        try {
            setting.pilihBerita = 3;
            AppHarness.tap(list.getChildAt(0));
            DetilBerita3Activity three = AppHarness.next(DetilBerita3Activity.class);
            paged(three);
            // The intro is looked up inside the pager, so the cover page's own view is the one
            // checked.
            ViewGroup intro = three.findViewById(R.id.detil_pager).findViewById(R.id.detil_slide_cover_intro);
            String words = AppHarness.texts(intro);
            // Words from before and after the picture are both on the cover, and no #img= marker
            // leaks into the text.
            assertTrue(words, words.contains("tugas lembaga perwakilan.") && words.contains("Para pelajar juga meninjau ruang sidang.")
                    && !words.contains("#img="));
            // Counting ImageView children shows the body picture appears exactly once in the
            // intro.
            int pictures = 0;
            for (int i = 0; i < intro.getChildCount(); i++)
                if (intro.getChildAt(i) instanceof ImageView) pictures++;
            assertEquals(1, pictures);
        } finally {
            setting.pilihBerita = chosen;
        }
    }

    @Test
    public void layoutsOneAndTwoFetchAMissingBodyFromTheServer() {
        // Only the test server is started, not the app. The Picasso provider is set up by hand so
        // image loading has a context when the activities are built directly.
        AppHarness.server();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Only id and title are set, so with no body the layouts must fetch the item by id. The
        // date 23-05-2024 appearing on screen marks that fetch as done.
        ModelBerita bare = new ModelBerita();
        bare.id = "1002";
        bare.title = "Komisi 1 membahas anggaran pertahanan bersama mitra kerja";
        Activity one = Robolectric.buildActivity(DetilBerita1Activity.class,
                DetilBerita1Activity.newIntent(RuntimeEnvironment.getApplication(), bare)).setup().get();
        Activity two = Robolectric.buildActivity(DetilBerita2Activity.class,
                DetilBerita2Activity.newIntent(RuntimeEnvironment.getApplication(), bare)).setup().get();
        // Both activities fetch at once, and the wait ends only when both show the fetched date.
        AppHarness.settle("the bodies fetched", () -> AppHarness.texts(one.getWindow().getDecorView()).contains("23-05-2024")
                && AppHarness.texts(two.getWindow().getDecorView()).contains("23-05-2024"));
        assertShows(one, "Komisi 1", bare.title);
        assertShows(two, "Komisi 1", bare.title);
        // The body's first picture becomes the header picture and leaves the body.
        String body = shadowOf((WebView) one.findViewById(R.id.detil_berita_1_isi_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("Rapat berlangsung terbuka untuk umum.") && !body.contains("<img"));
        body = shadowOf((WebView) two.findViewById(R.id.detil_berita_2_isi_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("Rapat berlangsung terbuka untuk umum.") && !body.contains("<img"));
    }

    /** Layouts 3 and 4: each picture of the body shows once, in its place, between all of the words. */
    @Test
    public void layoutsThreeAndFourShowAPictureAfterAParagraphOnceAndEveryWord() {
        AppHarness.start();
        String isi = "<p>Komisi 1 menggelar rapat kerja.</p><img src=\"" + AppHarness.server() + "static/foto/b.png\" alt=\"Rapat\" /><p>Rapat berlangsung terbuka.</p>";
        // Paragraphs become words and the img tag becomes one #img= entry with its src, placed
        // between the paragraphs; the alt text is dropped.
        String expected = "Komisi 1 menggelar rapat kerja. #img=" + AppHarness.server() + "static/foto/b.png Rapat berlangsung terbuka.";
        // Whitespace is collapsed before comparing, so only word order and the picture's place are
        // checked, not how the words were split into pages.
        assertEquals(expected, String.join(" ", open(DetilBerita3Activity.class, isi).kontenPage).replaceAll("\\s+", " "));
        assertEquals(expected, String.join(" ", open(DetilBerita4Activity.class, isi).kontenPage).replaceAll("\\s+", " "));
    }

    @Test
    public void layoutsThreeAndFourOpenABodyWhoseImgEndsWithItsSrc() {
        AppHarness.start();
        // This img has no closing slash and no alt, and it is the last thing in the body.
        String isi = "<p>Rapat kerja.</p><img src=\"" + AppHarness.server() + "static/foto/b.png\">";
        assertTrue(String.join(" ", open(DetilBerita3Activity.class, isi).kontenPage).endsWith("#img=" + AppHarness.server() + "static/foto/b.png"));
        assertTrue(String.join(" ", open(DetilBerita4Activity.class, isi).kontenPage).endsWith("#img=" + AppHarness.server() + "static/foto/b.png"));
    }

    @Test
    public void layoutsThreeAndFourKeepAnEscapedAmpersandInTheWordsAndThePictureAddress() {
        AppHarness.start();
        // &amp; must be unescaped both in the text and in the src query string.
        String isi = "<p>Komisi I &amp; Komisi II rapat.</p><img src=\"" + AppHarness.server() + "static/foto/b.png?w=1&amp;h=2\">";
        String expected = "Komisi I & Komisi II rapat. #img=" + AppHarness.server() + "static/foto/b.png?w=1&h=2";
        assertEquals(expected, String.join(" ", open(DetilBerita3Activity.class, isi).kontenPage).replaceAll("\\s+", " "));
        assertEquals(expected, String.join(" ", open(DetilBerita4Activity.class, isi).kontenPage).replaceAll("\\s+", " "));
    }

    /** Layout 1: a news item or a member's activity whose date does not parse opens without a date. */
    @Test
    public void layoutOneOpensAnItemWhoseDateDoesNotParse() {
        // 23/05/2024 uses slashes, and the screen must still open showing title and category.
        AppHarness.server();
        ModelBerita berita = new ModelBerita();
        berita.title = "Komisi 1 membahas anggaran";
        berita.kategori = "Komisi 1";
        berita.tanggal = "23/05/2024";
        berita.isi = "<p>Rapat kerja.</p>";
        assertShows(Robolectric.buildActivity(DetilBerita1Activity.class,
                DetilBerita1Activity.newIntent(RuntimeEnvironment.getApplication(), berita)).setup().get(), berita.title, "Komisi 1");
        // newKegiatanIntent opens a member's activity in the same layout as a news item, here with
        // a date already spelled out in words.
        ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan = new ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan();
        kegiatan.judul = "Reses di daerah pemilihan";
        kegiatan.tanggal = "10 April 2024";
        kegiatan.isi = "<p>Menyerap aspirasi warga.</p>";
        assertShows(Robolectric.buildActivity(DetilBerita1Activity.class,
                DetilBerita1Activity.newKegiatanIntent(RuntimeEnvironment.getApplication(), kegiatan)).setup().get(), kegiatan.judul);
    }

    /** Layouts 3 and 4: slide text is sized once for the density, and pages are measured at that size. */
    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured for real
    public void slideTextAndItsPagesTakeTheDimensionSize() {
        // Under xhdpi, getDimension returns twice the dp value, so the slide text view's size must
        // match that pixel figure within half a pixel.
        Context context = RuntimeEnvironment.getApplication();
        float size = context.getResources().getDimension(R.dimen.detil_berita_4_slide_konten);
        assertEquals(size, BeritaDetilSlideFragment.getDetilTextView(context).getTextSize(), 0.5f);

        String[] words = words(300);
        List<String> pages = pages(context, words, 300, 150);
        // The first page is full at that size: with its next word it would not fit.
        TextPaint paint = new TextPaint();
        paint.setTextSize((int) size);
        paint.setTypeface(DprTextView.selectTypeface(context, 0));
        // The first page's word count is the index of the first word on the next page. For
        // example, a first page of 40 words makes words[40] the word appended.
        String page = pages.get(0) + " " + words[pages.get(0).split(" ").length];
        // Laid out 300 px wide, the page plus that word reaches at least the 150 px height,
        // showing the cut was not made early.
        assertTrue(pages.get(0), new StaticLayout(page, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.31f, 0, false).getHeight() >= 150);
    }

    /** Layouts 3 and 4: a page that overflows at its 50-word check keeps the word carried over from the page before. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slidePagesKeepEveryWord() {
        String[] words = words(400);
        // A 100 by 60 area forces 400 words into more than two small pages.
        List<String> pages = pages(RuntimeEnvironment.getApplication(), words, 100, 60);
        assertTrue(pages.size() > 2);
        // Joining the pages and collapsing whitespace must give back the words exactly, so no word
        // is lost or repeated at a page break.
        assertEquals(String.join(" ", words), String.join(" ", pages).replaceAll("\\s+", " "));

        // A picture taller than the page still starts one, with no empty page before it.
        words[0] = "#img=http://127.0.0.1/static/foto/b.png";
        pages = pages(RuntimeEnvironment.getApplication(), words, 100, 400);
        assertEquals(String.join(" ", words), String.join(" ", pages).replaceAll("\\s+", " "));
        assertEquals(words[0], pages.get(0));
    }

    /**
     * Distinct numbered words, so a dropped or repeated word changes the joined text.
     */
    private static String[] words(int count) {
        String[] words = new String[count];
        for (int i = 0; i < count; i++)
            words[i] = "kata" + i;
        return words;
    }

    /** The pages SplitTextCanvas cuts the words into for a text area of width by height pixels. */
    private static List<String> pages(Context context, String[] words, int width, int height) {
        // Drawing on a 300 by 300 bitmap canvas runs the split, and the result is read only after
        // draw.
        SplitTextCanvas canvas = new SplitTextCanvas(context, words, width, height);
        canvas.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        return canvas.getResult();
    }

    /** Opens a news item with the given body in layout 3 or 4 and waits until it is paged. */
    private static <T extends Activity> T open(Class<T> layout, String isi) {
        ModelBerita berita = new ModelBerita();
        berita.id = "1002";
        berita.title = "Komisi 1 membahas anggaran";
        berita.kategori = "Komisi 1";
        berita.tanggal = "23-05-2024";
        berita.isi = isi;
        // Layouts 3 and 4 each have their own newIntent, so the class decides which factory builds
        // the intent.
        Intent intent = layout == DetilBerita3Activity.class ? DetilBerita3Activity.newIntent(RuntimeEnvironment.getApplication(), berita)
                : DetilBerita4Activity.newIntent(RuntimeEnvironment.getApplication(), berita);
        T detail = Robolectric.buildActivity(layout, intent).setup().get();
        paged(detail);
        return detail;
    }

    /**
     * Callers read the pager content or kontenPage right after this, so it waits for both a
     * non-empty adapter and a hidden progress view.
     */
    private static void paged(Activity detail) {
        ViewPager pager = detail.findViewById(R.id.detil_pager);
        AppHarness.settle("the body paged", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && !detail.findViewById(R.id.detil_layout_progress).isShown());
    }

    /**
     * Checks each text as a substring of the whole window's text, and prints the screen in the
     * failure message.
     */
    private static void assertShows(Activity detail, String... texts) {
        String screen = AppHarness.texts(detail.getWindow().getDecorView());
        for (String text : texts)
            assertTrue(text + " in\n" + screen, screen.contains(text));
    }

    /** The share action started the chooser over a plain-text send of title, category and date. */
    private static void assertShared(Activity detail) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks the
        // share that was just made.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The share text uses the raw date 2024-05-24, while the screen shows 24-05-2024.
        assertEquals(TITLE + "\nParipurna\n2024-05-24", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
