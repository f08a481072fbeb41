/*
 * Runs a startup screen in one of two modes chosen by the launching intent's action. Without the
 * home action, it asks for permission to write external storage, downloads the app settings into
 * Realm, saves the header image to external storage and then opens ScreenBeforeSplashActivity.
 * With the home action, it starts six network loads at once, each filling static fields on
 * HomeFragment, ModelBerita, ModelVideo or ModelAnggota, and opens MainActivity once all six have
 * completed. Each load runs on the application's subscribe scheduler and reports on the main
 * thread, so its callbacks can touch the views and the Realm instance opened in onCreate. Most
 * failures show a retry page that restarts the loads of the current mode.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.SettingAPI;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelAgendaList;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.ModelAnggotaList;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelBeritaList;
import com.lanvenor.dpr_ri.model.ModelRUUList;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.ModelSplashScreen;
import com.lanvenor.dpr_ri.model.ModelVideo;
import com.lanvenor.dpr_ri.model.xml.XMLBerita20;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAgenda;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAnggotaAll;
import com.lanvenor.dpr_ri.model.xml.XMLHomeHeader;
import com.lanvenor.dpr_ri.model.xml.XMLHomeRUU;
import com.lanvenor.dpr_ri.view.fragment.HomeFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.TreeSet;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Owns one Realm instance for its whole life, opened in onCreate and closed in onDestroy, and one
 * Subscription field per network load so that a reload or teardown can cancel the previous
 * request.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The two values splashMode can take; the retry listener reads the mode to decide whether to
     * reload the settings or the six home sections.
     */
    private final int SPLASH_TO_SCREEN_BEFORE_SPLASH = 1;
    private final int SPLASH_TO_HOME = 2;
    /**
     * Stays 0 when the launching intent is null, in which case neither mode's loads are started.
     */
    private int splashMode = 0;

    private Handler handler = new Handler();

    /**
     * The first stored ModelSetting row; showProgressHome reads it again before the loads start,
     * and loadHomeVideo takes its video limit from it.
     */
    ModelSetting resultSetting;
    Realm realm;
    private RelativeLayout empty_page;
    ProgressBar progressBar;
    TextView splash_progress_count;
    RealmConfiguration realmConfiguration;
    DPRApplication application;
    SettingAPI settingAPI;
    /**
     * Video is fetched through homeAPIJSON, and the other five home sections through homeAPIXML;
     * both are assigned only in showProgressHome, so the home loads must not run before it.
     */
    BaseAPI homeAPIXML;
    BaseAPI homeAPIJSON;

    public static final String INTENT_HOME = "intent_home";
    /**
     * Builds an intent whose action is INTENT_HOME, which makes onCreate pick the home-loading
     * mode instead of the settings mode.
     */
    public static Intent intentHome(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(INTENT_HOME);
        return intent;
    }

    /**
     * Sets up the window, the Realm instance and the views, then picks the mode from the intent
     * action and starts that mode's loads; the retry listener set at the end repeats those loads
     * on tap.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges; it is set before
        // super.onCreate and setContentView, so the first layout already uses it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);

        //initialitation
        application = DPRApplication.get(this);

        // Realm.init must run before any Realm configuration is built or any instance is opened,
        // so it comes first here.
        Realm.init(this);
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // Null when no settings have ever been stored; in the settings mode it is not used again,
        // because loadSetting and saveHeaderToLocal query Realm themselves.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        setContentView(R.layout.activity_splash);


        empty_page = findViewById(R.id.empty_page);
        // The retry page starts hidden and is only shown by a failing load.
        dismissEmptyPage();


        progressBar = findViewById(R.id.splash_progressbar);
        splash_progress_count = findViewById(R.id.splash_progress_count);

        if(getIntent() != null) {
            // An intent carrying INTENT_HOME goes to the home mode. Any other action takes the
            // settings mode, where loading waits for the storage permission because the header
            // image is written to external storage.
            if (getIntent().getAction().equals(INTENT_HOME)) {
                splashMode = SPLASH_TO_HOME;
                showProgressHome();
            } else {
                splashMode = SPLASH_TO_SCREEN_BEFORE_SPLASH;
                // When permission has to be requested, this returns false and the settings load
                // starts later from onRequestPermissionsResult.
                if(isStoragePermissionGranted()) {
                    showProgressPertamax();
                }
            }
        }

        // A retry tap does nothing while offline. It reloads the home sections in home mode and
        // the settings in the other mode.
        empty_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page stays visible while offline, so the user can tap again once a
                // connection exists.
                if(checkInternetConnection(SplashActivity.this)) {
                    dismissEmptyPage();

                    if(splashMode == SPLASH_TO_HOME) {
                        // The counter goes back to zero because all six sections are requested
                        // again and each adds one on completion, whether or not it had finished
                        // before.
                        home_load_data = 0;
                        loadHomeHeaderBeritaFoto();
                        loadHomeSubBerita();
                        loadHomeAgenda();
                        loadHomeRUU();
                        loadHomeVideo();
                        loadHomeAnggota();
                    } else {
                        loadSetting();
                    }
                }
            }
        });
    }


    /**
     * Entry point of the settings mode: the bar has a maximum of 1, so it fills only when
     * saveHeaderToLocal finishes. settingAPI is assigned here, so loadSetting, including its retry
     * calls, depends on this having run first.
     */
    private void showProgressPertamax() {
        settingAPI = application.getSettingAPI();

        progressBar.setMax(1);
        loadSetting();
    }


    private Subscription subscriptionSetting;
    /**
     * Any earlier settings request still running is cancelled first, so repeated retries never
     * leave two responses writing to Realm.
     */
    private void loadSetting() {
        if (subscriptionSetting != null && !subscriptionSetting.isUnsubscribed()) {
            subscriptionSetting.unsubscribe();
        }
        subscriptionSetting = settingAPI.getSetting()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<ModelSetting>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure of the settings request, including a parse error, ends on
                        // the retry page.
                        System.out.println(">> GAGAL LOAD SETTING");
                        e.printStackTrace();
                        showEmptyPage();
                    }

                    @Override
                    public void onNext(ModelSetting setting) {
                        // Keeps a single ModelSetting row: the first existing row is updated in
                        // place, or one is created when none exists, so readers that call
                        // findFirst see the latest values.
                        RealmResults<ModelSetting> realmResults = realm.where(ModelSetting.class).findAll();
                        realm.beginTransaction();

                        ModelSetting modelSetting;
                        if (realmResults.size() < 1) {
                            // create
                            modelSetting = realm.createObject(ModelSetting.class);
                        } else {
                            modelSetting = realmResults.get(0);
                        }
                        modelSetting.maksimalAgenda = setting.maksimalAgenda;
                        modelSetting.maksimalRuu = setting.maksimalRuu;
                        modelSetting.maksimalVideo = setting.maksimalVideo;
                        modelSetting.pilihBerita = setting.pilihBerita;
                        modelSetting.minimalBuletin = setting.minimalBuletin;
                        modelSetting.minimalMajalah = setting.minimalMajalah;
                        modelSetting.minimalProlegnas = setting.minimalProlegnas;
                        modelSetting.tvParlemen = setting.tvParlemen;
                        modelSetting.nomorAduan = setting.nomorAduan;
                        modelSetting.headerImage = setting.headerImage;
                        modelSetting.showAduan = setting.showAduan;
                        modelSetting.showSms = setting.showSms;
                        // The splash screen list is replaced, not merged. For example, if the
                        // response has three entries, the row ends up with exactly three new
                        // ModelSplashScreen objects, whatever it held before.
                        modelSetting.splashScreen = new RealmList<ModelSplashScreen>();

                        for(int i = 0; i < setting.splashScreen.size(); i++) {
                            ModelSplashScreen modelSplashScreen = realm.createObject(ModelSplashScreen.class);
                            modelSplashScreen.image = setting.splashScreen.get(i).image;
                            modelSplashScreen.text = setting.splashScreen.get(i).text;
                            modelSplashScreen.position = setting.splashScreen.get(i).position;
                            modelSplashScreen.index = setting.splashScreen.get(i).index;
                            modelSetting.splashScreen.add(modelSplashScreen);
                        }

                        realm.commitTransaction();
                        // The move to the next screen happens only in this call's onBitmapLoaded,
                        // after the header file is written. A header already in Picasso's memory
                        // cache loads at once, so the call comes after the commit.
                        saveHeaderToLocal(setting.headerImage);
                    }
                });
    }

    // Picasso holds a Target only weakly: the field keeps it until the header is saved.
    private Target headerTarget;

    private void saveHeaderToLocal(String headerImage) {
        // Loads the header image through Picasso and, once the bitmap arrives, writes it to
        // external storage and records the file path in the stored settings before moving on.
        Picasso.get().load(headerImage).into(headerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                FileOutputStream outputStream = null;
                try {
                    File directory;
                    // The file goes to the external storage root, inside a folder named by the
                    // app_name_dir string resource; the folder is created on first use.
                    String root = Environment.getExternalStorageDirectory().toString();
                    String app_name = getResources().getString(R.string.app_name_dir);
                    directory = new File(root + "/" + app_name);

                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    // The name is fixed, so each successful run overwrites the previous
                    // header.png.
                    String file_name = "header.png";
                    File header_file = new File(directory.getAbsolutePath() + "/" + file_name);
                    header_file.createNewFile();

                    outputStream = new FileOutputStream(header_file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);

                    // Stores the absolute file path on the same row that loadSetting just updated,
                    // inside its own transaction, because the earlier one is already committed.
                    ModelSetting result = realm.where(ModelSetting.class).findFirst();
                    realm.beginTransaction();

                    result.headerImageLocal = header_file.getAbsolutePath();
                    realm.commitTransaction();

                    outputStream.flush();
                    outputStream.close();


                    // Shows 100 and fills the one-step bar just before leaving. finish removes
                    // this screen, so going back from the next screen does not return to it.
                    splash_progress_count.setText("100");
                    progressBar.setProgress(1);

                    startActivity(ScreenBeforeSplashActivity.newIntent(SplashActivity.this));
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A header that cannot be saved leaves the retry page, which loads the settings again.
                    showEmptyPage();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A header that cannot be downloaded also ends on the retry page, which restarts
                // the whole settings load.
                showEmptyPage();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }




    //Last Progressbar
    double home_load_data = 0;
    /**
     * Doubles keep the percentage division below from being integer division.
     */
    final double slidingCount = 4;
    double home_data_count = 1;

    /**
     * Entry point of the home mode: it sets six steps, one per section load, and starts all six
     * requests, which run concurrently and may finish in any order.
     */
    private void showProgressHome() {
        home_data_count = 6;

        progressBar.setMax((int) home_data_count);

        homeAPIXML = application.getBaseAPIXML();
        homeAPIJSON = application.getBaseAPIJSON();
        // Re-read so that loadHomeVideo gets the most recently stored settings row.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        loadHomeHeaderBeritaFoto();
        loadHomeSubBerita();
        loadHomeAgenda();
        loadHomeRUU();
        loadHomeVideo();
        loadHomeAnggota();
    }

    /**
     * Called from each section's onCompleted, and from the video's onError, so every finished
     * section adds one step.
     */
    private void setProgressbarHome() {
        // one more home section finished loading
        home_load_data++;
        // Percentage of sections done. For example, after four of six sections, 100 * (4.0 / 6.0)
        // is 66.67, shown as 66; after six it is 100.
        int progress = (int) (100 * (home_load_data / home_data_count));
        splash_progress_count.setText(String.valueOf(progress));
        progressBar.setProgress((int) home_load_data);
        checkGoToHome();
    }


    private void checkGoToHome() {
        // The check is at least, not exactly equal; when the count is reached, every pending
        // request is cancelled before MainActivity starts.
        if(home_load_data >= home_data_count) {
            destroySubscription();
            startActivity(MainActivity.newIntent(SplashActivity.this));
        }
    }




    // ----- HEADER
    private Subscription subscriptionHomeHeader;
    /**
     * Loads the photo news for the home header, parses the JSON text inside the XML response with
     * Gson, and replaces HomeFragment.HOME_HEADER_LIST with the result.
     */
    private void loadHomeHeaderBeritaFoto() {
        if (subscriptionHomeHeader != null && !subscriptionHomeHeader.isUnsubscribed()) {
            subscriptionHomeHeader.unsubscribe();
        }
        subscriptionHomeHeader = homeAPIXML.getBeritaFoto5(BaseAPI.GET_BERITA_FOTO_5_METHOD, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLHomeHeader>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs only after a successful stream, so a failed header load
                        // never counts toward the six.
                        setProgressbarHome();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL HEADER");
                        e.printStackTrace();
                        showEmptyPage();
                    }

                    @Override
                    public void onNext(XMLHomeHeader result) {
                        Gson gson = new Gson();
                        Type dataType = new TypeToken<ModelBeritaList>() {
                        }.getType();

                        // The XML response carries the news list as a JSON string, so a second
                        // parse step with Gson is needed.
                        ModelBeritaList resultBerita = gson.fromJson(result.get5BeritaFoto.response, dataType);
                        // With no berita array, the previous header list is left as it was.
                        if(resultBerita.berita != null) {
                            HomeFragment.HOME_HEADER_LIST = new ArrayList<>(resultBerita.berita.size());
                            ModelBerita modelBerita;
                            for (int i = 0; i < resultBerita.berita.size(); i++) {
                                modelBerita = resultBerita.berita.get(i);

                                // When the body contains an img tag, the helper's first result
                                // becomes the item's gambar and its second replaces isi.
                                if (modelBerita.isi.contains("<img")) {
                                    String[] gambarExtract = DPRHelper.getExtractFirstImageFromHTML(modelBerita.isi);
                                    modelBerita.gambar = gambarExtract[0];
                                    modelBerita.isi = gambarExtract[1];
                                }

                                HomeFragment.HOME_HEADER_LIST.add(modelBerita);
                            }
                        }
                    }
                });
    }


    // ----- SUB BERITA - getBeritaPerHalaman
    private Subscription subscriptionHomeSubBerita;
    /**
     * Loads the first page of the latest news, stored under the first entry of
     * ModelBerita.KATEGORI_QUERY in the shared BERITA_KONTEN map.
     */
    private void loadHomeSubBerita() {
        if (subscriptionHomeSubBerita != null && !subscriptionHomeSubBerita.isUnsubscribed()) {
            subscriptionHomeSubBerita.unsubscribe();
        }
        subscriptionHomeSubBerita = homeAPIXML.getBerita20(BaseAPI.GET_BERITA_20_METHOD, BaseAPI.GET_BERITA_20_METHOD_TERKINI, "1", BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLBerita20>() {
                    @Override
                    public void onCompleted() {
                        setProgressbarHome();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL SUB BERITA");
                        e.printStackTrace();
                        showEmptyPage();
                    }

                    @Override
                    public void onNext(XMLBerita20 result) {
                        Gson gson = new Gson();
                        Type dataType = new TypeToken<ModelBeritaList>() {
                        }.getType();

                        ModelBeritaList resultBerita = gson.fromJson(result.getBeritaPerHalaman.response, dataType);
                        if(resultBerita.berita != null) {
                            ArrayList<ModelBerita> listResult = new ArrayList<>(resultBerita.berita.size());
                            ModelBerita modelBerita;
                            for(int i = 0; i < resultBerita.berita.size(); i++) {
                                modelBerita = resultBerita.berita.get(i);

                                if(modelBerita.isi.contains("<img")) {
                                    String[] gambarExtract = DPRHelper.getExtractFirstImageFromHTML(modelBerita.isi);
                                    modelBerita.gambar = gambarExtract[0];
                                    modelBerita.isi = gambarExtract[1];
                                }

                                listResult.add(modelBerita);
                            }
                            // This put replaces any list already held under that key, so a retry
                            // does not add duplicates.
                            ModelBerita.BERITA_KONTEN.put(ModelBerita.KATEGORI_QUERY[0], listResult);
                        }
                    }
                });
    }


    // ----- AGENDA
    private Subscription subscriptionHomeAgenda;
    /**
     * Loads the current month's agenda and keeps only today's items that start after now,
     * formatting today's date in the in-ID locale for the home screen.
     */
    private void loadHomeAgenda() {
        Locale locale = new Locale("in", "ID");

        SimpleDateFormat sdfDb = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDbDanJam = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        final Date today = new Date();
        HomeFragment.HOME_AGENDA_DATE = new SimpleDateFormat("dd MMMM yyyy", locale).format(today);
        // Today as yyyy-MM-dd, matched against each item's trimmed tanggal; items from other days
        // of the month are skipped.
        final String todayToString = sdfDb.format(today);
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM");

        if (subscriptionHomeAgenda != null && !subscriptionHomeAgenda.isUnsubscribed()) {
            subscriptionHomeAgenda.unsubscribe();
        }
        // The year and month of today are sent as separate strings, so the request covers the
        // whole month.
        subscriptionHomeAgenda = homeAPIXML.getAllAgenda(BaseAPI.GET_ALL_AGENDA_METHOD, formatYear.format(today), formatMonth.format(today), BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLHomeAgenda>() {
                    @Override
                    public void onCompleted() {
                        setProgressbarHome();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL AGENDA");
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLHomeAgenda result) {
                        Gson gson = new Gson();
                        Type dataType = new TypeToken<ModelAgendaList>() {
                        }.getType();

                        ModelAgendaList resultAgenda = gson.fromJson(result.getAgendaPerBulan.response, dataType);
                        // The flag starts true and is cleared by the first kept item, so it stays
                        // true when the month has items but none are left for the rest of today.
                        HomeFragment.HOME_AGENDA_NOT_FOUND = true;
                        if(resultAgenda.agenda != null) {
                            HomeFragment.HOME_AGENDA_LIST = new ArrayList<>();
                            for (int i = 0; i < resultAgenda.agenda.size(); i++) {
                                if (resultAgenda.agenda.get(i).tanggal.trim().equals(todayToString)) {

                                    // Date and time are joined to fit the yyyy-MM-dd HH:mm
                                    // pattern. For example, at 10:00 an item at 09:30 is dropped
                                    // and one at 14:00 is kept.
                                    String tanggalDanJam = resultAgenda.agenda.get(i).tanggal + " " + resultAgenda.agenda.get(i).jam;
                                    Date dateAgenda = null;
                                    try {
                                        dateAgenda = sdfDbDanJam.parse(tanggalDanJam);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Only agenda items later than the current time are kept;
                                    // items from earlier today, or whose time fails to parse, are dropped.
                                    if (dateAgenda != null && dateAgenda.after(today)) {
                                        HomeFragment.HOME_AGENDA_LIST.add(resultAgenda.agenda.get(i));
                                        HomeFragment.HOME_AGENDA_NOT_FOUND = false;
                                    }
                                }
                            }
                        }
                    }
                });
    }



    // ----- RUU
    private Subscription subscriptionHomeRUU;
    /**
     * Loads the priority bills for the current year and stores that year on HomeFragment, together
     * with the list or a not-found flag.
     */
    private void loadHomeRUU() {
        Date today = new Date();
        HomeFragment.HOME_RUU_YEAR = new SimpleDateFormat("yyyy").format(today);

        if (subscriptionHomeRUU != null && !subscriptionHomeRUU.isUnsubscribed()) {
            subscriptionHomeRUU.unsubscribe();
        }
        subscriptionHomeRUU = homeAPIXML.getAllRUU(BaseAPI.GET_ALL_RUU_METHOD, BaseAPI.GET_ALL_RUU_METHOD_JENIS_PRIORITAS, HomeFragment.HOME_RUU_YEAR, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLHomeRUU>() {
                    @Override
                    public void onCompleted() {
                        setProgressbarHome();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL RUU");
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLHomeRUU result) {
                        Gson gson = new Gson();
                        Type dataType = new TypeToken<ModelRUUList>() {
                        }.getType();

                        ModelRUUList resultRUU = gson.fromJson(result.getAllRuu.response, dataType);

                        // A missing ruu array sets the not-found flag and leaves the previous list
                        // unchanged.
                        if(resultRUU.ruu == null) {
                            HomeFragment.HOME_RUU_NOT_FOUND = true;
                        } else {
                            HomeFragment.HOME_RUU_NOT_FOUND = false;
                            HomeFragment.HOME_RUU_LIST = new ArrayList<>(resultRUU.ruu.size());
                            HomeFragment.HOME_RUU_LIST.addAll(resultRUU.ruu);
                        }
                    }
                });
    }


    // ----- VIDEO
    private Subscription subscriptionHomeVideo;
    /**
     * Fetches up to MAX_YOUTUBE videos, a limit taken from the maksimalVideo setting stored in
     * Realm, and keeps the whole response on HomeFragment.HOME_VIDEO.
     */
    private void loadHomeVideo() {
        ModelVideo.MAX_YOUTUBE = resultSetting.maksimalVideo;
        if (subscriptionHomeVideo != null && !subscriptionHomeVideo.isUnsubscribed()) {
            subscriptionHomeVideo.unsubscribe();
        }
        subscriptionHomeVideo = homeAPIJSON.getAllYoutube(String.valueOf(ModelVideo.MAX_YOUTUBE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<ModelVideo>() {
                    @Override
                    public void onCompleted() {
                        setProgressbarHome();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other sections, a failed video load still counts as a
                        // finished step and shows no retry page, so the home screen can open
                        // without videos.
                        setProgressbarHome();
                        System.out.println(">> GAGAL VIDEO");
                        e.printStackTrace();
                        for(int i = 0; i < e.getStackTrace().length;i++) {
                            System.out.println(">> "+e.getStackTrace()[i].toString());
                        }
                    }

                    @Override
                    public void onNext(ModelVideo modelVideo) {
                        HomeFragment.HOME_VIDEO = modelVideo;
                    }
                });
    }


    // ----- ANGGOTA
    private Subscription subscriptionHomeAnggota;
    /**
     * Loads all members, cleans their photo, fraksi and dapil text, and rebuilds the three filter
     * sets that ModelAnggota offers.
     */
    private void loadHomeAnggota() {
        if (subscriptionHomeAnggota != null && !subscriptionHomeAnggota.isUnsubscribed()) {
            subscriptionHomeAnggota.unsubscribe();
        }
        subscriptionHomeAnggota = homeAPIXML.getAllAnggota(BaseAPI.GET_ALL_ANGGOTA_METHOD, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLHomeAnggotaAll>() {
                    @Override
                    public void onCompleted() {
                        setProgressbarHome();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL ANGGOTA");
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLHomeAnggotaAll result) {
                        // The filter sets are rebuilt from scratch on every response, each
                        // starting with its show-all entry.
                        ModelAnggota.FILTER_FRAKSI = new LinkedHashSet<>();
                        ModelAnggota.FILTER_AKD = new LinkedHashSet<>();
                        ModelAnggota.FILTER_DAPIL = new LinkedHashSet<>();

                        ModelAnggota.FILTER_FRAKSI.add(ModelAnggota.FILTER_ALL_FRAKSI);
                        ModelAnggota.FILTER_AKD.add(ModelAnggota.FILTER_ALL_AKD);
                        ModelAnggota.FILTER_DAPIL.add(ModelAnggota.FILTER_ALL_DAPIL);

                        // TreeSets sort and de-duplicate the values; adding them to the
                        // LinkedHashSets keeps the show-all entry first. For example, fraksi
                        // values B, A, B give the filter order ALL, A, B.
                        TreeSet<String> fraksiLimbah = new TreeSet<>();
                        TreeSet<String> dapilLimbah = new TreeSet<>();

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Akd values go through a custom deserializer registered for
                        // ModelAnggota.Akd.
                        gsonBuilder.registerTypeAdapter(ModelAnggota.Akd.class, new ModelAnggota.AkdDeserializer());
                        Gson gson = gsonBuilder.create();

                        Type dataType = new TypeToken<ModelAnggotaList>() {}.getType();
                        try {
                            ModelAnggotaList resultAnggota = gson.fromJson(result.getSemuaAnggota.response, dataType);

                            if(resultAnggota.anggota.item != null) {
                                HomeFragment.HOME_ANGGOTA_LIST = new ArrayList<>(resultAnggota.anggota.item.size());

                                for (int i = 0; i < resultAnggota.anggota.item.size(); i++) {
                                    ModelAnggota modelAnggota = resultAnggota.anggota.item.get(i);
                                    // Backslashes, double quotes and single quotes are removed and
                                    // the edges trimmed before BASE_URL is prefixed, so the photo
                                    // becomes a full URL.
                                    modelAnggota.foto = modelAnggota.foto.replaceAll("\\\\", "");
                                    modelAnggota.foto = modelAnggota.foto.replaceAll("\"", "");
                                    modelAnggota.foto = modelAnggota.foto.replaceAll("'", "");
                                    modelAnggota.foto = modelAnggota.foto.trim();
                                    modelAnggota.foto = BaseAPI.BASE_URL + modelAnggota.foto;

                                    modelAnggota.fraksi = modelAnggota.fraksi.replaceAll("\"", "");
                                    modelAnggota.fraksi = modelAnggota.fraksi.replaceAll("'", "");

                                    modelAnggota.dapil = modelAnggota.dapil.replaceAll("\"", "");
                                    modelAnggota.dapil = modelAnggota.dapil.replaceAll("'", "");


                                    HomeFragment.HOME_ANGGOTA_LIST.add(modelAnggota);
                                    fraksiLimbah.add(modelAnggota.fraksi);
                                    dapilLimbah.add(modelAnggota.dapil);
                                }

                                ModelAnggota.FILTER_FRAKSI.addAll(fraksiLimbah);
                                ModelAnggota.FILTER_DAPIL.addAll(dapilLimbah);

                                ModelAnggota.FILTER_AKD.addAll(ModelAnggota.FILTER_AKD_SORTED);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Cancels all seven requests and clears their fields; it is called when the home mode hands
     * over to MainActivity and again in onDestroy, and clearing the fields makes the second call a
     * no-op.
     */
    private void destroySubscription() {
        if (subscriptionSetting != null && !subscriptionSetting.isUnsubscribed()) {
            subscriptionSetting.unsubscribe();
        }
        subscriptionSetting = null;


        if (subscriptionHomeHeader != null && !subscriptionHomeHeader.isUnsubscribed()) {
            subscriptionHomeHeader.unsubscribe();
        }
        subscriptionHomeHeader = null;


        if (subscriptionHomeSubBerita != null && !subscriptionHomeSubBerita.isUnsubscribed()) {
            subscriptionHomeSubBerita.unsubscribe();
        }
        subscriptionHomeSubBerita = null;


        if (subscriptionHomeAgenda != null && !subscriptionHomeAgenda.isUnsubscribed()) {
            subscriptionHomeAgenda.unsubscribe();
        }
        subscriptionHomeAgenda = null;


        if (subscriptionHomeRUU != null && !subscriptionHomeRUU.isUnsubscribed()) {
            subscriptionHomeRUU.unsubscribe();
        }
        subscriptionHomeRUU = null;


        if (subscriptionHomeVideo != null && !subscriptionHomeVideo.isUnsubscribed()) {
            subscriptionHomeVideo.unsubscribe();
        }
        subscriptionHomeVideo = null;


        if (subscriptionHomeAnggota != null && !subscriptionHomeAnggota.isUnsubscribed()) {
            subscriptionHomeAnggota.unsubscribe();
        }
        subscriptionHomeAnggota = null;
    }









    private void dismissEmptyPage() {
        empty_page.setVisibility(View.GONE);
    }
    /**
     * The bar goes back to empty so that the next retry starts from zero.
     */
    private void showEmptyPage() {
        empty_page.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }


    /**
     * Treats a network that is still connecting as available, and no active network as offline.
     */
    private boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }




    /**
     * Before Android M, storage permission is granted at install, so it returns true at once. From
     * M on, a missing permission is requested with code 1 and false is returned, leaving the rest
     * to onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The request code is not checked; a grant in the first result starts the settings load, and a
     * denial leaves the screen waiting with nothing loading.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
            showProgressPertamax();
        }
    }

    /**
     * Requests are cancelled before the Realm instance is closed, so no callback that touches
     * Realm is delivered afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroySubscription();
        realm.close();
    }
}
