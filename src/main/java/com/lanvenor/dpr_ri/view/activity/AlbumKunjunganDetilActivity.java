/*
 * Loads one visit album by the id passed in the intent and shows its title, its date and a grid of
 * photos; tapping a photo opens AlbumKunjunganPreviewActivity. onCreate reads the header settings
 * from Realm, builds the toolbar, binds views, wires pull-to-refresh and the empty-page retry,
 * then calls loadAlbumKunjungan. Refresh and retry call loadAlbumKunjungan again with the stored
 * id. Each load cancels the previous subscription, parses the JSON text inside the XML response
 * with custom deserializers into albumDetail, and setUIValues then fills in the texts and the
 * grid. An error shows the empty page, and tapping it retries when a connection is available.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelAlbumDetail;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLAlbumKunjunganDetil;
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

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumKunjunganDetilActivity extends AppCompatActivity {

    /**
     * Extra name written by newIntent and read back in onCreate.
     */
    private static final String EXTRA_ALBUM_ID = "album_id";
    ProgressBar progressBar;
    GridView album_detil_grid;
    DprTextView album_detil_not_found, album_detil_judul, album_detil_tanggal, appbar_title;
    ObjectAnimator animator;
    WaveSwipeRefreshLayout refreshLayout;
    /**
     * Kept so that pull-to-refresh and the empty-page retry reload the same album.
     */
    String id;
    ModelAlbumDetail albumDetail;
    BaseAPI albumKunjunganDetilAPIXML;
    private Subscription subscriptionAlbumKunjunganDetil;
    DPRApplication application;
    private RelativeLayout empty_page;
    AlbumKunjunganDetilAdapter adapter;
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    public static Intent newIntent(Context context, String album_id) {
        Intent intent = new Intent(context, AlbumKunjunganDetilActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, album_id);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_kunjungan_detil);

        realmConfiguration = new RealmConfiguration.Builder()
                .build();
        realm = Realm.getInstance(realmConfiguration);

        // setToolbar reads headerImageLocal from this record, so the lookup must come first.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        setToolbar();
        // assignUIElements must run before assignUIAction and loadAlbumKunjungan, because it finds
        // the views they use and fetches the API object from DPRApplication.
        assignUIElements();
        assignUIAction();
        id = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        loadAlbumKunjungan(id);
    }

    private void setToolbar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            AlbumKunjunganDetilActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        appbar_title = findViewById(R.id.album_detil_appbar_title);
        appbar_title.setText(getResources().getString(R.string.album_kunjungan_detil));
        Toolbar toolbar = findViewById(R.id.album_detil_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.album_detil_appbar).setPadding(0, 0, 0, 0);
        }
    }

    private void assignUIElements() {
        progressBar = findViewById(R.id.album_detil_progressbar);
        album_detil_grid = findViewById(R.id.album_detil_grid);
        album_detil_not_found = findViewById(R.id.album_detil_not_found);
        album_detil_judul = findViewById(R.id.album_detil_judul);
        album_detil_tanggal = findViewById(R.id.album_detil_tanggal);
        application = DPRApplication.get(this);
        albumKunjunganDetilAPIXML = application.getBaseAPIXML();
        refreshLayout = findViewById(R.id.album_detil_swiperefresh);
        refreshLayout.setWaveColor(getResources().getColor(R.color.colorPrimary));
        empty_page = findViewById(R.id.empty_page);
    }

    private void assignUIAction() {
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbumKunjungan(id);
            }
        });

        // The empty page starts hidden and only appears after a failed load.
        dismissEmptyPage();
        empty_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry only runs when DPRHelper reports a connection; otherwise the tap does
                // nothing and the empty page stays.
                if (DPRHelper.checkInternetConnection(AlbumKunjunganDetilActivity.this)) {
                    closeProgressbar();
                    loadAlbumKunjungan(id);
                    dismissEmptyPage();
                }
            }
        });
    }

    private void setUIValues() {
        album_detil_judul.setText(albumDetail.judul);

        // Converts the API's year-month-day string into day-month-year order for display.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatDate.parse(albumDetail.tanggal);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, date stays null and the date text is left unchanged.
        if (date != null) {
            String format = new SimpleDateFormat("dd-MM-yyyy").format(date);
            album_detil_tanggal.setText(format);
        }

        setAlbumDetilGrid();
    }

    private void showProgressbar() {
        // During a pull-to-refresh the wave indicator already shows activity, so the bar is
        // skipped. Otherwise it animates from 0 to 100 over 1500 ms with deceleration; this is
        // purely visual and not tied to the request's real progress.
        if (!refreshLayout.isRefreshing()) {
            album_detil_not_found.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    private void closeProgressbar() {
        // end() jumps the animation to its final value before the bar is hidden.
        animator.end();
        progressBar.setVisibility(View.GONE);
    }

    private void dismissEmptyPage() {
        empty_page.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Used for errors: shows the retry page and stops both the bar and the refresh indicator.
     */
    private void showEmptyPage() {
        empty_page.setVisibility(View.VISIBLE);
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }

    private void loadAlbumKunjungan(String id) {
        showProgressbar();
        // Cancels a previous load still in flight so its results cannot overwrite albumDetail.
        if (subscriptionAlbumKunjunganDetil != null && !subscriptionAlbumKunjunganDetil.isUnsubscribed()) {
            subscriptionAlbumKunjunganDetil.unsubscribe();
            subscriptionAlbumKunjunganDetil = null;
        }

        // The request runs on the application's scheduler, and results arrive on the main thread,
        // where views are updated.
        subscriptionAlbumKunjunganDetil = albumKunjunganDetilAPIXML.getAlbumDetail(BaseAPI.GET_ALBUM_DETAIL_METHOD, id, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLAlbumKunjunganDetil>() {
                    @Override
                    public void onCompleted() {
                        // Completion only hides the bar; hiding the refresh indicator happens in
                        // setAlbumDetilGrid or on the error path.
                        closeProgressbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> EROR ALBUM KUNJUNGAN DETIL");
                        // Any error in the chain, including one thrown while parsing in onNext,
                        // ends up here and shows the empty page.
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLAlbumKunjunganDetil detil) {
                        // Registers custom deserializers for the album and for each Foto, then
                        // builds a new Gson for every response.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(
                                ModelAlbumDetail.class,
                                new ModelAlbumDetail.AlbumDetailDeserializer());
                        gsonBuilder.registerTypeAdapter(
                                ModelAlbumDetail.Foto.class,
                                new ModelAlbumDetail.FotoDeserializer());
                        Gson gson = gsonBuilder.create();

                        Type type = new TypeToken<ModelAlbumDetail>() {
                        }.getType();
                        albumDetail = gson.fromJson(detil.getAlbumYanmas.response, type);

                        // A null result shows the "not found" text and hides the grid instead of
                        // filling the views.
                        if (albumDetail != null) {
                            album_detil_not_found.setVisibility(View.GONE);
                            album_detil_grid.setVisibility(View.VISIBLE);
                            setUIValues();
                        } else {
                            album_detil_not_found.setVisibility(View.VISIBLE);
                            album_detil_grid.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void setAlbumDetilGrid() {
        if (albumDetail != null) {
            // An empty photo list sets no adapter, so the grid keeps whatever adapter it already
            // had.
            if (albumDetail.foto.size() > 0) {
                adapter = new AlbumKunjunganDetilAdapter(AlbumKunjunganDetilActivity.this, albumDetail.foto);
                album_detil_grid.setAdapter(adapter);
            }
            // The bar and the refresh indicator are both stopped here, once the views have been
            // filled.
            closeProgressbar();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                // The up arrow calls the superclass back handling directly.
                super.onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        // Cancels a load still in flight so its callbacks do not touch views after destruction.
        if (subscriptionAlbumKunjunganDetil != null && !subscriptionAlbumKunjunganDetil.isUnsubscribed()) {
            subscriptionAlbumKunjunganDetil.unsubscribe();
        }
        subscriptionAlbumKunjunganDetil = null;
    }

    /**
     * ArrayAdapter over the album's Foto list that shows one image per grid cell.
     */
    private class AlbumKunjunganDetilAdapter extends ArrayAdapter<ModelAlbumDetail.Foto> {
        private LayoutInflater inflater;
        Context context;
        ArrayList<ModelAlbumDetail.Foto> fotos;

        public AlbumKunjunganDetilAdapter(Context context, ArrayList<ModelAlbumDetail.Foto> fotos) {
            super(context, R.layout.item_album_kunjungan_detil, fotos);
            this.context = context;
            this.fotos = fotos;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ModelAlbumDetail.Foto foto = getItem(position);

            // Inflates a new cell only when there is no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.item_album_kunjungan_detil, parent, false);

            }
            ImageView item_album_kunjungan_detil_file_name = view.findViewById(R.id.item_album_kunjungan_detil_file_name);


            // A null or empty fileName skips the load, and the image view is left as it is.
            if (foto.fileName != null && !(foto.fileName.equals(""))) {
                Picasso.get()
                        .load(foto.fileName)
                        .error(R.drawable.placeholder_large)
                        .into(item_album_kunjungan_detil_file_name);
            }

            item_album_kunjungan_detil_file_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole photo list and the tapped position so the preview can start
                    // at that photo.
                    startActivity(AlbumKunjunganPreviewActivity.newIntent(context, fotos, position));
                }
            });


            return view;
        }
    }
}
