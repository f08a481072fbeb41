/*
 * Shows a year-filtered list of visit schedules fetched through the XML API, with a year picker, a
 * text search and pull-to-refresh. onCreateView binds the views, then assignUIAction sets the
 * current year, starts the first load and wires the listeners. Every reload goes through
 * loadJadwalKunjungan, whose subscriber parses the JSON text carried in the XML reply and fills
 * the static JADWAL_KUNJUNGAN_LIST. setJadwalKunjunganList then builds a fresh adapter over either
 * that full list or the result of searchJadwalKunjungan. tahunCurrent holds the selected year and
 * is shared by the picker, refresh and retry paths, while small helpers toggle the progress bar,
 * empty page and refresh spinner.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu.kunjungan;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelJadwalKunjungan;
import com.lanvenor.dpr_ri.model.ModelJadwalKunjunganList;
import com.lanvenor.dpr_ri.model.xml.XMLJadwalKunjungan;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class JadwalKunjunganFragment extends Fragment {

    /**
     * Source of the schedule observable; taken from the application in onCreateView before any
     * load starts.
     */
    BaseAPI jadwalKunjunganAPIXML;

    DprTextView jadwal_kunjungan_not_found;
    ProgressBar progressBar;
    ObjectAnimator animator;

    DprTextView jadwal_kunjungan_tahun;
    RelativeLayout jadwal_kunjungan_tahun_kontainer;

    /**
     * Full result of the latest successful load, replaced in onNext; being static, it is shared by
     * all instances of this fragment and outlives a single view.
     */
    public static ArrayList<ModelJadwalKunjungan> JADWAL_KUNJUNGAN_LIST = new ArrayList<>();
    /**
     * onNext appends each load's items here, and a non-empty search replaces it with the filtered
     * list; an adapter is built on it only after a search.
     */
    public static ArrayList<ModelJadwalKunjungan> jadwalKunjunganListShows = new ArrayList<>();
    JadwalKunjunganAdapter adapter;
    DPRApplication application;

    EditText jadwal_kunjungan_search;
    RecyclerView jadwal_kunjungan_list;
    WaveSwipeRefreshLayout refreshLayout;
    private RelativeLayout empty_page;
    /**
     * Pending load, kept so a new load or onDestroy can cancel it.
     */
    private Subscription subscriptionJadwalKunjungan;

    /**
     * Selected year as a four-digit string; set in assignUIAction and by the picker, then reused
     * by refresh and the empty-page retry.
     */
    String tahunCurrent = "";

    public JadwalKunjunganFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_jadwal_kunjungan, container, false);
        //API INITIALIZE
        this.application = DPRApplication.get(getActivity()); //Applicationnya
        jadwalKunjunganAPIXML = application.getBaseAPIXML();
        // Views must be bound before assignUIAction, which reads them and starts a load whose
        // callbacks touch them.
        assignUIElements(rootView);
        assignUIAction();
        // assignUIAction has already started the first load and shown progress; this call starts a
        // fresh 0 to 100 animation on a new animator unless the spinner is active.
        showProgressbar();
        return rootView;
    }

    private void assignUIElements(View rootView) {
        jadwal_kunjungan_search = rootView.findViewById(R.id.jadwal_kunjungan_search);
        jadwal_kunjungan_list = rootView.findViewById(R.id.jadwal_kunjungan_list);
        jadwal_kunjungan_not_found = rootView.findViewById(R.id.jadwal_kunjungan_not_found);
        progressBar = rootView.findViewById(R.id.jadwal_kunjungan_progressbar);
        jadwal_kunjungan_tahun = rootView.findViewById(R.id.jadwal_kunjungan_tahun);
        jadwal_kunjungan_tahun_kontainer = rootView.findViewById(R.id.jadwal_kunjungan_tahun_kontainer);

        jadwal_kunjungan_not_found.setVisibility(View.GONE);

        refreshLayout = rootView.findViewById(R.id.jadwal_kunjungan_swiperefresh);
        // The wave takes the app's primary colour resource.
        refreshLayout.setWaveColor(getActivity().getResources().getColor(R.color.colorPrimary));
        empty_page = rootView.findViewById(R.id.empty_page);

    }

    private void assignUIAction() {
        // One Date feeds both the label and the first load, so both use the same year; "yyyy"
        // yields the four-digit year sent as the API parameter.
        final Date currentTime = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

        tahunCurrent = sdf.format(currentTime);
        jadwal_kunjungan_tahun.setText("Tahun " + tahunCurrent);

        // The picker lists years from the current one down to 2010, newest first; e.g. with a
        // current year of 2015 the list is 2015, 2014, 2013, 2012, 2011, 2010, six entries.
        int tahunFrom = Integer.parseInt(sdf.format(currentTime)); //tahun saat ini
        int tahunTo = 2010;

        // The first load starts here, before any of the listeners below are set.
        loadJadwalKunjungan(sdf.format(currentTime));

        final ArrayList<String> tahunList = new ArrayList<>();
        for (int i = tahunFrom; i >= tahunTo; i-- ) {
            tahunList.add(String.valueOf(i));
        }

        // A new popup is built on every tap from the same year list and shown just below the
        // tapped container.
        jadwal_kunjungan_tahun_kontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupWindow popupWindow = popupWindowFilter(tahunList);
                popupWindow.showAsDropDown(v, 0, 0);
            }
        });

        // Only the IME search action filters and is consumed by returning true; other actions pass
        // through. An empty box restores the full list, any other text filters it.
        jadwal_kunjungan_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(v.getText().toString().equals("")) {
                        setJadwalKunjunganList("");
                    } else {
                        setJadwalKunjunganList(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // Clearing the box restores the full list at once without pressing search; typing other
        // text changes nothing until the search action fires.
        jadwal_kunjungan_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().equals("")) {
                    setJadwalKunjunganList("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Pull-to-refresh reloads the selected year, not the current calendar year.
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadJadwalKunjungan(tahunCurrent);
            }
        });

        // The empty page starts hidden; a tap on it retries the selected year only when DPRHelper
        // reports a connection, otherwise the tap is ignored and the page stays.
        dismissEmptyPage();
        empty_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DPRHelper.checkInternetConnection(getActivity().getApplicationContext())) {
                    loadJadwalKunjungan(tahunCurrent);
                    dismissEmptyPage();
                }
            }
        });
    }

    /**
     * Cancels any load still running so only the latest request reaches the callbacks, then
     * subscribes anew. observeOn keeps the callbacks on the main thread because they touch views;
     * subscribeOn runs the request on the application's default scheduler. On error the empty page
     * is shown; on completion the progress bar and refresh spinner are closed.
     */
    private void loadJadwalKunjungan(String tahun) {
        showProgressbar();
        if(subscriptionJadwalKunjungan != null && !subscriptionJadwalKunjungan.isUnsubscribed()) {
            subscriptionJadwalKunjungan.unsubscribe();
            subscriptionJadwalKunjungan = null;
        }
        subscriptionJadwalKunjungan = jadwalKunjunganAPIXML.getJadwalKunjungan(BaseAPI.GET_JADWAL_KUNJUNGAN_METHOD, tahun, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLJadwalKunjungan>() {
                    @Override
                    public void onCompleted() {
                        closeProgressbar();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL JADWAL KUNJUNGAN");
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLJadwalKunjungan xmlJadwalKunjungan) {
                        // The response string is JSON carried inside the XML reply, and Gson uses
                        // the model's own deserializer for each item. A null result, a null
                        // kunjungan or an empty list shows the not-found text and hides the list
                        // instead.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(ModelJadwalKunjungan.class, new ModelJadwalKunjungan.JadwalKunjunganDeserializer());
                        Gson customGson = gsonBuilder.create();
                        Type jadwalKunjunganType = new TypeToken<ModelJadwalKunjunganList>() {}.getType();
                        String response = xmlJadwalKunjungan.getAllJadwalYanmas.response;
                        ModelJadwalKunjunganList modelJadwalKunjunganList = customGson.fromJson(response, jadwalKunjunganType);
                        if(modelJadwalKunjunganList != null && modelJadwalKunjunganList.kunjungan != null && !modelJadwalKunjunganList.kunjungan.isEmpty()) {
                            jadwal_kunjungan_not_found.setVisibility(View.GONE);
                            jadwal_kunjungan_list.setVisibility(View.VISIBLE);
                            // A new list sized to the reply replaces the old one, so items from an
                            // earlier year are dropped.
                            JADWAL_KUNJUNGAN_LIST = new ArrayList<ModelJadwalKunjungan>(modelJadwalKunjunganList.kunjungan.size());
                            JADWAL_KUNJUNGAN_LIST.addAll(modelJadwalKunjunganList.kunjungan);
                            jadwalKunjunganListShows.addAll(modelJadwalKunjunganList.kunjungan);
                            // An empty keyword rebuilds the adapter over the full list just
                            // loaded.
                            setJadwalKunjunganList("");
                        } else {
                            jadwal_kunjungan_not_found.setVisibility(View.VISIBLE);
                            jadwal_kunjungan_list.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * SHOW PROGRESS BAR
     */
    private void showProgressbar() {
        // Skipped while the swipe spinner is active so the two indicators are not shown together,
        // leaving animator as it was. Otherwise progress is animated from 0 to 100 over 1500 ms,
        // slowing towards the end.
        if(!refreshLayout.isRefreshing()) {
            jadwal_kunjungan_not_found.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * CLOSE PROGRESS BAR
     */
    private void closeProgressbar() {
        // end() jumps the animation to its final value before the bar is hidden.
        animator.end();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * DISMISS EMPTY PAGE
     */
    private void dismissEmptyPage() {
        // Also stops the swipe spinner, so a retry started from this page shows the progress bar
        // instead.
        empty_page.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * SHOWS EMPTY PAGE
     */
    private void showEmptyPage() {
        // Used on load failure; hides the progress bar and spinner so the retry page is the only
        // feedback left.
        empty_page.setVisibility(View.VISIBLE);
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }

    /**
     * A new LinearLayoutManager and adapter are set on every call. An empty keyword shows the full
     * list when it has items and keeps the previous adapter when it is empty. Any other keyword
     * filters the full list with searchJadwalKunjungan; e.g. "abc" keeps items whose date, time,
     * instansi or tempat contains "abc" in any letter case.
     */
    private void setJadwalKunjunganList(String searchKeyword) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        jadwal_kunjungan_list.setLayoutManager(mLayoutManager);

        if(searchKeyword.equals("")) {
            if(JADWAL_KUNJUNGAN_LIST != null) {
                if(JADWAL_KUNJUNGAN_LIST.size() > 0) {
                    adapter = new JadwalKunjunganAdapter(JADWAL_KUNJUNGAN_LIST);
                    jadwal_kunjungan_list.setAdapter(adapter);
                }
                closeProgressbar();
            }
        } else {
            showProgressbar();
            jadwalKunjunganListShows = searchJadwalKunjungan(JADWAL_KUNJUNGAN_LIST, searchKeyword);
            adapter = new JadwalKunjunganAdapter(jadwalKunjunganListShows);
            jadwal_kunjungan_list.setAdapter(adapter);
            closeProgressbar();
        }
        // Progress and spinner end on every path, including when the full list is null.
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }

    private PopupWindow popupWindowFilter(final ArrayList<String> tahunList) {
        // Focusable so the list can take touches and keys; the width matches the parent and the
        // height wraps the year rows.
        final PopupWindow popupWindow = new PopupWindow(getActivity().getApplicationContext());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_dpr_list_item_1, tahunList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Reuses the stock row view from the given layout and only centres its text1.
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setGravity(Gravity.CENTER);
                return view;
            }
        };

        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Selecting a year updates tahunCurrent and the label, then reloads that year
                // before closing the popup.
                tahunCurrent = tahunList.get(position);
                jadwal_kunjungan_tahun.setText("Tahun " + tahunCurrent);
                loadJadwalKunjungan(tahunCurrent);
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);

        return popupWindow;
    }

    /**
     * Binds each schedule item to a row. It holds the list it was given, not a copy, so a new
     * adapter is built whenever the shown list changes.
     */
    private class JadwalKunjunganAdapter extends RecyclerView.Adapter<JadwalKunjunganAdapter.MyViewHolder> {
        private ArrayList<ModelJadwalKunjungan> kunjunganArrayList;

        public JadwalKunjunganAdapter(ArrayList<ModelJadwalKunjungan> kunjunganArrayList) {
            this.kunjunganArrayList = kunjunganArrayList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public DprTextView item_jadwal_kunjungan_tanggal, item_jadwal_kunjungan_bulan, item_jadwal_kunjungan_instansi, item_jadwal_kunjungan_tempat, item_jadwal_kunjungan_jam;
            public MyViewHolder(View view) {
                super(view);
                item_jadwal_kunjungan_tanggal = view.findViewById(R.id.item_jadwal_kunjungan_tanggal);
                item_jadwal_kunjungan_bulan = view.findViewById(R.id.item_jadwal_kunjungan_bulan);
                item_jadwal_kunjungan_instansi = view.findViewById(R.id.item_jadwal_kunjungan_instansi);
                item_jadwal_kunjungan_tempat = view.findViewById(R.id.item_jadwal_kunjungan_tempat);
                item_jadwal_kunjungan_jam = view.findViewById(R.id.item_jadwal_kunjungan_jam);
            }
        }

        @Override
        public JadwalKunjunganAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_jadwal_kunjungan, parent, false);

            return new JadwalKunjunganAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(JadwalKunjunganAdapter.MyViewHolder holder, int position) {
            // Dates arrive as dd-MM-yyyy; e.g. day 05 of month 03 shows "05" and the short name of
            // the third month in the default locale. A parse failure leaves tanggal null, so both
            // fields are blanked.
            Date tanggal = null;

            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                tanggal = inputFormat.parse(kunjunganArrayList.get(position).tanggal);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat outputFormatHari = new SimpleDateFormat("dd");
            SimpleDateFormat outputFormatBulan = new SimpleDateFormat("MMM");

            if (tanggal != null) {
                holder.item_jadwal_kunjungan_tanggal.setText(outputFormatHari.format(tanggal));
                holder.item_jadwal_kunjungan_bulan.setText(outputFormatBulan.format(tanggal));
            } else {
                holder.item_jadwal_kunjungan_tanggal.setText("");
                holder.item_jadwal_kunjungan_bulan.setText("");
            }
            // instansi, tempat and jam are shown exactly as received.
            holder.item_jadwal_kunjungan_instansi.setText(kunjunganArrayList.get(position).instansi);
            holder.item_jadwal_kunjungan_tempat.setText(kunjunganArrayList.get(position).tempat);
            holder.item_jadwal_kunjungan_jam.setText(kunjunganArrayList.get(position).jam);
        }

        @Override
        public int getItemCount() {
            return kunjunganArrayList.size();
        }
    }

    /**
     * Cancels a pending load so its callbacks do not touch views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscriptionJadwalKunjungan != null && !subscriptionJadwalKunjungan.isUnsubscribed()) {
            subscriptionJadwalKunjungan.unsubscribe();
        }
        subscriptionJadwalKunjungan = null;
    }

    /**
     * Search on Jadwal Kunjungan
     */
    public static ArrayList<ModelJadwalKunjungan> searchJadwalKunjungan(ArrayList<ModelJadwalKunjungan> kunjunganArrayList, String query) {
        // Keeps items where the lower-cased query appears in any of tanggal, jam, instansi or
        // tempat, with null fields treated as empty strings, and preserves their order. An empty
        // query matches every item, since contains("") is always true.
        ArrayList<ModelJadwalKunjungan> kunjunganArrayListResult = new ArrayList<>();
        for (int i = 0; i < kunjunganArrayList.size(); i ++) {
            String search_tanggal = "", search_jam = "", search_instansi = "", search_tempat = "";

            if(kunjunganArrayList.get(i).tanggal != null) search_tanggal = kunjunganArrayList.get(i).tanggal;
            if(kunjunganArrayList.get(i).jam != null) search_jam = kunjunganArrayList.get(i).jam;
            if(kunjunganArrayList.get(i).instansi != null) search_instansi = kunjunganArrayList.get(i).instansi;
            if(kunjunganArrayList.get(i).tempat != null) search_tempat = kunjunganArrayList.get(i).tempat;

            if (search_tanggal.toLowerCase().contains(query.toLowerCase()) || search_jam.toLowerCase().contains(query.toLowerCase()) || search_instansi.toLowerCase().contains(query.toLowerCase()) || search_tempat.toLowerCase().contains(query.toLowerCase())) {
                kunjunganArrayListResult.add(kunjunganArrayList.get(i));
            }
        }
        return kunjunganArrayListResult;
    }
}
