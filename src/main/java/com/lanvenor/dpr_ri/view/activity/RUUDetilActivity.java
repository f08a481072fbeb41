/*
 * Shows the detail of one bill record in swipeable tabs; the record id arrives as the launching
 * intent's action string. onCreate opens a Realm to read the first stored ModelSetting for the
 * header image, takes the API client from the application, binds the views and calls loadRUUDetil.
 * That request runs on the application's subscribe scheduler and delivers on the main thread.
 * onNext parses the JSON text carried inside the XML response into the shared ruuDetail field, and
 * onCompleted then either builds the tabs through setTabLayout and RUUDetilAdapter or shows the
 * not-found text. onDestroy cancels a pending request and closes the Realm.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelRUUDetail;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLRUUDetil;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilDeskripsiKonsepsiFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilRekamJejakFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil.RUUDetilTentangFragment;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RUUDetilActivity extends AppCompatActivity {

    BaseAPI baseAPI;
    DPRApplication application;
    private Subscription subscription;
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private RUUDetilAdapter adapter;
    private ViewPager viewPager;
    /**
     * Written by onNext and read by onCompleted and the adapter; it stays null when no item is
     * emitted, which makes onCompleted show the not-found message instead of tabs.
     */
    ModelRUUDetail ruuDetail;

    DprTextView ruudetil_not_found;
    ProgressBar progressBar;
    /**
     * Created in showProgressbar and ended in closeProgressbar, so closeProgressbar must only run
     * after showProgressbar has run; loadRUUDetil keeps that order.
     */
    ObjectAnimator animator;
    private RelativeLayout empty_page;

    /**
     * The id travels as the intent action rather than as an extra, and onCreate reads it back with
     * getAction; FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static Intent newIntent(Context context, String key) {
        Intent intent = new Intent(context, RUUDetilActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(key);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruudetil);
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // findFirst gives the first stored setting or null, and setTabLayout dereferences it for
        // the header path, so a setting row has to exist before this screen opens.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        application = DPRApplication.get(this);
        baseAPI = application.getBaseAPIXML();
        // Views must be bound before loadRUUDetil, whose first steps change their visibility.
        assignUIElement();
        loadRUUDetil(getIntent().getAction());
    }

    private void assignUIElement() {
        ruudetil_not_found = findViewById(R.id.ruu_detil_not_found);
        progressBar = findViewById(R.id.ruu_detil_progressbar);
        empty_page = findViewById(R.id.empty_page);
        tabLayout = findViewById(R.id.ruu_detil_tabLayout);
        viewPager = findViewById(R.id.ruu_detil_viewPager);
        toolbar = findViewById(R.id.ruu_detil_toolbar);
    }

    /**
     * Called only from onCompleted once ruuDetail is set, because the adapter reads the parsed
     * detail to choose its tabs.
     */
    private void setTabLayout() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        adapter = new RUUDetilAdapter(getSupportFragmentManager(), ruuDetail);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView header = findViewById(R.id.header);
        // An empty path keeps the layout's default header; otherwise Picasso loads the stored file
        // and falls back to the default drawable if loading fails.
        if(!resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.ruu_detil_appbar).setPadding(0, 0, 0, 0);
    }

    /**
     * Builds its tab list once in the constructor from the sections of the detail that hold data,
     * then maps each position back to a fragment by comparing the stored title, so the title
     * strings double as tab keys.
     */
    public class RUUDetilAdapter extends FragmentPagerAdapter {
        private final String tentang = "Tentang";
        private final String dpr = "Deskripsi DPR";
        private final String pemerintah = "Deskripsi Pemerintah";
        private final String dpd = "Deskripsi DPD";
        private final String rekamJejak = "Rekam Jejak";
        ArrayList<String> tabTitle = new ArrayList<>();
        ModelRUUDetail ruuDetail;

        public RUUDetilAdapter(FragmentManager fm, ModelRUUDetail ruuDetail) {
            super(fm);
            this.ruuDetail = ruuDetail;
            addTabTitle();
        }

        /**
         * Tentang is always first; each description tab is added only when its latarBelakangTujuan
         * is non-null, and Rekam Jejak only when rekamJejak exists with at least one item. A
         * detail with only a DPR description and two track-record items gives three tabs: Tentang,
         * Deskripsi DPR, Rekam Jejak. deskripsiKonsepsi and its dpr, pemerintah and dpd objects
         * are dereferenced, so the deserializers must supply them.
         */
        private void addTabTitle() {
            tabTitle.add(tentang);

            if(ruuDetail.deskripsiKonsepsi.dpr.latarBelakangTujuan != null) {
                tabTitle.add(dpr);
            }

            if(ruuDetail.deskripsiKonsepsi.pemerintah.latarBelakangTujuan != null) {
                tabTitle.add(pemerintah);
            }

            if(ruuDetail.deskripsiKonsepsi.dpd.latarBelakangTujuan != null) {
                tabTitle.add(dpd);
            }

            if(ruuDetail.rekamJejak != null) {
                if(ruuDetail.rekamJejak.item.size() > 0) {
                    tabTitle.add(rekamJejak);
                }
            }
        }

        /**
         * With the three tabs above, position 1 returns a DPR description fragment because
         * tabTitle.get(1) equals "Deskripsi DPR". The final return handles a title that matches no
         * branch and gives the Tentang fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (tabTitle.get(position).equals(tentang)) {
                return RUUDetilTentangFragment.newInstance(
                        ruuDetail.judul,
                        ruuDetail.tanggalPengusulan,
                        ruuDetail.pengusul.getString(),
                        ruuDetail.lingkup.getLingkupListString(),
                        ruuDetail.status,
                        ruuDetail.keterangan,
                        ruuDetail.pembahasan.penjelasan,
                        ruuDetail.pembahasan.tahapan);

            } else if(tabTitle.get(position).equals(dpr)) {
                // The first argument tells the shared description fragment which source it shows;
                // the other five are that source's text fields.
                return RUUDetilDeskripsiKonsepsiFragment.newInstance(RUUDetilDeskripsiKonsepsiFragment.DESKRIPSI_DPR,
                        ruuDetail.deskripsiKonsepsi.dpr.latarBelakangTujuan,
                        ruuDetail.deskripsiKonsepsi.dpr.sasaran,
                        ruuDetail.deskripsiKonsepsi.dpr.jangkauanArah,
                        ruuDetail.deskripsiKonsepsi.dpr.dasarPembentukan,
                        ruuDetail.deskripsiKonsepsi.dpr.posisiRuu);

            } else if(tabTitle.get(position).equals(pemerintah)) {
                return RUUDetilDeskripsiKonsepsiFragment.newInstance(RUUDetilDeskripsiKonsepsiFragment.DESKRIPSI_PEMERINTAH,
                        ruuDetail.deskripsiKonsepsi.pemerintah.latarBelakangTujuan,
                        ruuDetail.deskripsiKonsepsi.pemerintah.sasaran,
                        ruuDetail.deskripsiKonsepsi.pemerintah.jangkauanArah,
                        ruuDetail.deskripsiKonsepsi.pemerintah.dasarPembentukan,
                        ruuDetail.deskripsiKonsepsi.pemerintah.posisiRuu);

            } else if(tabTitle.get(position).equals(dpd)) {
                return RUUDetilDeskripsiKonsepsiFragment.newInstance(RUUDetilDeskripsiKonsepsiFragment.DESKRIPSI_DPD,
                        ruuDetail.deskripsiKonsepsi.dpd.latarBelakangTujuan,
                        ruuDetail.deskripsiKonsepsi.dpd.sasaran,
                        ruuDetail.deskripsiKonsepsi.dpd.jangkauanArah,
                        ruuDetail.deskripsiKonsepsi.dpd.dasarPembentukan,
                        ruuDetail.deskripsiKonsepsi.dpd.posisiRuu);

            } else if(tabTitle.get(position).equals(rekamJejak)) {
                return RUUDetilRekamJejakFragment.newInstance(ruuDetail.rekamJejak.item);
            }
            return RUUDetilTentangFragment.newInstance(
                    ruuDetail.judul,
                    ruuDetail.tanggalPengusulan,
                    ruuDetail.pengusul.getString(),
                    ruuDetail.lingkup.getLingkupListString(),
                    ruuDetail.status,
                    ruuDetail.keterangan,
                    ruuDetail.pembahasan.penjelasan,
                    ruuDetail.pembahasan.tahapan);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle.get(position);
        }

        @Override
        public int getCount() {
            return tabTitle.size();
        }
    }

    /**
     * An earlier subscription is cancelled first, so a late response from a previous request
     * cannot write ruuDetail or toggle the views.
     */
    private void loadRUUDetil(String id_ruu) {
        dismissEmptyPage();
        showProgressbar();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        // observeOn puts all three callbacks on the UI thread, where they change views, while
        // subscribeOn runs the call on the application's scheduler.
        subscription = baseAPI.getRUUDetail(BaseAPI.GET_RUU_DETAIL_METHOD, id_ruu, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLRUUDetil>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted comes after onNext, so ruuDetail is null here only when no
                        // item was emitted or parsing produced null.
                        if (ruuDetail != null) {
                            closeProgressbar();
                            setTabLayout();
                            ruudetil_not_found.setVisibility(View.GONE);
                        } else {
                            closeProgressbar();
                            ruudetil_not_found.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL RUU Detil");
                        // showEmptyPage also closes the progress bar, so the spinner does not stay
                        // visible after a failure.
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLRUUDetil response) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(ModelRUUDetail.class, new ModelRUUDetail.ModelRUUDetailDeserializer());
                        builder.registerTypeAdapter(ModelRUUDetail.Pengusul.class, new ModelRUUDetail.PengusulDeserializer());
                        builder.registerTypeAdapter(ModelRUUDetail.Lingkup.class, new ModelRUUDetail.LingkupDeserializer());
                        builder.registerTypeAdapter(ModelRUUDetail.Pembahasan.class, new ModelRUUDetail.Pembahasan.ModelDeserializer());

                        builder.registerTypeAdapter(ModelRUUDetail.DeskripsiKonsepsi.Dpr.class, new ModelRUUDetail.DeskripsiKonsepsi.DprDeserializer());
                        builder.registerTypeAdapter(ModelRUUDetail.DeskripsiKonsepsi.Pemerintah.class, new ModelRUUDetail.DeskripsiKonsepsi.PemerintahDeserializer());
                        builder.registerTypeAdapter(ModelRUUDetail.DeskripsiKonsepsi.Dpd.class, new ModelRUUDetail.DeskripsiKonsepsi.DpdDeserializer());
                        builder.registerTypeAdapter(ModelRUUDetail.RekamJejak.class, new ModelRUUDetail.RekamJejakDeserializer());

                        Gson gson = builder.create();
                        Type ruuDetailType = new TypeToken<ModelRUUDetail>() {
                        }.getType();
                        // Escaped slashes in the returned JSON text are turned back into plain
                        // slashes before Gson parses it.
                        String ruuJson = response.getRuu.response.replace("\\/","/");
                        // Gson applies the registered deserializers to the top-level type and to
                        // each nested section type it meets.
                        ruuDetail = gson.fromJson(ruuJson, ruuDetailType);
                    }
                });

    }

    private void showProgressbar() {
        ruudetil_not_found.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Animates the bar's progress from 0 to 100 over 1500 ms on a decelerating curve; it runs
        // once and does not repeat.
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void closeProgressbar() {
        // Ending the animator jumps it to its final value before the bar is hidden.
        animator.end();
        progressBar.setVisibility(View.GONE);
    }


    private void dismissEmptyPage() {
        empty_page.setVisibility(View.GONE);
    }

    private void showEmptyPage() {
        empty_page.setVisibility(View.VISIBLE);
        closeProgressbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops callbacks from reaching the views of a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = null;
        // resultSetting belongs to this Realm instance and must not be read after it is closed.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
