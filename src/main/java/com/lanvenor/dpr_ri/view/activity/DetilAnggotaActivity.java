/*
 * Shows the detail screen for the ModelAnggota passed in through the Intent. onCreate first fills
 * the header fields from that parcelled object, then requests fuller data by its id through the
 * XML BaseAPI on an Rx scheduler. In onNext, Gson and a set of nested deserializers parse the
 * result's getDataAnggota.response string into ModelAnggotaDetail. That object fills the birth
 * line and the history sections, and decides whether the two buttons that open further screens are
 * visible. A progress animation runs during the request, and the content container and a not-found
 * label swap visibility depending on the outcome; the Realm opened for the header setting and the
 * pending subscription are both released in onDestroy.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLAnggotaDetil;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DetilAnggotaActivity extends AppCompatActivity {

    /**
     * Key under which newIntent stores the parcelled ModelAnggota and onCreate reads it back, so
     * both sides must use this same constant.
     */
    private static final String EXTRA_ANGGOTA = "anggota";

    /**
     * First ModelSetting row from Realm; setToolbar reads its headerImageLocal, so a setting row
     * has to exist before this screen is opened.
     */
    ModelSetting resultSetting;
    Realm realm;
    RealmConfiguration realmConfiguration;
    LinearLayout detil_anggota_container;
    private BaseAPI anggotaAPIXML;
    /**
     * Handle for the in-flight detail request: loadDataAnggota cancels an earlier one before
     * starting again, and onDestroy cancels it so no callback reaches the views after the screen
     * is gone.
     */
    private Subscription subscriptioDataAnggota;
    /**
     * Each *_kontainer wraps a whole section, while the matching layout below receives the rows;
     * setRiwayatValues hides the wrapper for an empty list and appends rows to the inner layout
     * otherwise.
     */
    LinearLayout detil_anggota_pendidikan_kontainer, detil_anggota_pekerjaan_kontainer,
            detil_anggota_organisasi_kontainer, detil_anggota_pergerakan_kontainer,
            detil_anggota_penghargaan_kontainer, detil_anggota_kunjungan_luar_negeri_kontainer;
    LinearLayout detil_anggota_pendidikan, detil_anggota_pekerjaan, detil_anggota_organisasi,
            detil_anggota_pergerakan, detil_anggota_penghargaan, detil_anggota_kunjungan_luar_negeri;

    Button profilSingkat, kegiatan;

    DprTextView detil_anggota_agama;

    /**
     * Created by showProgressbar and ended by closeProgressbar, so showProgressbar must run before
     * any close; assignUIElements makes sure it does.
     */
    ObjectAnimator animator;

    private ModelAnggota anggota;
    /**
     * Starts as an empty placeholder and is replaced by the parsed result in onNext; the button
     * listeners read whichever instance is current when they are clicked.
     */
    private ModelAnggotaDetail anggotaDetail;

    DPRApplication application;
    ProgressBar progressBar;
    ImageView detil_anggota_image;
    DprTextView
            detil_anggota_no_anggota,
            detil_anggota_nama,
            detil_anggota_fraksi,
            detil_anggota_dapil,
            detil_anggota_ttl,
            detil_anggota__not_found;

    public static Intent newIntent(Context context, ModelAnggota anggota) {
        Intent intent = new Intent(context, DetilAnggotaActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ANGGOTA, anggota);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_anggota);

        // Opens the default Realm; the instance is kept in a field so onDestroy can close it.
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // Order matters: setToolbar needs resultSetting, and assignUIElements must bind the views
        // and start the animation before setUIElementsValueLocal and loadDataAnggota use them.
        setToolbar();
        assignUIElements();

        anggotaDetail = new ModelAnggotaDetail(this);
        anggotaDetail.setContext(this);

        // Expects to be started through newIntent, since the lines below dereference anggota
        // without a null check.
        anggota = getIntent().getParcelableExtra(EXTRA_ANGGOTA);
        setUIElementsValueLocal();

        application = DPRApplication.get(this);
        anggotaAPIXML = application.getBaseAPIXML();
        // Starts the network load while the views already show the locally known values.
        loadDataAnggota(anggota.id);
    }

    private void setToolbar() {
        // Above KitKat the status bar is made translucent, so the layout can draw beneath it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Toolbar toolbar = findViewById(R.id.detil_anggota_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView header = findViewById(R.id.header);
        // An empty path keeps the layout's header; otherwise the local file is loaded, falling
        // back to background_home_header if it cannot be decoded.
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get().load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.detil_anggota_appbar).setPadding(0, 0, 0, 0);
    }

    private void assignUIElements() {
        detil_anggota_container = findViewById(R.id.detil_anggota_container);
        progressBar = findViewById(R.id.detil_anggota_progressbar);
        detil_anggota__not_found = findViewById(R.id.detil_anggota__not_found);
        // Called here so the animation runs from the moment the views exist and animator is
        // non-null before any closeProgressbar call.
        showProgressbar();

        detil_anggota_image = findViewById(R.id.detil_anggota_image);
        detil_anggota_no_anggota = findViewById(R.id.detil_anggota_no_anggota);
        detil_anggota_nama = findViewById(R.id.detil_anggota_nama);
        detil_anggota_fraksi = findViewById(R.id.detil_anggota_fraksi);
        detil_anggota_dapil = findViewById(R.id.detil_anggota_dapil);
        detil_anggota_ttl = findViewById(R.id.detil_anggota_ttl);
        detil_anggota_agama = findViewById(R.id.detil_anggota_agama);

        detil_anggota_pendidikan_kontainer = findViewById(R.id.detil_anggota_pendidikan_kontainer);
        detil_anggota_pekerjaan_kontainer = findViewById(R.id.detil_anggota_pekerjaan_kontainer);
        detil_anggota_organisasi_kontainer = findViewById(R.id.detil_anggota_organisasi_kontainer);
        detil_anggota_pergerakan_kontainer = findViewById(R.id.detil_anggota_pergerakan_kontainer);
        detil_anggota_penghargaan_kontainer = findViewById(R.id.detil_anggota_penghargaan_kontainer);
        detil_anggota_kunjungan_luar_negeri_kontainer = findViewById(R.id.detil_anggota_kunjungan_luar_negeri_kontainer);

        detil_anggota_pendidikan = findViewById(R.id.detil_anggota_pendidikan);
        detil_anggota_pekerjaan = findViewById(R.id.detil_anggota_pekerjaan);
        detil_anggota_organisasi = findViewById(R.id.detil_anggota_organisasi);
        detil_anggota_pergerakan = findViewById(R.id.detil_anggota_pergerakan);
        detil_anggota_penghargaan = findViewById(R.id.detil_anggota_penghargaan);
        detil_anggota_kunjungan_luar_negeri = findViewById(R.id.detil_anggota_kunjungan_luar_negeri);

        profilSingkat = findViewById(R.id.detil_anggota_profil_singkat);
        profilSingkat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // profil is read at click time, so this opens the parsed profile rather than the
                // placeholder's.
                startActivity(DetilAnggotaProfilActivity.
                        newIntent(DetilAnggotaActivity.this,
                                anggota.nama,
                                anggotaDetail.profil));
            }
        });
        // Stays hidden until setUIElementsValueAPI finds profile text left after stripping markup.
        profilSingkat.setVisibility(View.GONE);

        kegiatan = findViewById(R.id.detil_anggota_kegiatan);
        kegiatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes kegiatan.item, which setUIElementsValueAPI only exposes when it is
                // non-null and non-empty.
                startActivity(DetilAnggotaKegiatanActivity.
                        newIntent(DetilAnggotaActivity.this,
                                anggotaDetail.kegiatan.item));
            }
        });
        kegiatan.setVisibility(View.GONE);
    }

    private void setUIElementsValueLocal() {
        // A null foto hides the image; a non-empty foto clears the background and loads the URL
        // with placeholder_anggota on error; an empty foto leaves the view as the layout defines
        // it.
        if (anggota.foto != null) {
            if (!anggota.foto.equals("") || !anggota.foto.isEmpty()) {
                detil_anggota_image.setBackgroundDrawable(null);
                detil_anggota_image.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(anggota.foto)
                        .error(R.drawable.placeholder_anggota)
                        .into(detil_anggota_image);
            }
        } else {
            detil_anggota_image.setVisibility(View.GONE);
        }
        // These fields come from the parcelled object and are visible before the network response
        // arrives.
        detil_anggota_no_anggota.setText(anggota.noAnggota);
        detil_anggota_nama.setText(anggota.nama);
        detil_anggota_fraksi.setText(anggota.fraksi);
        detil_anggota_dapil.setText(anggota.dapil);

    }

    private void setUIElementsValueAPI() {

        // Language code "in" with country ID makes the output format use Indonesian month names.
        Locale indonesia = new Locale("in", "ID");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // A tanggalLahir in yyyy-MM-dd form is reparsed and written as two-digit day, full
            // month name and year after tempatLahir and a comma. On ParseException the birth line
            // keeps its layout text, and the rest of the method still runs.
            Date date = simpleDateFormat.parse(anggotaDetail.tanggalLahir);

            SimpleDateFormat modifiedFormat = new SimpleDateFormat("dd MMMM yyyy", indonesia);
            detil_anggota_ttl.setText(anggotaDetail.tempatLahir + ", " + modifiedFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        detil_anggota_agama.setText(anggotaDetail.agama);

        // Each history section is hidden when its string list is empty; otherwise it gets one text
        // row per entry, in list order.
        setRiwayatValues(detil_anggota_pendidikan_kontainer, detil_anggota_pendidikan, anggotaDetail.pendidikan.getItemString());
        setRiwayatValues(detil_anggota_pekerjaan_kontainer, detil_anggota_pekerjaan, anggotaDetail.pekerjaan.getItemString());
        setRiwayatValues(detil_anggota_organisasi_kontainer, detil_anggota_organisasi, anggotaDetail.organisasi.getItemString());
        setRiwayatValues(detil_anggota_pergerakan_kontainer, detil_anggota_pergerakan, anggotaDetail.pergerakan.getItemString());
        setRiwayatValues(detil_anggota_penghargaan_kontainer, detil_anggota_penghargaan, anggotaDetail.penghargaan.getItemString());
        setRiwayatValues(detil_anggota_kunjungan_luar_negeri_kontainer, detil_anggota_kunjungan_luar_negeri, anggotaDetail.kunjunganLuarNegeri.getItemString());

        // A null profil hides the button before the stripping helper can be called on it.
        if (anggotaDetail.profil == null)
            profilSingkat.setVisibility(View.GONE);
        else {
            // Whether the profile has content is judged after stripping markup. For example,
            // "<p>&nbsp;</p>" becomes "", which hides the button.
            if (getProfilString(anggotaDetail.profil).equals(""))
                profilSingkat.setVisibility(View.GONE);
            else
                profilSingkat.setVisibility(View.VISIBLE);
        }

        // The button is shown only when kegiatan and its item list are both non-null and the list
        // has at least one entry, which also keeps the listener from passing a null list.
        if (anggotaDetail.kegiatan == null)
            kegiatan.setVisibility(View.GONE);
        else {
            if (anggotaDetail.kegiatan.item == null) {
                kegiatan.setVisibility(View.GONE);
            } else {
                if (anggotaDetail.kegiatan.item.isEmpty())
                    kegiatan.setVisibility(View.GONE);
                else
                    kegiatan.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Rows are appended without removing the layout's existing children, so each call adds to
     * whatever is already there.
     */
    private void setRiwayatValues(LinearLayout kontainer, LinearLayout layout, ArrayList<String> list) {

        if (list.size() > 0) {
            kontainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                DprTextView tv = new DprTextView(this);
                // getDimension already returns pixels, hence COMPLEX_UNIT_PX, so the size is not
                // scaled a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.detil_anggota_content_size));
                tv.setTextColor(getResources().getColor(R.color.colorGray));
                tv.setText(list.get(i));
                layout.addView(tv);
            }
        } else {
            kontainer.setVisibility(View.GONE);
        }
    }

    private void loadDataAnggota(String id) {

        System.out.println(">> LOAD DATA ANGGOTA ID = " + id);

        // The animation restarts only if the bar had been hidden, so loading while it still runs
        // does not reset it.
        if (progressBar.getVisibility() == View.GONE)
            showProgressbar();

        // Cancels an earlier request that is still running, so only one response can update the
        // views.
        if (subscriptioDataAnggota != null && !subscriptioDataAnggota.isUnsubscribed()) {
            subscriptioDataAnggota.unsubscribe();
            subscriptioDataAnggota = null;
        }

        // The request runs on the application's default subscribe scheduler, and its callbacks are
        // delivered on the main thread because they touch views.
        subscriptioDataAnggota = anggotaAPIXML
                .getDetailAnggota(
                        BaseAPI.GET_DETAIL_ANGGOTA_METHOD,
                        id,
                        BaseAPI.TIPE
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLAnggotaDetil>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava onCompleted follows onNext only after success; the error path
                        // closes the progress bar itself.
                        closeProgressbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the stream swaps the content for the not-found label.
                        closeProgressbar();
                        detil_anggota_container.setVisibility(View.GONE);
                        detil_anggota__not_found.setVisibility(View.VISIBLE);

                        // Logs the id and each stack frame to standard output before the normal
                        // stack trace.
                        System.out.println(">> EROR DETIL ANGGOTA ID= " + anggota.id);
                        StackTraceElement traces[] = e.getStackTrace();
                        for (int i = 0; i < traces.length; i++)
                            System.out.println(">> " + traces[i].toString());

                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLAnggotaDetil results) {

                        // A fresh Gson is built for each response. It registers custom
                        // deserializers for the detail object, for each history item wrapper and
                        // for each nested entry type; a type with no registered adapter falls back
                        // to Gson's reflection.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPendidikanItem.class,
                                new ModelAnggotaDetail.PendidikanDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPekerjaanItem.class,
                                new ModelAnggotaDetail.PekerjaanDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailOrganisasiItem.class,
                                new ModelAnggotaDetail.OrganisasiDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPergerakanItem.class,
                                new ModelAnggotaDetail.PergerakanDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPenghargaanItem.class,
                                new ModelAnggotaDetail.PenghargaanDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailKunjunganLuarNegeriItem.class,
                                new ModelAnggotaDetail.KunjunganLuarNegeriDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.class,
                                new ModelAnggotaDetail.KegiatanDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPendidikanItem.ModelAnggotaDetailPendidikan.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailPendidikanItem.ModelDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPekerjaanItem.ModelAnggotaDetailPekerjaan.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailPekerjaanItem.ModelDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailOrganisasiItem.ModelAnggotaDetailOrganisasi.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailOrganisasiItem.ModelDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPergerakanItem.ModelAnggotaDetailPergerakan.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailPergerakanItem.ModelDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailPenghargaanItem.ModelAnggotaDetailPenghargaan.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailPenghargaanItem.ModelDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailKunjunganLuarNegeriItem.ModelAnggotaDetailKunjunganLuarNegeri.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailKunjunganLuarNegeriItem.ModelDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan.class,
                                new ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelDeserializer());
                        Gson gson = gsonBuilder.create();

                        // Without generics this token is equivalent to ModelAnggotaDetail.class.
                        Type type = new TypeToken<ModelAnggotaDetail>() {
                        }.getType();
                        // The XML result carries a JSON string; Gson returns null for a null or
                        // empty string. An exception thrown here inside onNext is routed by RxJava
                        // to onError.
                        anggotaDetail = gson.fromJson(results.getDataAnggota.response, type);

                        // A null parse result is treated the same as an error: the container is
                        // hidden and the not-found label shown.
                        if (anggotaDetail != null) {
                            detil_anggota__not_found.setVisibility(View.GONE);
                            detil_anggota_container.setVisibility(View.VISIBLE);
                            setUIElementsValueAPI();
                        }
                        else{
                            detil_anggota_container.setVisibility(View.GONE);
                            detil_anggota__not_found.setVisibility(View.VISIBLE);
                        }


                    }
                });


    }

    private void showProgressbar() {
        // Hides the not-found label so a repeated load does not show it beside the spinner.
        detil_anggota__not_found.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        // Sweeps the progress value from 0 to 100 over 1500 ms with deceleration, independent of
        // real download progress.
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void closeProgressbar() {
        // end() jumps the animation to its final value before the bar is hidden.
        animator.end();
        progressBar.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; resultSetting is a managed object and is not valid
        // after this.
        realm.close();
        // Cancels a request still in flight, so a late response cannot update views of a destroyed
        // activity.
        if (subscriptioDataAnggota != null && !subscriptioDataAnggota.isUnsubscribed())
            subscriptioDataAnggota.unsubscribe();
        subscriptioDataAnggota = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button instead of navigating to a parent
        // activity.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes only these literal tokens, so "<p><b>x</b></p>" leaves "<b>x</b>". The last pattern
     * is a regex matching a CR-LF pair, so a lone line feed stays.
     */
    private String getProfilString(String profil) {

        String profilString = profil;
        profilString = profilString.replaceAll("<p>", "");
        profilString = profilString.replaceAll("</p>", "");
        profilString = profilString.replaceAll("&nbsp;", "");
        profilString = profilString.replaceAll("&amp;", "");
        profilString = profilString.replaceAll("\\r\\n", "");
        return profilString;
    }

}
