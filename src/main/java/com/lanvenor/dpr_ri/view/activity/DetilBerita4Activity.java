/*
 * Shows one news article, or one member activity item turned into the same ModelBerita shape, as a
 * ViewPager with a cover page followed by text pages. onCreate picks the data from the intent
 * extras, reads the first ModelSetting from Realm for the header image, and registers a global
 * layout listener. Once views have sizes, onGlobalLayout starts a worker thread. The thread
 * flattens the HTML body with getReplaceTagImage, splits it into page strings with
 * SplitTextCanvas, and posts sendFragment to the UI thread to build the adapter. The volatile
 * splitArtikel flag, shared by both threads, stops the worker and keeps sendFragment from
 * installing pages twice.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.fragment.BeritaDetilSlideCoverFragment;
import com.lanvenor.dpr_ri.view.fragment.BeritaDetilSlideFragment;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.lanvenor.dpr_ri.view.widget.SplitTextCanvas;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.ArrayList;

public class DetilBerita4Activity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Keys of the two alternative extras; onCreate reads EXTRA_BERITA first and falls back to
     * EXTRA_KEGIATAN only when it is absent.
     */
    private static final String EXTRA_BERITA = "EXTRA_BERITA";
    private static final String EXTRA_KEGIATAN = "EXTRA_KEGIATAN";

    ViewPager myViewPager;
    TextView textKonten, textview_pagenumber;
    CoordinatorLayout kontainer;
    RelativeLayout detil_layout_progress, detil_status;
    LinearLayout linearLayout;

    MyFragmentPagerAdapter myFragmentPagerAdapter;
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    /** Variabel untuk membedakan apakah detil berita / detil kegiatan */
    ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan;
    ModelBerita berita;
    /**
     * Total pager pages counting the cover, kontenPage.size() + 1, so 4 text pages give 5; a
     * layout pass starts a split only while this is 0 or less.
     */
    int numberOfPages = 0;
    /**
     * Text of each page after the cover, in order; filled by the worker thread and passed by
     * reference to the adapter.
     */
    ArrayList<String> kontenPage = new ArrayList<>();
    String stringKontenPerPage = "";
    /**
     * Marker put in front of each image URL taken from an img tag, padded with spaces so it
     * becomes its own word when the text is split on spaces.
     */
    public static final String PREFIX_IMG = "#img=";
    int kontenHeight = 0;
    int screenHeight = 0;
    int indexInsert = 0;
    Thread threadSplit;

    ProgressBar progressBar;
    ObjectAnimator animator;

    /**
     * True until the UI thread has installed the pages; written on the UI thread and read in the
     * worker loop, hence volatile so the worker sees the change.
     */
    volatile boolean splitArtikel = true;

    public static Intent newIntent(Context context, ModelBerita berita) {
        Intent intent = new Intent(context, DetilBerita4Activity.class);
        // NEW_TASK allows starting this activity from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BERITA, berita);
        return intent;
    }

    public static Intent newKegiatanIntent(Context context, ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan) {
        Intent intent = new Intent(context, DetilBerita4Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEGIATAN, kegiatan);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_berita4);

        // Default Realm configuration; Realm.init must already have run in this process, as
        // MainActivity.onCreate does.
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // Read before setToolbar, which uses its headerImageLocal.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // The berita extra wins; without it the kegiatan extra is copied field by field into a new
        // ModelBerita so the rest of the class handles one type, with kategori set to an empty
        // string so the share text and cover get an empty value instead of null.
        if ((berita = getIntent().getParcelableExtra(EXTRA_BERITA)) == null) {
            // Berita intent tidak ada, maka cek data Kegiatan
            kegiatan = getIntent().getParcelableExtra(EXTRA_KEGIATAN);
            setToolbar(getResources().getString(R.string.anggota_detil_item_kegiatan));
            berita = new ModelBerita();
            berita.title = kegiatan.judul;
            berita.gambar = kegiatan.foto;
            berita.tanggal = kegiatan.tanggal;
            berita.isi = kegiatan.isi;
            berita.kategori = "";
        } else {
            // Intent berita diisi
            setToolbar(getResources().getString(R.string.berita));
        }

        // Reset before the layout listener is attached, so the first split can install its pages.
        splitArtikel = true;

        textview_pagenumber = findViewById(R.id.detil_pagenumber);
        linearLayout = findViewById(R.id.detil_slide_temp);
        kontainer = findViewById(R.id.detil_kontainer);
        detil_status = findViewById(R.id.detil_status);
        detil_layout_progress = findViewById(R.id.detil_layout_progress);
        progressBar = findViewById(R.id.detil_progressbar);

        ImageView action_share = findViewById(R.id.detil_action_share);
        action_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is title, category and date on separate lines; the body is not
                // included.
                String shareBody = berita.title + "\n" + berita.kategori + "\n" + berita.tanggal;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this article!");

                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });

        myViewPager = findViewById(R.id.detil_pager);

        // Sizes are known only after layout, so the split starts from the layout callback; the
        // listener stays attached and is called on later layout passes too.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Toolbar */
    private void setToolbar(String title) {
        // Translucent status bar from API 20 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.detil_toolbar);
        DprTextView textView_title = findViewById(R.id.detil_title);
        textView_title.setText(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        // An empty path keeps the layout's default header; a file that fails to load shows
        // background_home_header.
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(header);
        }

        // Below Lollipop the app bar padding is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.detil_appbar).setPadding(0, 0, 0, 0);
        }
    }

    /** Global layout listener - Load berita */
    @Override
    public void onGlobalLayout() {
        // After the first split sets numberOfPages, later layout passes do nothing here.
        if (numberOfPages <= 0) {
            showProgressbar();
            threadSplit = new Thread() {
                @Override
                public void run() {
                    while (splitArtikel) {
                        // Page text height is the pager height minus the status strip, e.g. 1200 -
                        // 100 = 1100 px; the page width is the measuring layout's width.
                        int textHeightMax = myViewPager.getHeight() - detil_status.getHeight();
                        // Bagi isi berita menjadi halaman-halaman lewat canvas
                        SplitTextCanvas stc = new SplitTextCanvas(DetilBerita4Activity.this, getReplaceTagImage(berita.isi).split(" "), linearLayout.getWidth(), textHeightMax);
                        // stc.draw is given a canvas backed by a fixed 300x300 bitmap, and
                        // getResult is read only after draw returns.
                        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        stc.draw(canvas);

                        kontenPage = stc.getResult();
                        // One extra page for the cover.
                        numberOfPages = kontenPage.size() + 1;

                        // Views may change only on the UI thread. If the worker loops again before
                        // this runnable runs, it splits again and queues another runnable; those
                        // later runnables find splitArtikel false, so sendFragment does nothing in
                        // them and only the progress views are hidden again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendFragment();
                                splitArtikel = false;
                                detil_layout_progress.setVisibility(View.GONE);
                                closeProgressbar();

                            }
                        });

                        // The 1 ms pause comes before splitArtikel is checked again.
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            threadSplit.start();
        }
    }

    /** Kirim konten ke fragment dan pasang ke adapter viewpager */
    private void sendFragment() {
        // Guards against a second install when several runnables were queued.
        if (splitArtikel) {
            // The title, category, date and cover image go to the cover page; the page list is
            // handed over by reference.
            myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), berita.title, berita.kategori, berita.tanggal, berita.gambar, kontenPage);
            myViewPager.setAdapter(myFragmentPagerAdapter);
            myViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Shown 1-based: the cover at position 0 reads as page 1 of numberOfPages.
                    textview_pagenumber.setText(getString(R.string.detil_pagenumber, position + 1, numberOfPages));
                    invalidateOptionsMenu();
                }
            });
            myFragmentPagerAdapter.notifyDataSetChanged();
            // The pager opens on the cover, so the counter starts at 1.
            textview_pagenumber.setText(getString(R.string.detil_pagenumber, 1, numberOfPages));

            closeProgressbar();
        }
    }

    /** Fragment adapter */
    private static class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        String title, category, date, imageCover;
        ArrayList<String> kontenPage;

        /**
         * Holds the cover fields and the page list; position 0 is the cover and each later
         * position i shows kontenPage entry i - 1.
         */
        public MyFragmentPagerAdapter(FragmentManager fm, String title, String category, String date, String imageCover, ArrayList<String> kontenPage) {
            super(fm);
            this.title = title;
            this.category = category;
            this.date = date;
            this.imageCover = imageCover;
            this.kontenPage = kontenPage;
        }

        @Override
        public Fragment getItem(int i) {
            // With 3 text pages, positions 1 to 3 read entries 0 to 2.
            if (i == 0) {
                return BeritaDetilSlideCoverFragment.newInstance(imageCover, category, title, date);
            } else {
                return BeritaDetilSlideFragment.newInstance(kontenPage.get(i - 1));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default result, under which existing pages stay in place when
            // notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Plus one for the cover, so an empty list still gives one page.
            return kontenPage.size() + 1;
        }
    }

    private void showProgressbar() {
        detil_layout_progress.setVisibility(View.VISIBLE);
        // A timed 1.5 s animation from 0 to 100 with deceleration; it does not follow how far the
        // split has got.
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void closeProgressbar() {
        // end() jumps the animation to its final value; showProgressbar must have run first, since
        // it creates animator.
        animator.end();
        detil_layout_progress.setVisibility(View.GONE);
        // The measuring layout, whose width set the page width, is hidden with the progress views.
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like back.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        realm.close();
    }

    public String getReplaceTagImage(String htmldata) {
        /**
         * Mengganti tag img pertama selama masih ada "<img" dengan penanda PREFIX_IMG + url gambar
         * (atau membuangnya bila tidak ada src http), lalu membuang sisa tag pendek
         * dan mengubah HTML menjadi teks biasa.
         */

        String newStringData = htmldata.replaceAll("&nbsp;", " ");
        // Each pass replaces the first img tag and loops while "<img" remains. Each pass
        // also drops &nbsp; and CRLF and turns &amp; into &.
        if (newStringData.contains("<img")) {
            // Got image
            while (newStringData.contains("<img")) {
                /** Data string HTML di bersihkan dulu dari yg tidak berguna */
                String newDataStringHTML = newStringData
                        .replaceAll("&nbsp;", "")
                        .replaceAll("&amp;", "&")
                        .replaceAll("\\r\\n", "");

                // The tag runs from "<img" to the first ">" after it, inclusive.
                int tagStart = newDataStringHTML.indexOf("<img");
                String imgTag = newDataStringHTML.substring(tagStart, newDataStringHTML.indexOf(">", tagStart) + 1);

                // Only a src starting with http yields an image marker; any other img tag is
                // dropped.
                if (imgTag.contains("src=\"http")) {
                    // Ambil url gambar dari atribut src, sampai tanda kutip penutupnya
                    String fileSRC = imgTag.substring(imgTag.indexOf("src=\"http"));
                    // fileSRC starts with src=" (5 characters), so index 5 is the first URL
                    // character and the URL ends at the next double quote.
                    String httpSRC = fileSRC.substring(5, fileSRC.indexOf("\"", 5));

                    // String.replace swaps every copy of this exact tag text at once.
                    newStringData = newDataStringHTML.replace(imgTag, " " + PREFIX_IMG + httpSRC + " ");
                } else {
                    // Not proper image
                    newStringData = newDataStringHTML.replace(imgTag, "");
                }
            }
        }

        // Removes only tags with at most one character between the brackets, such as <p> or <b>;
        // longer ones such as </p> or <br> are left for Html.fromHtml.
        String newText = newStringData.replaceAll("<(.?)\\>", "");

        // Html.fromHtml turns the remaining markup and entities into plain text.
        return Html.fromHtml(newText).toString();
    }

}
