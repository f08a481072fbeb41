/*
 * Shows the detail of either a news item (ModelBerita) or an activity item, depending on which
 * extra the launch intent carries. For a news item whose isi is null, onCreate fetches the body
 * through the XML API with RxJava: onNext copies fields into berita, and onCompleted renders them.
 * Otherwise the fields are rendered straight away. The share menu builds plain text from whichever
 * item is shown, and onDestroy cancels any pending request.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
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
import com.lanvenor.dpr_ri.view.widget.DprTextViewLight;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DetilBerita1Activity extends AppCompatActivity {

    /**
     * Each factory method sets exactly one of these two keys, and onCreate checks EXTRA_BERITA
     * first.
     */
    private static final String EXTRA_BERITA = "EXTRA_BERITA";
    private static final String EXTRA_KEGIATAN = "EXTRA_KEGIATAN";

    ImageView detil_berita_1_image;
    DprTextViewLight detil_berita_1_kategori;
    DprTextView detil_berita_1_tanggal;
    WebView detil_berita_1_isi_webview;
    DprTextViewLight detil_berita_1_title;

    ModelBerita berita;
    ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan;

    DPRApplication application;
    BaseAPI baseAPI;
    /**
     * The in-flight detail request, kept so that a new load or onDestroy can cancel it.
     */
    private Subscription subscription;

    public static Intent newIntent(Context context, ModelBerita berita) {
        Intent intent = new Intent(context, DetilBerita1Activity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BERITA, berita);
        return intent;
    }

    public static Intent newKegiatanIntent(Context context, ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan kegiatan) {
        Intent intent = new Intent(context, DetilBerita1Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEGIATAN, kegiatan);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_berita1);

        assignUIElements();

        application = DPRApplication.get(this);
        baseAPI = application.getBaseAPIXML();

        // mengecek berita atau kegiatan.
        berita = getIntent().getParcelableExtra(EXTRA_BERITA);

        // A null berita means the intent came from newKegiatanIntent.
        if (berita != null) {
            // berita.
            setToolbar(getResources().getString(R.string.berita));

            // A null isi means the item has no body text yet, so the full detail is fetched before
            // rendering.
            if (berita.isi == null) {
                // load berita detil
                loadBeritaDetil(berita.id);
            } else {
                // set data berita.
                setValueElements();
            }
        } else {
            // kegiatan
            setToolbar(getResources().getString(R.string.anggota_detil_item_kegiatan));
            // kegiatan is read only in this branch, so it stays null whenever berita is set;
            // onOptionsItemSelected relies on this split.
            kegiatan = getIntent().getParcelableExtra(EXTRA_KEGIATAN);
            setKegiatanValueElements();
        }
    }

    private void assignUIElements() {
        detil_berita_1_image = findViewById(R.id.detil_berita_1_image);
        detil_berita_1_kategori = findViewById(R.id.detil_berita_1_kategori);
        detil_berita_1_tanggal = findViewById(R.id.detil_berita_1_tanggal);
        detil_berita_1_title = findViewById(R.id.detil_berita_1_title);
        detil_berita_1_isi_webview = findViewById(R.id.detil_berita_1_isi_webview);
    }

    /**
     * Called directly from onCreate, or from onCompleted after the fetch has filled in berita's
     * fields.
     */
    private void setValueElements() {
        // The image is loaded only for a non-empty gambar; placeholder_large is shown if the load
        // fails.
        if (berita.gambar != null && !berita.gambar.equals("")) {
            Picasso.get()
                    .load(berita.gambar)
                    .error(R.drawable.placeholder_large)
                    .into(detil_berita_1_image);
        }

        detil_berita_1_kategori.setText(berita.kategori);
        // Converts "yyyy-MM-dd" to "dd-MM-yyyy", so "2019-03-05" becomes "05-03-2019". A date that
        // does not parse is not shown.
        SimpleDateFormat id_format_tanggal = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = id_format_tanggal.parse(berita.tanggal);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            SimpleDateFormat id_format_tanggal_indonesia = new SimpleDateFormat("dd-MM-yyyy");
            detil_berita_1_tanggal.setText(id_format_tanggal_indonesia.format(date));
        }
        detil_berita_1_title.setText(berita.title);

        // The body renders only when isi is set. After a failed fetch, onCompleted is never
        // called, so no body appears.
        if (berita.isi != null) {
            // Within this body rule the later font-family and font-size declarations override the
            // earlier ones, so the text renders in OpenSans at 11pt in grey.
            String html = "<html><style>" +
                    "body {" +
                    "   background: transparent;" +
                    "   font-family: 'feast';" +
                    "   font-size: medium;" +
                    "   text-align: left;" +
                    "   margin:0px;padding:0px;" +
                    "   font-family: 'OpenSans';" +
                    "   font-size: 11pt;" +
                    "   color:#9b9b9b ;}" +
                    "</style><body style=\"text-align:justify\">" + clearHTML(berita.isi) + "</body></Html>";
            // The asset base URL lets relative references, such as fonts, resolve into the app's
            // assets.
            detil_berita_1_isi_webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }
    }

    /**
     * Mirrors setValueElements for an activity item. The category view is hidden because this path
     * has no category to show, and the body is inserted without clearHTML.
     */
    private void setKegiatanValueElements() {
        if (kegiatan.foto != null && !kegiatan.foto.equals("")) {
            Picasso.get()
                    .load(kegiatan.foto)
                    .error(R.drawable.placeholder_large)
                    .into(detil_berita_1_image);
        }

        detil_berita_1_kategori.setVisibility(View.GONE);
        // Same conversion as for news items, for example "2019-03-05" becomes "05-03-2019"; an
        // unparsable date leaves the date view unchanged.
        SimpleDateFormat id_format_tanggal = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = id_format_tanggal.parse(kegiatan.tanggal);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            SimpleDateFormat id_format_tanggal_indonesia = new SimpleDateFormat("dd-MM-yyyy");
            detil_berita_1_tanggal.setText(id_format_tanggal_indonesia.format(date));
        }
        detil_berita_1_title.setText(kegiatan.judul);

        if (kegiatan.isi != null) {
            String html = "<html><style>" +
                    "body {" +
                    "   background: transparent;" +
                    "   font-family: 'feast';" +
                    "   font-size: medium;" +
                    "   text-align: left;" +
                    "   margin:0px;padding:0px;" +
                    "   font-family: 'OpenSans';" +
                    "   font-size: 11pt;" +
                    "   color:#9b9b9b ;}" +
                    "</style><body style=\"text-align:justify\">" + kegiatan.isi + "</body></Html>";
            detil_berita_1_isi_webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }
    }

    private void setToolbar(String title) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.detil_berita_1_toolbar);
        // The title is emptied before the toolbar becomes the action bar, so no title text is
        // shown.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppBarLayout appBarLayout = findViewById(R.id.detil_berita_1_appbar);
            appBarLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_share_white, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (id == R.id.action_menu_share) {
            // share
            String share = "";
            // For news the text is title, category and date on separate lines; for an activity
            // item it is title and date.
            if (berita != null) {
                share = berita.title + "\n" + berita.kategori + "\n" + berita.tanggal;
            } else {
                share = kegiatan.judul + "\n" + kegiatan.tanggal;
            }

            // Sends the text as plain text through the system chooser, so the user picks the
            // receiving app.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, share);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this article!");
            startActivity(Intent.createChooser(shareIntent, "Share"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // load berita
    private void loadBeritaDetil(String id) {
        // Any previous request is cancelled first so that two responses cannot both write into
        // berita.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        // subscribeOn runs the request on the application's scheduler, and observeOn delivers the
        // callbacks on the main thread so they can touch views.
        subscription = baseAPI.getBerita1(BaseAPI.GET_BERITA_1_METHOD, id, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLBerita1>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext has copied the fetched fields into berita, then
                        // renders them.
                        setValueElements();
                    }

                    @Override
                    public void onError(Throwable error) {
                        System.out.println(">> EROR BERITA DETIL");
                        error.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLBerita1 resultBerita) {
                        Gson gsonBerita = new Gson();
                        Type type = new TypeToken<XMLBerita1.XMLBeritaObject>() {
                        }.getType();
                        // The XML result carries a JSON string in response, which Gson parses into
                        // an XMLBeritaObject.
                        XMLBerita1.XMLBeritaObject result = gsonBerita.fromJson(resultBerita.getBerita1.response, type);

                        if (result != null) {
                            berita.tanggal = result.berita.tanggal;
                            berita.kategori = result.berita.kategori;
                            // When the body contains an <img tag, the helper's result is split:
                            // element 0 becomes gambar and element 1 becomes isi.
                            if (result.berita.isi.contains("<img")) {
                                String[] imageText = DPRHelper.getExtractFirstImageFromHTML(result.berita.isi);
                                berita.gambar = imageText[0];
                                berita.isi = imageText[1];
                            } else {
                                berita.isi = result.berita.isi;
                            }
                        }
                    }
                });
    }

    /**
     * The character class removes every single carriage return and line feed, so "a\r\nb" becomes
     * "ab" before the other patterns run.
     */
    private String clearHTML(String str) {
        Pattern pattern = Pattern.compile("[\\r\\n\\r\\n]");
        Matcher matcher = pattern.matcher(str);
        // The last pattern removes each exact <p style="text-align: justify;">&nbsp;</p>.
        str = matcher.replaceAll("").replaceAll("\\r\\n\\r\\n", "").replaceAll("<p style=\\\"text-align: justify;\\\">&nbsp;<\\/p>", "");
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops a late response from writing into this destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
