/*
 * Shows one news item or one member activity on a detail screen with a collapsing toolbar, a
 * header image, a date and an HTML body. Callers build the Intent with newIntent or
 * newKegiatanIntent. onCreate looks for the news extra first and uses the activity extra only when
 * the news extra is absent. A news item with no body is fetched through the XML API, and the
 * parsed result is written back onto the same ModelBerita before the screen is filled. Whichever
 * model is non-null decides what the share button sends, and the single request subscription is
 * cancelled in onDestroy.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.xml.XMLBerita1;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DetilBerita2Activity extends AppCompatActivity {

    /**
     * Intent extra keys. onCreate checks EXTRA_BERITA first, so EXTRA_KEGIATAN is read only when
     * no news item was passed.
     */
    private static final String EXTRA_BERITA =  "EXTRA_BERITA";
    private static final String EXTRA_KEGIATAN =  "EXTRA_KEGIATAN";

    DPRApplication application;
    BaseAPI baseAPI;

    /**
     * Non-null only when opened through newIntent. loadBeritaDetil's callback also changes its
     * fields in place.
     */
    ModelBerita berita;
    /**
     * Used only when berita is null, both for display and for the share text.
     */
    ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan;


    AppBarLayout appBarLayout;
    DprTextView titlePin;
    CollapsingToolbarLayout detil_berita_2_collapsing_toolbar;
    Toolbar detil_berita_2_toolbar_pin;
    ImageView detil_berita_2_image;
    DprTextView detil_berita_2_title;
    DprTextView detil_berita_2_kategori;
    DprTextView detil_berita_2_tanggal;

    WebView detil_berita_2_isi_webview;
    ImageView detil_berita_2_share;

    /**
     * The detail request that is in flight, kept so it can be cancelled before a new request or
     * when the activity is destroyed.
     */
    private Subscription subscription;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this Intent be started from a Context that is not an Activity.
     * The model is read back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, ModelBerita berita) {
        Intent i = new Intent(context, DetilBerita2Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_BERITA, berita);
        return i;
    }

    /**
     * Puts only the activity extra in the Intent, so berita stays null in onCreate and the
     * kegiatan branch runs.
     */
    public static Intent newKegiatanIntent(Context context,
            ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan) {
        Intent i = new Intent(context, DetilBerita2Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_KEGIATAN, kegiatan);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_berita2);

        application = DPRApplication.get(this);
        // The XML client that loadBeritaDetil calls.
        baseAPI = application.getBaseAPIXML();

        berita = getIntent().getParcelableExtra(EXTRA_BERITA);

        // Views must be bound before setToolbar and the value setters touch them.
        assignUIElements();
        if(berita != null) {
            setToolbar(berita.title);
            // With a null body, only the toolbar title is set for now. setValueElements runs
            // later, from the request's onCompleted.
            if (berita.isi == null) {
                loadBeritaDetil(berita.id);
            } else {
                setValueElements();
            }
        } else {
            // This branch expects the Intent to come from newKegiatanIntent.
            kegiatan = getIntent().getParcelableExtra(EXTRA_KEGIATAN);
            setToolbar(kegiatan.judul);
            setKegiatanValueElements();
        }

    }



    private void assignUIElements() {
        appBarLayout = findViewById(R.id.detil_berita_2_app_bar);
        titlePin = findViewById(R.id.detil_berita_2_title_pin);
        detil_berita_2_collapsing_toolbar = findViewById(R.id.detil_berita_2_collapsing_toolbar);
        detil_berita_2_toolbar_pin = findViewById(R.id.detil_berita_2_toolbar_pin);
        detil_berita_2_image = findViewById(R.id.detil_berita_2_image);
        detil_berita_2_title = findViewById(R.id.detil_berita_2_title);
        detil_berita_2_kategori = findViewById(R.id.detil_berita_2_kategori);
        detil_berita_2_tanggal = findViewById(R.id.detil_berita_2_tanggal);
        detil_berita_2_isi_webview = findViewById(R.id.detil_berita_2_isi_webview);

        detil_berita_2_share = findViewById(R.id.detil_berita_2_share);
        detil_berita_2_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same null check as onCreate, so it shares whichever model is on
                // screen. The activity text has no category line, and the date is the raw tanggal
                // string, not the reformatted one.
                String shareBody = (berita != null)
                ? berita.title + "\n" + berita.kategori + "\n" + berita.tanggal
                        : kegiatan.judul + "\n" + kegiatan.tanggal;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this article!");
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });
    }

    private void setToolbar(String title) {
        // KITKAT is API 19, so the translucent status bar is set only on API 20 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        /* Pecah titlepin */
        detil_berita_2_collapsing_toolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        /* Blur Background */
        detil_berita_2_collapsing_toolbar.setContentScrimColor(getResources().getColor(R.color.colorBlackOverlay));
        /* Status Bar Loh ini */
        detil_berita_2_collapsing_toolbar.setStatusBarScrimColor(getResources().getColor(R.color.colorBlackOverlay));

        /* Set Title Pin */
        titlePin.setVisibility(View.GONE);
        // titlePin starts hidden and is shown by the offset listener below only when the bar is
        // fully collapsed.
        titlePin.setText(title);
        // An empty collapsing title leaves titlePin as the only title in the toolbar.
        detil_berita_2_collapsing_toolbar.setTitle(""); // Kosong Collapsingnya

        setSupportActionBar(detil_berita_2_toolbar_pin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Handling Scroll
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether titlePin is visible, so GONE is set only on the first offset
            // after leaving the collapsed state.
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read once, on the first callback. verticalOffset runs from 0
                // (expanded) to minus the range (collapsed). With a range of 300, an offset of
                // -300 gives 0 and shows the pin, and a later -299 hides it.
                if (scrollRange == -1)
                    scrollRange = appBarLayout.getTotalScrollRange();

                if (scrollRange + verticalOffset == 0) {
                    titlePin.setVisibility(View.VISIBLE);
                    isShow = true;
                } else if (isShow) {
                    titlePin.setVisibility(View.GONE);
                    isShow = false;
                }
            }
        });
    }

    /**
     * Fills the views from berita, which must be non-null. With a null or empty gambar, no image
     * is loaded and the layout's own image stays.
     */
    private void setValueElements() {
        // Gambar yang besar
        if(berita.gambar != null && !berita.gambar.equals("")) {
            Picasso.get().load(berita.gambar)
                    .error(R.drawable.placeholder_large)
                    .into(detil_berita_2_image);
        }

        detil_berita_2_title.setText(berita.title);
        detil_berita_2_kategori.setText(berita.kategori);
        // Turns a year-month-day string into day-month-year. If parsing fails, the date view keeps
        // its layout text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = dateFormat.parse(berita.tanggal);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            String fixedTanggal = new SimpleDateFormat("dd-MM-yyyy").format(date);
            detil_berita_2_tanggal.setText(fixedTanggal);
        }

        if(berita.isi != null) {
            /* Formatting WebView */
            String mystyle = "<html><style>" +
                    "@font-face {    font-family: 'feast';    src: url('fonts/OpenSans-Regular.ttf');    font-size: 15pt;}body {   background: transparent;   font-family: 'feast';   font-size: medium;   text-align: left;   margin:0px;padding:0px;   color:#9b9b9b;}</style><body style=\"text-align:justify\">";
            String mypost = "</body></Html>";
            String formattedString = mystyle + berita.isi + mypost;
            detil_berita_2_isi_webview.loadDataWithBaseURL("file:///android_asset/", formattedString, "text/html", "utf-8", null); // UTF-8
        }
    }

    /**
     * Does the same as setValueElements but from kegiatan. The category view is hidden because
     * this model supplies no category.
     */
    private void setKegiatanValueElements() {
        // Gambar yang besar
        if(kegiatan.foto != null && !kegiatan.foto.equals("")) {
            Picasso.get().load(kegiatan.foto)
                    .error(R.drawable.placeholder_large)
                    .into(detil_berita_2_image);
        }

        detil_berita_2_title.setText(kegiatan.judul);
        detil_berita_2_kategori.setVisibility(View.GONE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = dateFormat.parse(kegiatan.tanggal);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            String fixedTanggal = new SimpleDateFormat("dd-MM-yyyy").format(date);
            detil_berita_2_tanggal.setText(fixedTanggal);
        }

        if(kegiatan.isi != null) {
            /* Formatting WebView */
            String mystyle = "<html><style>" +
                    "@font-face {    font-family: 'feast';    src: url('fonts/OpenSans-Regular.ttf');    font-size: 15pt;}body {   background: transparent;   font-family: 'feast';   font-size: medium;   text-align: left;   margin:0px;padding:0px;   color:#9b9b9b;}</style><body style=\"text-align:justify\">";
            String mypost = "</body></Html>";
            String formattedString = mystyle + kegiatan.isi + mypost;
            detil_berita_2_isi_webview.loadDataWithBaseURL("file:///android_asset/", formattedString, "text/html", "utf-8", null); // UTF-8
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so that onCompleted cannot fill views of a destroyed activity.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    private void loadBeritaDetil(String idBerita) {
        // Cancels any earlier request so that only one set of callbacks writes into berita.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        // The request runs on the application's scheduler. Results are delivered on the main
        // thread, so the callbacks may touch views directly.
        subscription = baseAPI.getBerita1(BaseAPI.GET_BERITA_1_METHOD, idBerita, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLBerita1>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext has updated berita. On error it is not called, and the
                        // screen shows only the toolbar title.
                        setValueElements();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, with no retry and no message to the user.
                        System.out.println(">> EROR BERITA DETIL");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLBerita1 xmlBerita1) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<XMLBerita1.XMLBeritaObject>(){}.getType();
                        // The XML reply carries a JSON string in response, which Gson parses into
                        // XMLBeritaObject.
                        XMLBerita1.XMLBeritaObject value = gson.fromJson(xmlBerita1.getBerita1.response, type);

                        // Only tanggal, kategori, isi and possibly gambar are overwritten. The
                        // title and id passed in by the caller are kept.
                        if (value != null) {
                            berita.tanggal = value.berita.tanggal;
                            berita.kategori = value.berita.kategori;

                            // When the body contains an img tag, the helper's array supplies index
                            // 0 as the header image URL and index 1 as the body to display.
                            if (value.berita.isi.contains("<img")) {
                                String[] extractHTML = DPRHelper.getExtractFirstImageFromHTML(value.berita.isi);
                                berita.gambar = extractHTML[0];
                                berita.isi = extractHTML[1];
                            } else {
                                berita.isi = value.berita.isi;
                            }
                        }
                    }
                });
    }
}
