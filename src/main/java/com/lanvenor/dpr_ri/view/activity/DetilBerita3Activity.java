/*
 * Shows a news article, or a member's activity item converted into one, as a swipeable sequence of
 * text pages. onCreate reads the first Realm setting row, builds a ModelBerita from the intent
 * extras, fills a temporary cover layout and registers a global layout listener. On the first
 * layout pass a background thread reads the measured cover and pager heights, splits the article
 * text into page strings with SplitTextCanvas, and then posts to the UI thread to install a pager
 * whose first page is a cover fragment. Dots under the pager follow the selected page, and the
 * share menu sends title, category and date as plain text.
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
import android.view.Gravity;
import android.view.Menu;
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
import com.lanvenor.dpr_ri.view.fragment.BeritaDetil3SlideCoverFragment;
import com.lanvenor.dpr_ri.view.fragment.BeritaDetilSlideFragment;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.lanvenor.dpr_ri.view.widget.SplitTextCanvas;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own layout listener because page splitting needs real view sizes, which exist only
 * after layout.
 */
public class DetilBerita3Activity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String EXTRA_BERITA = "EXTRA_BERITA";
    private static final String EXTRA_KEGIATAN = "EXTRA_KEGIATAN";
    /**
     * getReplaceTagImage writes this in front of each image URL, so marker and URL form one word
     * when the text is split on spaces.
     */
    public static final String PREFIX_IMG = "#img=";


    private TextView[] pageDots;
    ModelSetting resultSetting;

    CoordinatorLayout kontainer;
    DprTextView detil_slide_cover_category, detil_slide_cover_title;
    ImageView detil_slide_cover_image;
    LinearLayout detil_dot_layout;
    ObjectAnimator animator;
    RelativeLayout detil_layout_progress;
    RelativeLayout detil_status_layout;
    LinearLayout detil_cover_temp;
    LinearLayout linearLayout;
    TextView textKonten;
    ProgressBar progressBar;
    /**
     * Stays 0 until the split thread sets it; any positive value stops later layout passes from
     * starting another split.
     */
    int numberOfPages = 0;
    Thread threadSplit;
    /**
     * Page texts from SplitTextCanvas, replaced wholesale by the split thread; the same list
     * object is handed to the adapter, where index 0 goes into the cover fragment.
     */
    ArrayList<String> kontenPage = new ArrayList<>();
    /**
     * Volatile because the UI thread clears it while the split thread polls it; it also gates
     * sendFragment so the pager is built once.
     */
    volatile boolean splitArtikel = true;

    MyFragmentPagerAdapter myFragmentPagerAdapter;
    ViewPager myViewPager;

    Realm realm;
    RealmConfiguration realmConfiguration;

    ModelBerita berita;
    ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan;


    public DetilBerita3Activity() {
    }

    /**
     * The article travels as a parcelable extra; FLAG_ACTIVITY_NEW_TASK allows starting from a
     * context that is not an activity.
     */
    public static Intent newIntent(Context context, ModelBerita modelItem) {
        Intent intent = new Intent(context, DetilBerita3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BERITA, modelItem);
        return intent;
    }

    /**
     * onCreate reads this extra only when EXTRA_BERITA is absent.
     */
    public static Intent newKegiatanIntent(Context context,
            ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan modelItem) {
        Intent intent = new Intent(context, DetilBerita3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEGIATAN, modelItem);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detil_berita3);

        // Default configuration; the instance stays open until onDestroy. resultSetting must be
        // loaded here because setToolbar reads headerImageLocal from it.
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();

        berita = getIntent().getParcelableExtra(EXTRA_BERITA);
        if(berita==null) {
            // Activity opened for a member's activity item: show it as an article
            kegiatan = getIntent().getParcelableExtra(EXTRA_KEGIATAN);
            setToolbar(getResources().getString(R.string.anggota_detil_item_kegiatan));
            // Copies the activity item into an article so the rest of the screen uses only berita;
            // the empty category makes the cover category read just "/".
            berita = new ModelBerita();
            berita.title = kegiatan.judul;
            berita.gambar = kegiatan.foto;
            berita.tanggal = kegiatan.tanggal;
            berita.isi = kegiatan.isi;
            berita.kategori = "";
        } else {
            setToolbar(getResources().getString(R.string.berita));
        }
        // Must be true before the first layout pass: it keeps the split loop running and lets
        // sendFragment build the pager.
        splitArtikel  = true;

        assignUIElements();
    }

    /**
     * Cover views live inside detil_cover_temp, a temporary cover whose measured heights feed the
     * page split; the listener is added last, after the cover text is set.
     */
    private void assignUIElements() {
        linearLayout = findViewById(R.id.detil_slide_temp);
        detil_cover_temp =findViewById(R.id.detil_cover_temp);
        kontainer = findViewById(R.id.detil_kontainer);
        detil_status_layout = findViewById(R.id.detil_status);
        detil_dot_layout = findViewById(R.id.detil_dot_layout);
        detil_layout_progress = findViewById(R.id.detil_layout_progress);
        detil_layout_progress.setVisibility(View.GONE);
        progressBar = findViewById(R.id.detil_progressbar);

        myViewPager = findViewById(R.id.detil_pager);

        detil_slide_cover_title = detil_cover_temp.findViewById(R.id.detil_slide_cover_title);
        detil_slide_cover_category = detil_cover_temp.findViewById(R.id.detil_slide_cover_category);
        DprTextView detil_slide_cover_date = detil_cover_temp.findViewById(R.id.detil_slide_cover_date);
        detil_slide_cover_image = detil_cover_temp.findViewById(R.id.detil_slide_cover_image);

        if(berita!=null) {
            detil_slide_cover_title.setText(berita.title);
            detil_slide_cover_category.setText(berita.kategori+"/");
            detil_slide_cover_date.setText(berita.tanggal);
            if(berita.gambar!=null)
                Picasso.get().load(berita.gambar.replaceAll("\\\\","")).error(R.drawable.placeholder_large).into(detil_slide_cover_image);
            else
                detil_slide_cover_image.setVisibility(View.GONE);
        } else {
            detil_slide_cover_title.setText(kegiatan.judul);
            detil_slide_cover_category.setVisibility(View.GONE);
            detil_slide_cover_date.setText(kegiatan.tanggal);
            if(kegiatan.foto!=null)
                Picasso.get().load(kegiatan.foto.replaceAll("\\\\","")).error(R.drawable.placeholder_large).into(detil_slide_cover_image);
            else
                detil_slide_cover_image.setVisibility(View.GONE);
        }

        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Makes the status bar translucent above KitKat, shows the title, and loads the header from a
     * local file only when the setting holds a non-empty path; needs resultSetting to be non-null.
     */
    private void setToolbar(String title) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // status
        }

        Toolbar toolbar = findViewById(R.id.detil_toolbar);

        DprTextView detil_title = findViewById(R.id.detil_title);
        detil_title.setText(title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView headerImg = findViewById(R.id.header);
        if(!resultSetting.headerImageLocal.equals(""))
            Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(headerImg);

        // Below Lollipop the app bar padding is cleared to zero.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppBarLayout appbar = findViewById(R.id.detil_appbar);
            appbar.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Runs on every layout pass because the listener is never removed; the numberOfPages check is
     * what keeps it from splitting again.
     */
    @Override
    public void onGlobalLayout() {
        if(numberOfPages<=0) {
            showProgressbar();
            // Split the article text into pages that fit the pager, off the UI thread
            threadSplit = new Thread() {
                @Override
                public void run() {
                    while (splitArtikel) {
                        // Space for page text: pager height minus the dot status area.
                        int heightPager =
                                myViewPager.getHeight()
                                        -
                                        detil_status_layout.getHeight()
                                ;
                        // Space taken by the cover on the first page plus 50 pixels, e.g. title
                        // 120, category 40 and image 400 give 610; a hidden image adds 0.
                        int heightCover =
                                detil_slide_cover_title.getHeight() + detil_slide_cover_category.getHeight()
                                        + detil_slide_cover_image.getHeight()
                                         +50
                                ;
                        // Words come from splitting on single spaces, so each image marker from
                        // getReplaceTagImage arrives as one word.
                        SplitTextCanvas splitTxt = new SplitTextCanvas(
                                DetilBerita3Activity.this,
                                getReplaceTagImage(berita.isi).split(" "),
                                linearLayout.getWidth(),
                                heightPager,
                                heightCover
                        );
                        // The page list is read from getResult only after draw has run on this
                        // throwaway 300x300 canvas.
                        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        splitTxt.draw(canvas);
                        kontenPage = splitTxt.getResult();
                        // One more than the page count, e.g. 4 pages give 5.
                        numberOfPages = kontenPage.size() + 1;
                        // The loop can repeat before this runnable runs and post more of them;
                        // only the first builds the pager, since it clears splitArtikel right
                        // after sendFragment.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendFragment();
                                splitArtikel = false;
                                detil_layout_progress.setVisibility(View.GONE);
                                closeProgressbar();
                            }
                        });
                        try {
                            // Short pause between polls of splitArtikel.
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

    /**
     * Does nothing once splitArtikel is false; otherwise it hides the temporary cover and text
     * layout, shows dots starting at page 0 and installs the adapter over kontenPage.
     */
    private void sendFragment() {
        if (splitArtikel) {
            setPagerDots(0);
            detil_cover_temp.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            myFragmentPagerAdapter =  new MyFragmentPagerAdapter(
                    getSupportFragmentManager(),
                    berita.title,
                    berita.kategori,
                    berita.tanggal,
                    berita.gambar,
                    kontenPage
            );
            myViewPager.setAdapter(myFragmentPagerAdapter);
            // Each page change rebuilds the options menu and moves the active dot.
            myViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    invalidateOptionsMenu();
                    setPagerDots(position);
                }
            });
            myFragmentPagerAdapter.notifyDataSetChanged();

            closeProgressbar();
        }
    }

    /**
     * Static so it holds no reference to the activity; the page count equals the list size, with
     * the cover fragment taking index 0 and its text, so an empty list gives no pages.
     */
    private static class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> kontenPage = new ArrayList<>();
        String title;
        String category;
        String date;
        String imageCover;
        public MyFragmentPagerAdapter(FragmentManager fragmentManager,
                                      String title,
                                      String category,
                                      String date,
                                      String imageCover,
                                      ArrayList<String> kontenPage) {
            super(fragmentManager);
            this.title = title;
            this.category = category;
            this.date = date;
            this.imageCover= imageCover;
            this.kontenPage = kontenPage;
        }
        @Override
        public Fragment getItem(int index) {
            if(index==0) {
                return BeritaDetil3SlideCoverFragment.newInstance(imageCover, category, title, date, kontenPage.get(0));
            } else {
                return BeritaDetilSlideFragment.newInstance(kontenPage.get(index));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return kontenPage.size();
        }

    }

    /**
     * A fixed 1500 ms decelerating sweep from 0 to 100, not tied to how far the split has got.
     */
    private void showProgressbar() {
        detil_layout_progress.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Must follow showProgressbar, which creates animator; end() jumps the bar to 100 before the
     * layouts are hidden.
     */
    private void closeProgressbar() {
        animator.end();
        detil_layout_progress.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds every dot on each call, one per page in kontenPage; position must be below that
     * count.
     */
    private void setPagerDots(int position) {
        pageDots = new TextView[kontenPage.size()];

        int colorActive = getResources().getColor(R.color.colorPrimary);
        int colorGray = getResources().getColor(R.color.colorGrayPagerDot);

        detil_dot_layout.removeAllViews();
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = new TextView(this);
            // Every dot but the last gets a 3 pixel right margin.
            if(i<pageDots.length-1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, 0, 3, 0);
                pageDots[i].setLayoutParams(params);
            }
            pageDots[i].setGravity(Gravity.CENTER_VERTICAL);
            pageDots[i].setWidth(20);
            pageDots[i].setHeight(20);
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                pageDots[i].setBackground(getResources().getDrawable(R.drawable.circle_grey));
            else
                pageDots[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_grey));

            detil_dot_layout.addView(pageDots[i]);
        }

        // All dots start grey, then the selected one gets the filled circle; the length check
        // covers an empty page list.
        if (pageDots.length > 0) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                pageDots[position].setBackground(getResources().getDrawable(R.drawable.circle));
            else
                pageDots[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.circle));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_menu_share:
                // Title, category and date go on separate lines; for an activity item the category
                // line is empty.
                String shareBody = berita.title + "\n" + berita.kategori + "\n" + berita.tanggal;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this article!");
                startActivity(Intent.createChooser(sharingIntent, "Share"));

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; resultSetting came from it and is not used after
        // this.
        realm.close();
    }

    // Replaces image tags with PREFIX_IMG markers holding their URL and strips the remaining HTML
    public String getReplaceTagImage(String content) {
        String contentImg = content.replaceAll("&nbsp;"," ");
        if(contentImg.contains("<img")) {
            // Each pass replaces the first img tag, and the loop ends only when no "<img" text remains.
            while(contentImg.contains("<img")){
                // Removes &nbsp;, turns &amp; into & and drops CRLF pairs before each search for a
                // tag.
                contentImg = contentImg.replaceAll("&nbsp;","").replaceAll("&amp;","&").replaceAll("\\r\\n","");
                int tagStart = contentImg.indexOf("<img");
                // The tag runs from "<img" to the first ">" after it.
                String imgTag = contentImg.substring(tagStart, contentImg.indexOf(">", tagStart) + 1);
                if(imgTag.contains("src=\"http")) {
                    // The URL runs from "http" up to the closing quote of src.
                    String imgs = imgTag.substring(imgTag.indexOf("src=\"http"));
                    // imgs starts with src=", so index 5 is the first letter of http.
                    String imgUrl = imgs.substring(5, imgs.indexOf("\"", 5));
                    // The tag becomes the marker between spaces, which the split in
                    // onGlobalLayout depends on.
                    contentImg = contentImg.replace(imgTag, " " + PREFIX_IMG +imgUrl+" ");
                } else {
                    // Image tags without a src that starts with http are dropped entirely.
                    contentImg = contentImg.replace(imgTag, "");
                }
            }
        }
        // The regex removes only tags with at most one character inside, such as <p> or <b>;
        // Html.fromHtml then handles the remaining markup and entities.
        return Html.fromHtml(contentImg.replaceAll("<(.?)\\>","")).toString();
    }
}
