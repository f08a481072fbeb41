/*
 * Shows a scrollable list of member records (ModelAnggota) taken from the shared
 * HomeFragment.HOME_ANGGOTA_LIST, narrowed by three drop-down filters and a keyword search. Every
 * change of filter, search text or data goes through setAnggotaRecyclerview, which builds a new
 * adapter for one of three modes and switches between the list, the not-found text and the
 * progress bar. A pull-to-refresh or a tap on the empty page calls loadAnggotaAPI. It fetches an
 * XML response that wraps JSON, rebuilds the shared list and the static filter option sets in
 * ModelAnggota, then lists every member. The three filter fields and anggotaList are the state
 * shared by the popups, the search box and the listing.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.model.ModelAnggotaList;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAnggotaAll;
import com.lanvenor.dpr_ri.view.activity.DetilAnggotaActivity;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.lanvenor.dpr_ri.view.widget.RoundedImageView;
import com.lanvenor.dpr_ri.viewmodel.api.AnggotaViewModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AnggotaFragment extends Fragment {

    EditText anggota_search;
    Button anggota_filter_fraksi, anggota_filter_akd, anggota_filter_dapil;

    WaveSwipeRefreshLayout refreshLayout;
    DPRApplication application;
    BaseAPI anggotaAPIXML;
    /**
     * Kept so a new load can cancel the request still running before it starts its own.
     */
    private Subscription subscriptionAnggota;

    RecyclerView anggota_recyclerview;
    DprTextView anggota_not_found;
    ProgressBar progressBar;
    ObjectAnimator animator;

    private RelativeLayout empty_page;

    /**
     * Modes for setAnggotaRecyclerview: ALL shows the shared list as it is, SEARCH narrows
     * anggotaList by keyword, and FILTER rebuilds anggotaList from the shared list and the three
     * filter fields.
     */
    private final int SET_LIST_ALL          = 0;
    private final int SET_LIST_SEARCH       = 1;
    private final int SET_LIST_FILTER       = 2;

    /**
     * Current choice of each drop-down, where the matching ModelAnggota FILTER_ALL_* sentinel
     * means that filter is off. These are instance fields, so they outlive a rebuilt view for as
     * long as the fragment instance lives.
     */
    private String filter_fraksi            = ModelAnggota.FILTER_ALL_FRAKSI;
    private String filter_akd               = ModelAnggota.FILTER_ALL_AKD;
    private String filter_dapil             = ModelAnggota.FILTER_ALL_DAPIL;
    /**
     * The list that search runs against: the result of the last FILTER listing, or the shared list
     * itself after an ALL listing. Search results never replace it, so each new keyword searches
     * the whole filtered set, not the previous hits.
     */
    ArrayList<ModelAnggota> anggotaList     = new ArrayList<ModelAnggota>();
    AnggotaAdapter anggotaAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any load, because loadAnggotaAPI uses anggotaAPIXML and the
        // application's subscribe scheduler.
        application = DPRApplication.get(getActivity().getApplicationContext());
        anggotaAPIXML = application.getBaseAPIXML();

        // Inflate the layout for this fragment
        View rootView                   = inflater.inflate(R.layout.fragment_anggota, container, false);

        // widgets
        assignUIElements(rootView);
        // The first listing applies the current filters to whatever the shared list already holds,
        // and no network load starts here. It also calls showProgressbar while nothing is
        // refreshing, which creates the animator that every later closeProgressbar call ends.
        setAnggotaRecyclerview(SET_LIST_FILTER, "");
        // assignUIElements painted all three buttons as unfiltered, and these calls repaint them
        // to match the retained filter values, so they must come after it.
        setButtonFilter(anggota_filter_fraksi, this.filter_fraksi);
        setButtonFilter(anggota_filter_akd, this.filter_akd);
        setButtonFilter(anggota_filter_dapil, this.filter_dapil);

        return rootView;
    }

    private void assignUIElements(View rootView) {
        anggota_recyclerview                = rootView.findViewById(R.id.anggota_recyclerview);

        anggota_not_found                   = rootView.findViewById(R.id.anggota_not_found);
        anggota_not_found.setVisibility(View.GONE);

        progressBar                         = rootView.findViewById(R.id.anggota_progressbar);

        anggota_search                      = rootView.findViewById(R.id.anggota_search);
        anggota_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. An empty box falls back to the
                // filtered list instead of searching for an empty keyword. Returning true consumes
                // the action, and any other action goes on to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(v.getText().toString().equals("")) {
                        setAnggotaRecyclerview(SET_LIST_FILTER, "");
                    }
                    else {
                        setAnggotaRecyclerview(SET_LIST_SEARCH, v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        anggota_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting the last character restores the filtered list at once, while any other
                // edit waits for the search action.
                if(s.toString().equals("")) {
                    setAnggotaRecyclerview(SET_LIST_FILTER, "");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        anggota_filter_fraksi               = rootView.findViewById(R.id.anggota_filter_fraksi);
        anggota_filter_fraksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap copies the current static option set into a new list, so the popup
                // shows the options from the latest load. popupWindowFilter relies on index 0
                // being the sentinel, which onNext adds first to each LinkedHashSet.
                ArrayList<String> dataFilter = new ArrayList<String>(ModelAnggota.FILTER_FRAKSI);
                popupWindowFilter(dataFilter).showAsDropDown(v, 0, 0);
            }
        });

        anggota_filter_akd                  = rootView.findViewById(R.id.anggota_filter_akd);
        anggota_filter_akd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(">> AKD = " + ModelAnggota.FILTER_AKD.size());
                ArrayList<String> dataFilter = new ArrayList<String>(ModelAnggota.FILTER_AKD);
                popupWindowFilter(dataFilter).showAsDropDown(v, 0, 0);
            }
        });

        anggota_filter_dapil                = rootView.findViewById(R.id.anggota_filter_dapil);
        anggota_filter_dapil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> dataFilter = new ArrayList<String>(ModelAnggota.FILTER_DAPIL);
                popupWindowFilter(dataFilter).showAsDropDown(v, 0, 0);
            }
        });

        // set button style
        setButtonFilter(anggota_filter_fraksi, ModelAnggota.FILTER_ALL_FRAKSI);
        setButtonFilter(anggota_filter_akd, ModelAnggota.FILTER_ALL_AKD);
        setButtonFilter(anggota_filter_dapil, ModelAnggota.FILTER_ALL_DAPIL);

        refreshLayout                       = rootView.findViewById(R.id.anggota_swiperefresh);
        refreshLayout.setWaveColor(getActivity().getResources().getColor(R.color.colorPrimary));
        // Pulling down reloads from the API. The spinner is stopped again by
        // setAnggotaRecyclerview or by showEmptyPage.
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAnggotaAPI();
            }
        });

        empty_page                   = rootView.findViewById(R.id.empty_page);
        // Starts hidden, and only a failed load or parse shows it.
        dismissEmptyPage();
        empty_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap does nothing and the page stays. With one, it
                // retries the load and hides the page.
                if(DPRHelper.checkInternetConnection(getActivity().getApplicationContext())) {
                    loadAnggotaAPI();
                    dismissEmptyPage();
                }
            }
        });
    }

    /**
     * Builds a fresh dropdown each time a filter button is tapped. The list it gets decides which
     * filter a pick changes, by comparing its first item with the three sentinels. For example, a
     * list starting with FILTER_ALL_DAPIL sets filter_dapil, and picking its index 0 puts the
     * sentinel back, which turns that filter off. Any pick reruns the FILTER listing.
     */
    private PopupWindow popupWindowFilter(final ArrayList<String> dataFilter) {
        final PopupWindow popupWindow = new PopupWindow(getActivity().getApplicationContext());

        final FilterAdapter adapter     = new FilterAdapter(getActivity(), R.layout.simple_dpr_list_item_1, dataFilter);
        ListView listView               = new ListView(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(dataFilter.get(0).equals(ModelAnggota.FILTER_ALL_FRAKSI)) {
                    filter_fraksi   = dataFilter.get(position);
                    setButtonFilter(anggota_filter_fraksi, dataFilter.get(position));
                }
                else if(dataFilter.get(0).equals(ModelAnggota.FILTER_ALL_AKD)) {
                    filter_akd      = dataFilter.get(position);
                    setButtonFilter(anggota_filter_akd, dataFilter.get(position));
                }
                else if(dataFilter.get(0).equals(ModelAnggota.FILTER_ALL_DAPIL)) {
                    filter_dapil    = dataFilter.get(position);
                    setButtonFilter(anggota_filter_dapil, dataFilter.get(position));
                }
                setAnggotaRecyclerview(SET_LIST_FILTER, "");
                // Redraws the rows so the highlight in FilterAdapter follows the new filter value.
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
     * Grey style when the value is any of the three sentinels, and dark with white text for a real
     * choice. The sentinel check ignores which button is passed.
     */
    private void setButtonFilter(Button button, String filter) {
        if(filter.equals(ModelAnggota.FILTER_ALL_FRAKSI) || filter.equals(ModelAnggota.FILTER_ALL_AKD) || filter.equals(ModelAnggota.FILTER_ALL_DAPIL)) {
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_rounded_grey));
            button.setTextColor(getResources().getColor(R.color.colorButtonGray));
        }
        else {
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_rounded_dark));
            button.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Rebuilds the display for one mode: it hides both views, starts the progress bar, attaches a
     * new vertical LinearLayoutManager and a new adapter, then reveals either the list or the
     * not-found text. All the work is synchronous, so the bar is shown and closed within the same
     * call.
     */
    private void setAnggotaRecyclerview(int mode, String keyword) {
        anggota_recyclerview.setVisibility(View.GONE);
        anggota_not_found.setVisibility(View.GONE);

        showProgressbar();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        anggota_recyclerview.setLayoutManager(linearLayoutManager);

        if(mode == SET_LIST_ALL) {
            // When the shared list exists but is empty, neither branch runs, so the list and the
            // not-found text both stay hidden.
            if(HomeFragment.HOME_ANGGOTA_LIST != null) {
                if(HomeFragment.HOME_ANGGOTA_LIST.size() > 0) {
                    // anggotaList now points at the shared list itself, not a copy, so a later
                    // search covers every member.
                    anggotaList             = HomeFragment.HOME_ANGGOTA_LIST;
                    anggotaAdapter          = new AnggotaAdapter(anggotaList);
                    anggota_recyclerview.setAdapter(anggotaAdapter);

                    anggota_recyclerview.setVisibility(View.VISIBLE);
                    anggota_not_found.setVisibility(View.GONE);
                }
            }
            else {
                anggota_recyclerview.setVisibility(View.GONE);
                anggota_not_found.setVisibility(View.VISIBLE);
            }
        }
        else if(mode == SET_LIST_SEARCH) {
            // Searches the current filtered list. The hits go only to the adapter, and anggotaList
            // stays as it was.
            ArrayList<ModelAnggota> result      = AnggotaViewModel.searchAnggota(anggotaList, keyword);
            if(result.size() > 0) {
                anggotaAdapter                  = new AnggotaAdapter(result);
                anggota_recyclerview.setAdapter(anggotaAdapter);

                anggota_recyclerview.setVisibility(View.VISIBLE);
                anggota_not_found.setVisibility(View.GONE);
            }
            else {
                anggota_recyclerview.setVisibility(View.GONE);
                anggota_not_found.setVisibility(View.VISIBLE);
            }
        }
        else if(mode == SET_LIST_FILTER) {
            // Always recomputed from the shared list, so picking a filter starts again from every
            // member and drops any earlier search.
            anggotaList             = AnggotaViewModel.filterAnggota(HomeFragment.HOME_ANGGOTA_LIST,
                    this.filter_fraksi,
                    this.filter_akd,
                    this.filter_dapil);

            if(anggotaList.size() > 0) {
                anggotaAdapter          = new AnggotaAdapter(anggotaList);
                anggota_recyclerview.setAdapter(anggotaAdapter);

                anggota_recyclerview.setVisibility(View.VISIBLE);
                anggota_not_found.setVisibility(View.GONE);
            }
            else {
                anggota_recyclerview.setVisibility(View.GONE);
                anggota_not_found.setVisibility(View.VISIBLE);
            }
        }
        // Ends the progress animation and any pull-to-refresh spinner, whichever branch ran.
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Reloads every member from the XML API. Results are observed on the main thread, so the
     * static list and filter sets are replaced on the UI thread. onNext rebuilds them and
     * onCompleted lists every member.
     */
    private void loadAnggotaAPI() {
        showProgressbar();
        // The reload ends in SET_LIST_ALL, which shows every member, so the filters and their
        // buttons go back to unfiltered.
        clearUIElement();

        // Only one load runs at a time. An earlier request that is still active is cancelled, so
        // its late results cannot overwrite this one's.
        if(subscriptionAnggota         != null && !subscriptionAnggota.isUnsubscribed())
            subscriptionAnggota.unsubscribe();

        subscriptionAnggota         = anggotaAPIXML.getAllAnggota(BaseAPI.GET_ALL_ANGGOTA_METHOD, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLHomeAnggotaAll>() {
                    @Override
                    public void onCompleted() {
                        // Under the Rx contract this runs only when the stream did not error.
                        // Because onNext catches its own exceptions, a parse failure still reaches
                        // here and lists the shared list while the empty page stays visible.
                        setAnggotaRecyclerview(SET_LIST_ALL, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error skips onCompleted, so the previous listing stays as it
                        // was.
                        System.out.println(">> GAGAL ANGGOTA");
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLHomeAnggotaAll xmlHomeAnggotaAll) {
                        // init filter
                        ModelAnggota.FILTER_FRAKSI      = new LinkedHashSet<>();
                        // Fresh LinkedHashSets with each sentinel added first. Insertion order
                        // keeps the sentinel at index 0, which popupWindowFilter uses to tell the
                        // filters apart, and values repeated across many members collapse to a
                        // single option.
                        ModelAnggota.FILTER_AKD         = new LinkedHashSet<>();
                        ModelAnggota.FILTER_DAPIL       = new LinkedHashSet<>();

                        ModelAnggota.FILTER_FRAKSI.add(ModelAnggota.FILTER_ALL_FRAKSI);
                        ModelAnggota.FILTER_AKD.add(ModelAnggota.FILTER_ALL_AKD);
                        ModelAnggota.FILTER_DAPIL.add(ModelAnggota.FILTER_ALL_DAPIL);

                        // init gson
                        GsonBuilder gsonBuilder   = new GsonBuilder();
                        // Akd values in the JSON go through the custom deserializer instead of
                        // Gson's default field mapping.
                        gsonBuilder.registerTypeAdapter(ModelAnggota.Akd.class, new ModelAnggota.AkdDeserializer());
                        Gson gson                       = gsonBuilder.create();

                        Type type                   = new TypeToken<ModelAnggotaList>(){}.getType();
                        try {
                            // The JSON sits as a string inside the XML wrapper. Any exception shows
                            // the empty page. By then the filter sets hold just their sentinels, and
                            // the shared list keeps whatever was built before the failure.
                            ModelAnggotaList list   = gson.fromJson(xmlHomeAnggotaAll.getSemuaAnggota.response, type);
                            // A null item list leaves the shared list untouched, while the filter
                            // sets stay reduced to their sentinels.
                            if(list.anggota.item != null) {
                                // A new list replaces the shared one instead of clearing it, so an
                                // adapter still holding the old list keeps its rows until the next
                                // listing.
                                HomeFragment.HOME_ANGGOTA_LIST = new ArrayList<>(list.anggota.item.size());
                                for(int i=0; i<list.anggota.item.size(); i++) {
                                    ModelAnggota anggotaData                    = list.anggota.item.get(i);
                                    // photo
                                    anggotaData.foto                            = anggotaData.foto.replaceAll("\\\\", "");
                                    anggotaData.foto                            = anggotaData.foto.replaceAll("\"", "");
                                    anggotaData.foto                            = anggotaData.foto.replaceAll("'", "");
                                    anggotaData.foto                            = anggotaData.foto.trim();
                                    anggotaData.foto                            = BaseAPI.BASE_URL + anggotaData.foto;

                                    // strip quotes
                                    anggotaData.fraksi                          = anggotaData.fraksi.replaceAll("\"", "");
                                    anggotaData.fraksi                          = anggotaData.fraksi.replaceAll("'", "");
                                    anggotaData.dapil                           = anggotaData.dapil.replaceAll("\"", "");
                                    anggotaData.dapil                           = anggotaData.dapil.replaceAll("'", "");

                                    // add to list
                                    HomeFragment.HOME_ANGGOTA_LIST.add(anggotaData);
                                    // add to filter
                                    ModelAnggota.FILTER_FRAKSI.add(anggotaData.fraksi);
                                    // Faction and region options come from the members themselves,
                                    // in first-seen order.
                                    ModelAnggota.FILTER_DAPIL.add(anggotaData.dapil);
                                }
                                // Committee options come from the fixed FILTER_AKD_SORTED
                                // collection, not from the members.
                                ModelAnggota.FILTER_AKD.addAll(ModelAnggota.FILTER_AKD_SORTED);
                            }
                        }
                        catch (Exception e) { e.printStackTrace(); showEmptyPage(); }
                    }
                });
    }


    /**
     * Binds one row per member from the list it was built with. Each listing mode creates a new
     * instance over its own list.
     */
    private class AnggotaAdapter extends RecyclerView.Adapter<AnggotaAdapter.MyViewHolder> {
        private ArrayList<ModelAnggota> anggotalist;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout item_anggota;
            public RoundedImageView item_anggota_image;
            public DprTextView item_anggota_nama, item_anggota_fraksi, item_anggota_dapil, item_anggota_akd;

            public MyViewHolder(View view) {
                super(view);
                item_anggota                    = view.findViewById(R.id.item_anggota);
                item_anggota_image              = view.findViewById(R.id.item_anggota_image);
                item_anggota_nama               = view.findViewById(R.id.item_anggota_nama);
                item_anggota_fraksi             = view.findViewById(R.id.item_anggota_fraksi);
                item_anggota_dapil              = view.findViewById(R.id.item_anggota_dapil);
                item_anggota_akd                = view.findViewById(R.id.item_anggota_akd);
            }
        }

        public AnggotaAdapter(ArrayList<ModelAnggota> anggotalist) {
            this.anggotalist = anggotalist;
        }

        @Override
        public AnggotaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anggota, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Reset to visible because holders are reused and an earlier bind may have hidden the
            // image.
            holder.item_anggota_image.setVisibility(View.VISIBLE);
            // A null photo hides the image, and a non-empty one loads through Picasso with the
            // inactive icon shown on failure.
            if(anggotalist.get(position).foto != null) {
                if(!anggotalist.get(position).foto.equals("") || !anggotalist.get(position).foto.isEmpty()) {
                    Picasso.get().load(anggotalist.get(position).foto)
                            .error(R.drawable.ic_anggota_inactive)
                            .into(holder.item_anggota_image);
                }
            }
            else {
                holder.item_anggota_image.setVisibility(View.GONE);
            }
            holder.item_anggota_nama.setText(anggotalist.get(position).nama);
            holder.item_anggota_fraksi.setText(anggotalist.get(position).fraksi);
            holder.item_anggota_dapil.setText(anggotalist.get(position).dapil);
            // Unlike the other fields, this is read through Akd.getString(), so a row needs a
            // non-null akd.
            holder.item_anggota_akd.setText(anggotalist.get(position).akd.getString());

            // position is captured at bind time, so a tap opens the detail screen for the member
            // at that index of this adapter's list.
            holder.item_anggota.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(DetilAnggotaActivity.newIntent(
                            getActivity(),
                            anggotalist.get(position)
                    ));
                }
            });

        }

        @Override
        public int getItemCount() {
            return anggotalist.size();
        }
    }

    /**
     * Rows of the filter popup. Each getView call inflates a new row instead of reusing
     * convertView.
     */
    private class FilterAdapter extends ArrayAdapter<String> {
        Context context;
        public FilterAdapter(Context context, int resource, List<String> data) {
            super(context, resource, data);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view               = inflater.inflate(R.layout.simple_dpr_list_item_1, parent, false);

            DprTextView title       = view.findViewById(android.R.id.text1);
            title.setText(getItem(position));

            // A row is highlighted when its text equals any of the three current filter values.
            // With no filter set, the sentinel row at the top is the highlighted one.
            if(getItem(position).equals(filter_fraksi) || getItem(position).equals(filter_akd) || getItem(position).equals(filter_dapil)) {
                view.getRootView().setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                title.setTextColor(Color.WHITE);
            }
            return view;
        }
    }

    /**
     * Skipped while the swipe spinner is active, so only one loading indicator shows and no new
     * animator is made. Otherwise the bar animates its progress from 0 to 100 over 1500 ms,
     * slowing towards the end.
     */
    private void showProgressbar() {
        if(!refreshLayout.isRefreshing()) {
            anggota_not_found.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }
    /**
     * Ends the animator from the last showProgressbar call, which jumps it to 100, then hides the
     * bar. It needs an animator that was created earlier.
     */
    private void closeProgressbar() {
        animator.end();
        progressBar.setVisibility(View.GONE);
    }

    private void clearUIElement() {
        filter_fraksi   = ModelAnggota.FILTER_ALL_FRAKSI;
        filter_akd      = ModelAnggota.FILTER_ALL_AKD;
        filter_dapil    = ModelAnggota.FILTER_ALL_DAPIL;
        setButtonFilter(anggota_filter_fraksi, ModelAnggota.FILTER_ALL_FRAKSI);
        setButtonFilter(anggota_filter_akd, ModelAnggota.FILTER_ALL_AKD);
        setButtonFilter(anggota_filter_dapil, ModelAnggota.FILTER_ALL_DAPIL);
    }

    private void dismissEmptyPage() {
        empty_page.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }
    /**
     * Shown when a load fails. It also stops the progress animation and the swipe spinner, so the
     * page is the only feedback left.
     */
    private void showEmptyPage() {
        empty_page.setVisibility(View.VISIBLE);
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }
}
