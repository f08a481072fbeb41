/*
 * Builds the home screen from six remote feeds: header photo news, latest sub news, today's
 * upcoming agenda, this year's priority bills, videos and members. Each loadHome* method
 * subscribes to one BaseAPI call off the main thread, parses the JSON string carried inside the
 * reply with Gson, writes the result into static fields and counts its success in
 * progressLoadDataAPI. Each onCompleted calls cekLoadDataAPI, which redraws every section through
 * the set* methods once the counter reaches dataAPICount. onCreateView draws from the static
 * fields at once; fetching starts only on pull to refresh or a tap on the empty page, and any
 * loader failure except the video one shows that empty page.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelAgenda;
import com.lanvenor.dpr_ri.model.ModelAgendaList;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.ModelAnggotaList;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelBeritaList;
import com.lanvenor.dpr_ri.model.ModelRUU;
import com.lanvenor.dpr_ri.model.ModelRUUList;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.ModelVideo;
import com.lanvenor.dpr_ri.model.xml.XMLBerita20;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAgenda;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAnggotaAll;
import com.lanvenor.dpr_ri.model.xml.XMLHomeHeader;
import com.lanvenor.dpr_ri.model.xml.XMLHomeRUU;
import com.lanvenor.dpr_ri.view.activity.DetilAnggotaActivity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita1Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita2Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita3Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita4Activity;
import com.lanvenor.dpr_ri.view.activity.MainActivity;
import com.lanvenor.dpr_ri.view.activity.RUUActivity;
import com.lanvenor.dpr_ri.view.adapter.home.HomeAgendaAdapter;
import com.lanvenor.dpr_ri.view.adapter.home.HomeHeaderSliderAdapter;
import com.lanvenor.dpr_ri.view.adapter.home.HomeRUUAdapter;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.lanvenor.dpr_ri.view.widget.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;
import java.util.TreeSet;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The inner adapters read resultSetting and call getActivity(), so they only work while attached
 * to this fragment.
 */
public class HomeFragment extends Fragment {

    // DATA
    public static ArrayList<ModelBerita> HOME_HEADER_LIST = new ArrayList<>();
    /**
     * These fields are static, so fetched data outlives any one fragment instance and a new view
     * draws from it before its own fetch. The loaders replace the lists with new instances instead
     * of clearing them, so an adapter built earlier keeps the old list until its set* method
     * builds a new adapter.
     */
    public static ArrayList<ModelAgenda> HOME_AGENDA_LIST = new ArrayList<>();
    /**
     * True when the last agenda reply held no entry for today that is still ahead of the current
     * time; setAgenda then shows the not-found label instead of the list.
     */
    public static boolean HOME_AGENDA_NOT_FOUND = false;
    /**
     * Today's date formatted for display with Indonesian month names; assignUIElements copies it
     * into the agenda header of each new view.
     */
    public static String HOME_AGENDA_DATE = "";
    public static ArrayList<ModelRUU> HOME_RUU_LIST = new ArrayList<>();
    /**
     * Current year as a four-digit string; it is sent as the bill query parameter and also shown
     * as the bill section header.
     */
    public static String HOME_RUU_YEAR = "";
    public static boolean HOME_RUU_NOT_FOUND = false;
    /**
     * Null until a video reply arrives; setVideo hides the whole video section while it is null.
     */
    public static ModelVideo HOME_VIDEO;
    public static ArrayList<ModelAnggota> HOME_ANGGOTA_LIST = new ArrayList<>();

    // VIEW
    private RecyclerView home_video_list, home_sub_berita_list;
    private DprTextView home_agenda_date, home_agenda_not_found, home_ruu_date, home_ruu_not_found;
    private LinearLayout home_video, home_agenda_list, home_ruu_list;
    /**
     * Four avatar slots filled with randomly chosen members by setAnggota.
     */
    RoundedImageView anggota1, anggota2, anggota3, anggota4;
    FrameLayout home_legislasi_prolegnas_longlist, home_legislasi_prolegnas_prioritas;
    RelativeLayout home_anggota_more_kontainer;
    TextView home_anggota_more;
    View parent;
    ProgressBar progressBar;

    // REALM
    Realm realm;
    RealmConfiguration realmConfiguration;
    /**
     * First stored ModelSetting row, or null if none exists. It caps the agenda and bill counts,
     * sets the video count and picks which news detail screen opens.
     */
    ModelSetting resultSetting;

    // API
    DPRApplication application;
    /**
     * Two clients from the application object: the XML one serves five of the feeds, the JSON one
     * serves only the video feed.
     */
    BaseAPI homeAPIXML;
    BaseAPI homeAPIJSON;

    // ADAPTER
    HomeHeaderSliderAdapter headerAdapter;
    private HomeAgendaAdapter agendaAdapter;
    private HomeRUUAdapter ruuAdapter;
    private VideoAdapter videoAdapter;
    private SubBeritaAdapter subBeritaAdapter;

    WaveSwipeRefreshLayout refreshLayout;

    private RelativeLayout empty_page;
    private LinearLayout headerDotsLayout;
    private TextView[] headerDots;
    ViewPager viewPager;
    /**
     * Bound to the looper of the thread that constructs the fragment; the slider thread posts its
     * page changes through it so they run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Background ticker that moves the header pager; null when no ticker runs for the current
     * view.
     */
    Thread animeSlider;

    /**
     * One handle per loader, kept so that a reload can cancel the earlier request and onDestroy
     * can cancel all of them.
     */
    private Subscription subscriptionHomeHeader, subscriptionHomeSubBerita, subscriptionHomeAgenda, subscriptionHomeRUU, subscriptionHomeVideo, subscriptionHomeAnggota;

    /**
     * Starts at 1 and each loader adds one when its parse succeeds. With dataAPICount at 6,
     * cekLoadDataAPI redraws once five loaders have counted (1 + 5 = 6) and again on each later
     * completion while the counter stays at or above 6.
     */
    int progressLoadDataAPI = 1;
    int dataAPICount = 6;

    /**
     * Shared between showProgressbar and closeProgressbar, so closing can end the animation that
     * showing started.
     */
    ObjectAnimator animator;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Order matters: views must be found before the set* methods touch them, and resultSetting
     * must be read before setAgenda and setRUU use it as a cap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        parent = view;

        // initialize Realm
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);

        // REALM - ModelSetting
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // Also wires the refresh and retry listeners, which call the loaders and so need
        // homeAPIXML and homeAPIJSON from assignAPI before the first user gesture.
        assignUIElements(view);

        // Hides the bar from the start; closeProgressbar creates an animator if none exists, so
        // the first call already has something to end.
        closeProgressbar();

        assignAPI();

        setHeaderSlider();

        setSubBerita();

        setAgenda();

        setRUU();

        setVideo();

        setAnggota();

        return view;
    }

    private void assignUIElements(View v) {
        viewPager = v.findViewById(R.id.home_header_view_pager);
        headerDotsLayout = v.findViewById(R.id.home_header_dots);
        home_sub_berita_list = v.findViewById(R.id.home_sub_berita);
        home_agenda_date = v.findViewById(R.id.home_agenda_date);
        // Restores the last fetched agenda date so a recreated view shows it before any reload.
        home_agenda_date.setText(HOME_AGENDA_DATE);
        home_agenda_not_found = v.findViewById(R.id.home_agenda_not_found);
        home_agenda_list = v.findViewById(R.id.home_agenda_list);
        home_legislasi_prolegnas_longlist = v.findViewById(R.id.home_legislasi_prolegnas_longlist);
        home_legislasi_prolegnas_prioritas = v.findViewById(R.id.home_legislasi_prolegnas_prioritas);
        home_ruu_date = v.findViewById(R.id.home_ruu_date);
        home_ruu_date.setText(HOME_RUU_YEAR);
        home_ruu_not_found = v.findViewById(R.id.home_ruu_not_found);
        home_ruu_list = v.findViewById(R.id.home_ruu_list);
        home_video_list = v.findViewById(R.id.home_video_list);
        home_video = v.findViewById(R.id.home_video);
        anggota1 = v.findViewById(R.id.home_anggota_1);
        anggota2 = v.findViewById(R.id.home_anggota_2);
        anggota3 = v.findViewById(R.id.home_anggota_3);
        anggota4 = v.findViewById(R.id.home_anggota_4);
        home_anggota_more = v.findViewById(R.id.home_anggota_more);
        home_anggota_more_kontainer = v.findViewById(R.id.home_anggota_more_kontainer);
        // parent is the same inflated view as v, set just before this method runs.
        progressBar = parent.findViewById(R.id.home_progressbar);


        // Falls back to a second id when the inflated layout has no view with the first one.
        if(headerDotsLayout == null) {
            headerDotsLayout = v.findViewById(R.id.layout_dots);
        }

        refreshLayout = v.findViewById(R.id.home_swiperefresh);
        refreshLayout.setWaveColor(getActivity().getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before starting all six loaders makes the redraw gate count only
                // this round of replies.
                progressLoadDataAPI = 1;
                loadHomeHeaderBeritaFoto();
                loadHomeSubBerita();
                loadHomeAgenda();
                loadHomeRUU();
                loadHomeVideo();
                loadHomeAnggota();
            }
        });

        empty_page = v.findViewById(R.id.empty_page);
        dismissEmptyPage();

        empty_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection the tap does nothing and the empty page stays up.
                if(DPRHelper.checkInternetConnection(getActivity().getApplicationContext())) {
                    showProgressbar();

                    progressLoadDataAPI = 1;
                    loadHomeHeaderBeritaFoto();
                    loadHomeSubBerita();
                    loadHomeAgenda();
                    loadHomeRUU();
                    loadHomeVideo();
                    loadHomeAnggota();
                }
            }
        });

        // LIST HOME LEGISLASI, ON CLICK LISTENER
        home_legislasi_prolegnas_longlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two tiles open the same activity and differ only in the list-type constant
                // they pass to RUUActivity.newIntent.
                getContext().startActivity(RUUActivity.newIntent(getContext(), RUUActivity.LONGLIST));
            }
        });
        home_legislasi_prolegnas_prioritas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(RUUActivity.newIntent(getContext(), RUUActivity.PRIORITAS));
            }
        });

    }

    private void assignAPI() {
        application = DPRApplication.get(getActivity().getApplicationContext());
        homeAPIXML = application.getBaseAPIXML();
        homeAPIJSON = application.getBaseAPIJSON();
    }

    /**
     * Called at view creation and again on every redraw from cekLoadDataAPI. Each call builds a
     * fresh adapter over the current HOME_HEADER_LIST and adds one more page-change listener to
     * the same ViewPager, while listeners from earlier calls stay registered.
     */
    private void setHeaderSlider() {
        // Resets the dots to page 0 because the new adapter starts there.
        addHeaderDots(0);
        headerAdapter = new HomeHeaderSliderAdapter(getActivity().getApplicationContext(), HOME_HEADER_LIST);
        viewPager.setAdapter(headerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addHeaderDots(position);
            }
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        startHeaderAnimation();
    }

    private void setSubBerita() {
        // Reads the list that loadHomeSubBerita stores under the same key; when nothing is stored
        // yet the adapter gets null and reports zero items.
        subBeritaAdapter = new SubBeritaAdapter(ModelBerita.BERITA_KONTEN.get(ModelBerita.KATEGORI_QUERY[0]));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        home_sub_berita_list.setLayoutManager(mLayoutManager);
        home_sub_berita_list.setAdapter(subBeritaAdapter);
    }

    private void setAgenda() {
        // The flag is only set by loadHomeAgenda, so a view created before any reply shows the
        // list branch with whatever HOME_AGENDA_LIST holds.
        if(HOME_AGENDA_NOT_FOUND) {
            home_agenda_not_found.setVisibility(View.VISIBLE);
            home_agenda_list.setVisibility(View.GONE);
        } else {
            home_agenda_not_found.setVisibility(View.GONE);
            home_agenda_list.setVisibility(View.VISIBLE);
            agendaAdapter = new HomeAgendaAdapter(getActivity().getApplicationContext(), R.layout.item_home_agenda_2, HOME_AGENDA_LIST);

            // setAgenda runs again on every redraw, so the old rows are cleared first or they
            // would pile up.
            home_agenda_list.removeAllViews();
            // Only the first maksimalAgenda entries are shown, in response order; all of them
            // while no setting is stored.
            for(int i = 0; i < agendaAdapter.getCount() && (resultSetting == null || i < resultSetting.maksimalAgenda); i++) {
                // Rows are built through the adapter's getView with no recycled view, since the
                // target is a plain LinearLayout rather than a list view.
                View item = agendaAdapter.getView(i, null, home_agenda_list);
                home_agenda_list.addView(item);
            }
        }
    }

    /**
     * Shows the last maksimalRuu bills of the reply, newest index first, or all of them in reverse
     * order while no setting is stored.
     */
    private void setRUU() {
        if(HOME_RUU_NOT_FOUND) {
            home_ruu_not_found.setVisibility(View.VISIBLE);
            home_ruu_list.setVisibility(View.GONE);
        } else {
            // Cleared before rebuilding because cekLoadDataAPI may call this method several times.
            home_ruu_list.removeAllViews();
            home_ruu_not_found.setVisibility(View.GONE);
            home_ruu_list.setVisibility(View.VISIBLE);

            ruuAdapter = new HomeRUUAdapter(getActivity().getApplicationContext(), R.layout.item_home_ruu, HOME_RUU_LIST);

            if(ruuAdapter.getCount() > 0) {
                int startIndex = 0;

                // Example: 10 bills and maksimalRuu of 3 give startIndex 7, so the loop below adds
                // indices 9, 8 and 7. With 2 bills and the same cap the whole list is shown as 1,
                // 0.
                if(resultSetting != null && ruuAdapter.getCount() > resultSetting.maksimalRuu) {
                    startIndex = ruuAdapter.getCount() - resultSetting.maksimalRuu;
                }

                for(int i = ruuAdapter.getCount() - 1; i >= startIndex; i--) {
                    View item = ruuAdapter.getView(i, null, home_ruu_list);
                    home_ruu_list.addView(item);
                }
            }
        }
    }

    /**
     * Builds a horizontal list over the fetched video reply; each item opens the video through
     * watchYoutubeVideo.
     */
    private void setVideo() {
        if(HOME_VIDEO != null) {
            videoAdapter = new VideoAdapter(HOME_VIDEO);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            home_video_list.setLayoutManager(mLayoutManager);
            home_video_list.setAdapter(videoAdapter);
            home_video.setVisibility(View.VISIBLE);
        } else {
            home_video.setVisibility(View.GONE);
        }
    }

    private void setAnggota() {

        // With an empty list nothing is changed, so the avatars and their click targets keep
        // whatever an earlier call set.
        if(HOME_ANGGOTA_LIST.size() > 0) {
            Random random = new Random();

            // The four indices are drawn independently, so the same member can fill more than one
            // slot.
            int index1 = random.nextInt(HOME_ANGGOTA_LIST.size());
            int index2 = random.nextInt(HOME_ANGGOTA_LIST.size());
            int index3 = random.nextInt(HOME_ANGGOTA_LIST.size());
            int index4 = random.nextInt(HOME_ANGGOTA_LIST.size());

            // Picasso loads each photo asynchronously and puts the before_splash drawable in place
            // when the load fails.
            Picasso.get()
                    .load(HOME_ANGGOTA_LIST.get(index1).foto)
                    .error(R.drawable.before_splash)
                    .into(anggota1);

            Picasso.get()
                    .load(HOME_ANGGOTA_LIST.get(index2).foto)
                    .error(R.drawable.before_splash)
                    .into(anggota2);

            Picasso.get()
                    .load(HOME_ANGGOTA_LIST.get(index3).foto)
                    .error(R.drawable.before_splash)
                    .into(anggota3);

            Picasso.get()
                    .load(HOME_ANGGOTA_LIST.get(index4).foto)
                    .error(R.drawable.before_splash)
                    .into(anggota4);

            // Counts the members not shown in the four slots; a list of 560 members reads "+556
            // Anggota".
            int anggotaMore = HOME_ANGGOTA_LIST.size() - 4;
            home_anggota_more.setText("+" + anggotaMore +" Anggota");

            anggota1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the index drawn in this call and looks the member up
                    // in HOME_ANGGOTA_LIST only when tapped, after any later reload may have
                    // replaced that list.
                    getActivity().startActivity(DetilAnggotaActivity.newIntent(getActivity(), HOME_ANGGOTA_LIST.get(index1)));
                }
            });

            anggota2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(DetilAnggotaActivity.newIntent(getActivity(), HOME_ANGGOTA_LIST.get(index2)));
                }
            });

            anggota3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(DetilAnggotaActivity.newIntent(getActivity(), HOME_ANGGOTA_LIST.get(index3)));
                }
            });

            anggota4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(DetilAnggotaActivity.newIntent(getActivity(), HOME_ANGGOTA_LIST.get(index4)));
                }
            });

            home_anggota_more_kontainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.viewPager.setCurrentItem(3);
                }
            });

        }

    }

    /**
     * Rebuilds the dot row from scratch, one bullet per header item, all white except the one for
     * currentPage in the primary colour. currentPage must be below HOME_HEADER_LIST.size()
     * whenever that list is not empty.
     */
    private void addHeaderDots(int currentPage) {

        headerDots = new TextView[HOME_HEADER_LIST.size()];

        int activeColor = getActivity().getApplicationContext().getResources().getColor(R.color.colorPrimary);
        int inActiveColor = getActivity().getApplicationContext().getResources().getColor(R.color.colorWhite);

        headerDotsLayout.removeAllViews();
        for(int i = 0; i < headerDots.length; i++) {
            headerDots[i] = new TextView(getActivity().getApplicationContext());
            // Html.fromHtml turns the HTML entity into a single bullet character.
            headerDots[i].setText(Html.fromHtml("&#8226;"));
            headerDots[i].setTextSize(35);
            headerDots[i].setTextColor(inActiveColor);
            headerDotsLayout.addView(headerDots[i]);
        }

        // With no header items there is no dot to highlight, which also keeps index 0 from being
        // read out of range.
        if(headerDots.length > 0) {
            headerDots[currentPage].setTextColor(activeColor);
        }
    }

    // Advances the header slider every 6 seconds, wrapping back to the first page
    private void startHeaderAnimation() {
        // The thread is created only once per fragment view. Later calls from cekLoadDataAPI
        // reuse it and don't start a second ticker.
        if(animeSlider == null) {
            // The loop posts one step to the main thread and then sleeps 6000 ms, so the first
            // step runs right after the thread starts.
            animeSlider = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // The ViewPager is a view and is only touched through handler.post, never
                        // from this background thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int curr = viewPager.getCurrentItem();
                                // With 5 header items the pages go 0, 1, 2, 3, 4 and then back to
                                // 0. With an empty list the limit is -1, so every step calls
                                // setCurrentItem(0).
                                if(curr >= HOME_HEADER_LIST.size() - 1) {
                                    viewPager.setCurrentItem(0);
                                    addHeaderDots(0);
                                } else {
                                    curr++;
                                    viewPager.setCurrentItem(curr);
                                    addHeaderDots(curr);
                                }
                            }
                        });

                        try {
                            Thread.sleep(6000);

                        } catch (InterruptedException e) {
                            // onDestroyView stopped the ticker.
                            return;
                        }
                    }
                }
            });

            // A thread just built here has not been started, so this check always passes and start
            // runs once for each new thread.
            if(!animeSlider.isAlive()) {
                animeSlider.start();
            }
        }
    }

    /**
     * Gate for the redraw: each loader's onCompleted and the video onError call it, and it does
     * nothing until progressLoadDataAPI reaches dataAPICount.
     */
    private void cekLoadDataAPI() {
        if(progressLoadDataAPI >= dataAPICount) {

            // Stops both the pull-to-refresh wave and the retry progress bar, and hides an empty
            // page left by an earlier failed round.
            refreshLayout.setRefreshing(false);
            closeProgressbar();

            dismissEmptyPage();

            // Header Slider
            setHeaderSlider();

            // Sub Berita
            setSubBerita();

            // Agenda
            setAgenda();

            // RUU
            setRUU();

            // VIDEO
            setVideo();

            // ANGGOTA
            setAnggota();
        }
    }

    // LOAD API

        // Header
        private void loadHomeHeaderBeritaFoto() {

            // Cancels a request still running from an earlier refresh, so two replies for the same
            // feed don't both write HOME_HEADER_LIST and bump the counter.
            if(subscriptionHomeHeader != null && !subscriptionHomeHeader.isUnsubscribed()) {
                subscriptionHomeHeader.unsubscribe();
            }

            // The request runs on the application's scheduler and all three callbacks run on the
            // main thread, where they change views.
            subscriptionHomeHeader = homeAPIXML
                    .getBeritaFoto5(BaseAPI.GET_BERITA_FOTO_5_METHOD, BaseAPI.TIPE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(application.defaultSubscribeScheduler())
                    .subscribe(new Subscriber<XMLHomeHeader>() {
                        @Override
                        public void onCompleted() {
                            cekLoadDataAPI();
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(">> GAGAL HEADER");
                            e.printStackTrace();
                            // The counter is not bumped, so in this round the redraw gate stays
                            // closed until other loaders push it over.
                            showEmptyPage();
                        }

                        @Override
                        public void onNext(XMLHomeHeader xmlHomeHeader) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelBeritaList>(){}.getType();
                            // The XML reply wraps a JSON string in its response field, which Gson
                            // parses into ModelBeritaList.
                            ModelBeritaList data = gson.fromJson(xmlHomeHeader.get5BeritaFoto.response, type);

                            // A reply without berita leaves the old header list in place and does
                            // not count toward the redraw gate.
                            if(data.berita != null) {
                                // A new list rather than clear(), so the adapter currently showing
                                // the old list is not changed under it before setHeaderSlider
                                // replaces it.
                                HOME_HEADER_LIST = new ArrayList<>(data.berita.size());

                                for(int i = 0; i < data.berita.size(); i++) {
                                    ModelBerita berita = data.berita.get(i);

                                    // When the body holds an image tag, the helper's first result
                                    // becomes gambar and the second replaces the body in isi.
                                    if(berita.isi.contains("<img")) {
                                        String[] imageText = DPRHelper.getExtractFirstImageFromHTML(berita.isi);
                                        berita.gambar = imageText[0];
                                        berita.isi = imageText[1];
                                    }

                                    HOME_HEADER_LIST.add(berita);
                                }

                                // Counted once per reply, after the whole list is built.
                                progressLoadDataAPI++;
                            }
                        }
                    });
        }

        // Sub Berita
        private void loadHomeSubBerita() {

            if(subscriptionHomeSubBerita != null && !subscriptionHomeSubBerita.isUnsubscribed()) {
                subscriptionHomeSubBerita.unsubscribe();
            }
            
            // Asks for the latest-news category; the result goes into the shared
            // ModelBerita.BERITA_KONTEN map, not into a field of this fragment.
            subscriptionHomeSubBerita = homeAPIXML
                    .getBerita20(BaseAPI.GET_BERITA_20_METHOD,
                            BaseAPI.GET_BERITA_20_METHOD_TERKINI,
                            "1",
                            BaseAPI.TIPE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(application.defaultSubscribeScheduler())
                    .subscribe(new Subscriber<XMLBerita20>() {
                        @Override
                        public void onCompleted() {
                            cekLoadDataAPI();
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(">> GAGAL SUB BERITA");
                            e.printStackTrace();
                            showEmptyPage();
                        }

                        @Override
                        public void onNext(XMLBerita20 xmlBerita20) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelBeritaList>(){}.getType();
                            ModelBeritaList data = gson.fromJson(xmlBerita20.getBeritaPerHalaman.response, type);

                            if(data.berita != null) {
                                ArrayList<ModelBerita> berita = new ArrayList<>(data.berita.size());

                                for (int i = 0; i < data.berita.size(); i++) {
                                    ModelBerita detilBerita = data.berita.get(i);

                                    if (detilBerita.isi.contains("<img")) {
                                        String[] imageText = DPRHelper.getExtractFirstImageFromHTML(detilBerita.isi);
                                        detilBerita.gambar = imageText[0];
                                        detilBerita.isi = imageText[1];
                                    }

                                    berita.add(detilBerita);
                                }

                                // Stored under the same KATEGORI_QUERY[0] key that setSubBerita
                                // reads, replacing any list kept there before.
                                ModelBerita.BERITA_KONTEN.put(ModelBerita.KATEGORI_QUERY[0], berita);

                                progressLoadDataAPI++;
                            }
                            
                        }
                    });
        }

        // Agenda
        private void loadHomeAgenda() {

            // The Indonesian locale is used only for the displayed date, so month names appear in
            // Indonesian; the query and comparison formats use the default locale.
            Locale locale = new Locale("in", "ID");
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat spfDateJam = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date();
            // The header date changes as soon as the request starts, before any reply arrives.
            HOME_AGENDA_DATE = new SimpleDateFormat("dd MMMM yyyy", locale).format(date);
            home_agenda_date.setText(HOME_AGENDA_DATE);

            // Today as yyyy-MM-dd, the form the comparison below expects in each entry's tanggal
            // field.
            String dateNow = spf.format(date);

            SimpleDateFormat spfTahun = new SimpleDateFormat("yyyy");
            SimpleDateFormat spfBulan = new SimpleDateFormat("MM");

            if(subscriptionHomeAgenda != null && !subscriptionHomeAgenda.isUnsubscribed()) {
                subscriptionHomeAgenda.unsubscribe();
            }
            
            // The query asks for the whole current month by year and month; the filtering to today
            // happens in onNext.
            subscriptionHomeAgenda = homeAPIXML
                    .getAllAgenda(BaseAPI.GET_ALL_AGENDA_METHOD, spfTahun.format(date), spfBulan.format(date), BaseAPI.TIPE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(application.defaultSubscribeScheduler())
                    .subscribe(new Subscriber<XMLHomeAgenda>() {
                        @Override
                        public void onCompleted() {
                            cekLoadDataAPI();
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(">> GAGAL AGENDA");
                            showEmptyPage();
                            e.printStackTrace();

                        }

                        @Override
                        public void onNext(XMLHomeAgenda xmlHomeAgenda) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelAgendaList>(){}.getType();
                            ModelAgendaList data = gson.fromJson(xmlHomeAgenda.getAgendaPerBulan.response, type);

                            // Starts as not found and is cleared only when at least one entry
                            // survives the filter below.
                            HOME_AGENDA_NOT_FOUND = true;

                            // When agenda is null the flag stays true but HOME_AGENDA_LIST keeps
                            // its old entries and the counter is not bumped.
                            if(data.agenda != null) {
                                HOME_AGENDA_LIST = new ArrayList<>();
                                for(int i = 0; i < data.agenda.size(); i++) {

                                    // Example: with the time now 10:30, today's entries at 09:00
                                    // and 14:00 give 09:00 dropped because it is not after now and
                                    // 14:00 kept. Entries for other days of the month are skipped.
                                    if(data.agenda.get(i).tanggal.trim().equals(dateNow)) {

                                        String strDateJam = data.agenda.get(i).tanggal + " " + data.agenda.get(i).jam;
                                        Date dateJam = null;
                                        try {
                                            // tanggal plus jam must parse as yyyy-MM-dd HH:mm; on
                                            // failure dateJam stays null and the entry is skipped.
                                            dateJam = spfDateJam.parse(strDateJam);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        if(dateJam != null && dateJam.after(date)) {
                                            HOME_AGENDA_LIST.add(data.agenda.get(i));
                                        }
                                    }
                                }

                                if(HOME_AGENDA_LIST.size() > 0) {
                                    HOME_AGENDA_NOT_FOUND = false;
                                }

                                progressLoadDataAPI++;
                            }
                        }
                    });
        }

        // RUU
        private void loadHomeRUU() {

            Date date = new Date();
            // Computed before the request so it serves both as the query year and as the section
            // header.
            HOME_RUU_YEAR = new SimpleDateFormat("yyyy").format(date);

            if(subscriptionHomeRUU != null && !subscriptionHomeRUU.isUnsubscribed()) {
                subscriptionHomeRUU.unsubscribe();
            }

            subscriptionHomeRUU = homeAPIXML
                    .getAllRUU(BaseAPI.GET_ALL_RUU_METHOD, BaseAPI.GET_ALL_RUU_METHOD_JENIS_PRIORITAS, HOME_RUU_YEAR, BaseAPI.TIPE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(application.defaultSubscribeScheduler())
                    .subscribe(new Subscriber<XMLHomeRUU>() {
                        @Override
                        public void onCompleted() {
                            cekLoadDataAPI();
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(">> GAGAL RUU");
                            showEmptyPage();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(XMLHomeRUU xmlHomeRUU) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelRUUList>(){}.getType();
                            ModelRUUList data = gson.fromJson(xmlHomeRUU.getAllRuu.response, type);

                            // A reply without bills marks the section as not found and leaves the
                            // counter unchanged.
                            if(data.ruu == null) {
                                HOME_RUU_NOT_FOUND = true;
                            } else {
                                HOME_RUU_NOT_FOUND = false;

                                HOME_RUU_LIST = new ArrayList<>(data.ruu.size());
                                HOME_RUU_LIST.addAll(data.ruu);

                                progressLoadDataAPI++;
                            }

                        }
                    });
        }

        // Video
        private void loadHomeVideo() {

            // A stored non-zero maksimalVideo overrides the static default; the override stays in
            // ModelVideo.MAX_YOUTUBE for later calls too.
            if(resultSetting != null && resultSetting.maksimalVideo != 0) {
                ModelVideo.MAX_YOUTUBE = resultSetting.maksimalVideo;
            }

            if(subscriptionHomeVideo != null && !subscriptionHomeVideo.isUnsubscribed()) {
                subscriptionHomeVideo.unsubscribe();
            }

            subscriptionHomeVideo = homeAPIJSON
                    .getAllYoutube(ModelVideo.MAX_YOUTUBE + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(application.defaultSubscribeScheduler())
                    .subscribe(new Subscriber<ModelVideo>() {
                        @Override
                        public void onCompleted() {
                            cekLoadDataAPI();
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(">> GAGAL VIDEO " + e);
                            // A video failure still counts toward the gate and runs the check, so
                            // it neither blocks the redraw nor shows the empty page; HOME_VIDEO
                            // keeps its previous value.
                            progressLoadDataAPI++;
                            cekLoadDataAPI();
                        }

                        @Override
                        public void onNext(ModelVideo modelVideo) {
                            HOME_VIDEO = modelVideo;
                            progressLoadDataAPI++;
                        }
                    });
        }

        // Anggota
        private void loadHomeAnggota() {

            if(subscriptionHomeAnggota != null && !subscriptionHomeAnggota.isUnsubscribed()) {
                subscriptionHomeAnggota.unsubscribe();
            }

            subscriptionHomeAnggota = homeAPIXML
                    .getAllAnggota(BaseAPI.GET_ALL_ANGGOTA_METHOD, BaseAPI.TIPE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(application.defaultSubscribeScheduler())
                    .subscribe(new Subscriber<XMLHomeAnggotaAll>() {
                        @Override
                        public void onCompleted() {
                            cekLoadDataAPI();
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(">> GAGAL ANGGOTA");
                            showEmptyPage();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(XMLHomeAnggotaAll xmlHomeAnggotaAll) {

                            // The filter sets are rebuilt on each reply, each starting with its
                            // "all" entry. LinkedHashSet keeps insertion order, so that entry
                            // stays first ahead of the values added below.
                            ModelAnggota.FILTER_FRAKSI = new LinkedHashSet<>();
                            ModelAnggota.FILTER_AKD = new LinkedHashSet<>();
                            ModelAnggota.FILTER_DAPIL = new LinkedHashSet<>();

                            ModelAnggota.FILTER_FRAKSI.add(ModelAnggota.FILTER_ALL_FRAKSI);
                            ModelAnggota.FILTER_AKD.add(ModelAnggota.FILTER_ALL_AKD);
                            ModelAnggota.FILTER_DAPIL.add(ModelAnggota.FILTER_ALL_DAPIL);

                            // TreeSets drop duplicate factions and districts and keep them sorted
                            // before they are appended to the ordered filter sets.
                            TreeSet<String> sortFraksi = new TreeSet<>();
                            TreeSet<String> sortDapil = new TreeSet<>();

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Akd values need the custom deserializer; the other fields use Gson's
                            // defaults.
                            gsonBuilder.registerTypeAdapter(ModelAnggota.Akd.class, new ModelAnggota.AkdDeserializer());
                            Gson gson = gsonBuilder.create();

                            Type type = new TypeToken<ModelAnggotaList>(){}.getType();

                            // Any exception while parsing or cleaning the data is printed and
                            // swallowed, so the counter is not bumped and the filter sets keep
                            // only their "all" entries.
                            try {
                                ModelAnggotaList data = gson.fromJson(xmlHomeAnggotaAll.getSemuaAnggota.response, type);

                                if(data.anggota.item != null) {
                                    HOME_ANGGOTA_LIST = new ArrayList<>(data.anggota.item.size());

                                    for(int i = 0; i < data.anggota.item.size(); i++) {
                                        ModelAnggota anggota = data.anggota.item.get(i);

                                        // The regex "\\\\" matches a single backslash. After
                                        // removing backslashes and both quote kinds and trimming,
                                        // a value such as \"/foto/a.jpg\" becomes /foto/a.jpg and
                                        // is then prefixed with BaseAPI.BASE_URL.
                                        anggota.foto = anggota.foto.replaceAll("\\\\","");
                                        anggota.foto = anggota.foto.replaceAll("\"","");
                                        anggota.foto = anggota.foto.replaceAll("\'","");
                                        anggota.foto = anggota.foto.trim();

                                        anggota.foto = BaseAPI.BASE_URL + anggota.foto;

                                        // Quotes are stripped from faction and district too, so
                                        // the filter values match what the members carry.
                                        anggota.fraksi = anggota.fraksi.replaceAll("\"","");
                                        anggota.fraksi = anggota.fraksi.replaceAll("\'","");

                                        anggota.dapil = anggota.dapil.replaceAll("\"","");
                                        anggota.dapil = anggota.dapil.replaceAll("\'","");

                                        HOME_ANGGOTA_LIST.add(anggota);

                                        sortFraksi.add(anggota.fraksi);
                                        sortDapil.add(anggota.dapil);
                                    }

                                    ModelAnggota.FILTER_FRAKSI.addAll(sortFraksi);
                                    ModelAnggota.FILTER_DAPIL.addAll(sortDapil);
                                    // AKD filter values come from the fixed FILTER_AKD_SORTED set,
                                    // not from the members in this reply.
                                    ModelAnggota.FILTER_AKD.addAll(ModelAnggota.FILTER_AKD_SORTED);

                                    progressLoadDataAPI++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
        }

    /**
     * Cancels every loader still running and drops each handle, so a later load starts with no
     * earlier subscription to cancel.
     */
    private void destroySubscription() {

        if(subscriptionHomeHeader != null && !subscriptionHomeHeader.isUnsubscribed()) {
            subscriptionHomeHeader.unsubscribe();
        }

        subscriptionHomeHeader = null;

        if(subscriptionHomeSubBerita != null && !subscriptionHomeSubBerita.isUnsubscribed()) {
            subscriptionHomeSubBerita.unsubscribe();
        }

        subscriptionHomeSubBerita = null;

        if(subscriptionHomeAgenda != null && !subscriptionHomeAgenda.isUnsubscribed()) {
            subscriptionHomeAgenda.unsubscribe();
        }

        subscriptionHomeAgenda = null;

        if(subscriptionHomeRUU != null && !subscriptionHomeRUU.isUnsubscribed()) {
            subscriptionHomeRUU.unsubscribe();
        }

        subscriptionHomeRUU = null;

        if(subscriptionHomeVideo != null && !subscriptionHomeVideo.isUnsubscribed()) {
            subscriptionHomeVideo.unsubscribe();
        }

        subscriptionHomeVideo = null;

        if(subscriptionHomeAnggota != null && !subscriptionHomeAnggota.isUnsubscribed()) {
            subscriptionHomeAnggota.unsubscribe();
        }

        subscriptionHomeAnggota = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ticker belongs to this view; a new view starts its own.
        if(animeSlider != null) {
            animeSlider.interrupt();
            animeSlider = null;
        }
        // Drops slide steps already posted by the ticker, so none runs against the destroyed
        // view's pager.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cancelled only here, so a view torn down without the fragment being
        // destroyed keeps its requests running.
        destroySubscription();
    }

    private void dismissEmptyPage() {
        empty_page.setVisibility(View.GONE);
    }

    /**
     * Also stops the refresh wave and the progress bar, so a failed round does not leave either
     * spinning.
     */
    private void showEmptyPage() {
        empty_page.setVisibility(View.VISIBLE);
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }

    private void showProgressbar() {
        progressBar.setVisibility(View.VISIBLE);

        // Animates the bar's progress from 0 to 100 over 1.5 seconds, slowing toward the end.
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void closeProgressbar() {

        if(animator == null) {
            animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        }

        // end() jumps the animation to its final value; it is then hidden.
        animator.end();

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Tries the YouTube app through its vnd.youtube scheme first; when no activity handles that
     * intent, it opens the web watch page for the same id instead.
     */
    public void watchYoutubeVideo(String id){
        try{
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            getActivity().startActivity(appIntent);
        }catch (ActivityNotFoundException ex){
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" + id));
            getActivity().startActivity(webIntent);
        }
    }

    // -------------------------------------------------------------------------------------------------------------
    // SUB BERITA
    // -------------------------------------------------------------------------------------------------------------
    public class SubBeritaAdapter extends RecyclerView.Adapter<SubBeritaAdapter.MyViewHolder> {
        /**
         * The same list object stored in ModelBerita.BERITA_KONTEN, or null when nothing was
         * stored yet.
         */
        private ArrayList<ModelBerita> subBeritas;

        public SubBeritaAdapter(ArrayList<ModelBerita> subBeritas) {
            this.subBeritas = subBeritas;
        }

        @Override
        public SubBeritaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_sub_berita, parent, false);

            return new SubBeritaAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SubBeritaAdapter.MyViewHolder holder, final int position) {
            final String title = subBeritas.get(position).title;
            holder.item_home_subberita_title.setText(title);

            // Loads the picture only when gambar is non-null and not empty.
            if(subBeritas.get(position).gambar != null && (!subBeritas.get(position).gambar.equals("") || !subBeritas.get(position).gambar.isEmpty())) {
                Picasso.get()
                        .load(subBeritas.get(position).gambar)
                        .error(R.drawable.placeholder_small)
                        .into(holder.item_home_subberita_image);
            } else {
                // A reused row drops its earlier picture and any request still on its way.
                Picasso.get().cancelRequest(holder.item_home_subberita_image);
                holder.item_home_subberita_image.setImageResource(R.drawable.placeholder_small);
            }

            holder.item_home_subberita_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // pilihBerita values 1 to 4 pick the matching detail screen; any other value,
                    // or no stored setting, opens the first one.
                    if(resultSetting != null) {
                        if(resultSetting.pilihBerita == 1) {
                            // position is the bind-time index captured by the listener, so the
                            // item opened is the one shown when the row was bound.
                            getActivity().startActivity(DetilBerita1Activity.newIntent(getActivity(), subBeritas.get(position)));
                        } else if(resultSetting.pilihBerita == 2) {
                            getActivity().startActivity(DetilBerita2Activity.newIntent(getActivity(), subBeritas.get(position)));
                        } else if(resultSetting.pilihBerita == 3) {
                            getActivity().startActivity(DetilBerita3Activity.newIntent(getActivity(), subBeritas.get(position)));
                        } else if(resultSetting.pilihBerita == 4) {
                            getActivity().startActivity(DetilBerita4Activity.newIntent(getActivity(), subBeritas.get(position)));
                        } else {
                            getActivity().startActivity(DetilBerita1Activity.newIntent(getActivity(), subBeritas.get(position)));
                        }
                    } else {
                        getActivity().startActivity(DetilBerita1Activity.newIntent(getActivity(), subBeritas.get(position)));
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            if(subBeritas == null) {
                return 0;
            } else {
                return subBeritas.size();
            }
        }

        /**
         * Holds the title and image views of one sub news row so binding doesn't search the layout
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public DprTextView item_home_subberita_title;
            public ImageView item_home_subberita_image;

            public MyViewHolder(View view) {
                super(view);
                item_home_subberita_title = view.findViewById(R.id.item_home_subberita_title);
                item_home_subberita_image = view.findViewById(R.id.item_home_subberita_image);
            }
        }
    }

    // -------------------------------------------------------------------------------------------------------------
    // VIDEO
    // -------------------------------------------------------------------------------------------------------------
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
        /**
         * One reply whose items list is what the adapter displays, one row per item.
         */
        private ModelVideo videos;

        public VideoAdapter(ModelVideo videos) {
            this.videos = videos;
        }

        @Override
        public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_video, parent, false);

            return new VideoAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VideoAdapter.MyViewHolder holder, final int position) {
            String title = videos.items.get(position).snippet.title;
            holder.item_home_video_title.setText(title);

            try {
                String data = videos.items.get(position).snippet.publishedAt;
                // Example: a publishedAt of the form yyyy-MM-ddTHH:mm:ss is shown as dd-MM-yyyy;
                // any text after the seconds is ignored by parse. On a parse failure the date view
                // keeps its earlier text.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat spf2 = new SimpleDateFormat("dd-MM-yyyy");
                Date date = spf.parse(data);
                data = spf2.format(date);
                holder.item_home_video_publishedAt.setText(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Uses the default-size thumbnail and loads it only when its URL is not empty.
            String thumbnails = videos.items.get(position).snippet.thumbnails._default.url;
            if(!thumbnails.equals("") || !thumbnails.isEmpty()) {
                Picasso.get()
                        .load(thumbnails)
                        .error(R.drawable.before_splash)
                        .into(holder.item_home_video_thumbnail);
            }

            holder.item_home_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video opened is the one at the bind-time position, using its
                    // resourceId.videoId.
                    watchYoutubeVideo(videos.items.get(position).snippet.resourceId.videoId);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards a null reply; a non-null reply is expected to carry a non-null items list.
            if(videos == null) {
                return 0;
            } else {
                return videos.items.size();
            }
        }

        /**
         * Holds the row container, which takes the click, plus the thumbnail, title and date
         * views.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public DprTextView item_home_video_title, item_home_video_publishedAt;
            public ImageView item_home_video_thumbnail;
            public LinearLayout item_home_video;

            public MyViewHolder(View view) {
                super(view);
                item_home_video = view.findViewById(R.id.item_home_video);
                item_home_video_thumbnail = view.findViewById(R.id.item_home_video_thumbnail);
                item_home_video_title = view.findViewById(R.id.item_home_video_title);
                item_home_video_publishedAt = view.findViewById(R.id.item_home_video_publishedAt);
            }
        }
    }

}
