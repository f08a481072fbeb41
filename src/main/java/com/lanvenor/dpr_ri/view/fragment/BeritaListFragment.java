/*
 * Shows a scrolling list of news items for one category, passed in through the fragment arguments,
 * and lets the user switch to keyword search results in the same list. Pages come from the XML API
 * through RxJava subscriptions. Each response carries a JSON string that Gson turns into a
 * ModelBeritaList. Category pages are cached in ModelBerita.BERITA_KONTEN, and setBeritaList
 * builds a new adapter from that cache or starts loading page 1. Further pages are appended to the
 * adapter's list as the endless-scroll listener asks for them. The isSearch and searchKey fields
 * decide whether paging goes to the category feed or to the search endpoint.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelBeritaList;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLBerita20;
import com.lanvenor.dpr_ri.model.xml.XMLPencarian;
import com.lanvenor.dpr_ri.view.activity.DetilBerita1Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita2Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita3Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita4Activity;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.lanvenor.dpr_ri.view.widget.EndlessRecyclerViewScrollListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BeritaListFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the category and onCreateView reads it back.
     */
    private static final String BUNDLE_KATEGORI = "kategori";
    /**
     * Category name that setBeritaList treats as "show the search results held in pencarianList"
     * rather than a cached or remote category.
     */
    private static final String KATEGORI_PENCARIAN = "pencarian";
    String kategori;

    BaseAPI beritaAPIXML;
    BeritaAdapter beritaAdapter;
    RecyclerView berita_list;
    DprTextView berita_not_found;
    EditText berita_search;
    ProgressBar progressBar;
    ObjectAnimator animator;
    private RelativeLayout empty_page;
    private int page;
DPRApplication application;

    LinearLayoutManager layoutManager;

    /**
     * Each of these two subscriptions is cancelled before a new request of its kind starts, so at
     * most one category load and one search are in flight at a time.
     */
    private Subscription subscriptionBerita;
    /**
     * Search results for the current keyword, across all pages loaded so far. It is replaced with
     * a new list each time a new keyword is submitted.
     */
    ArrayList<ModelBerita> pencarianList;
    private Subscription subscriptionPencarianBerita;

    Realm realm;
    RealmConfiguration realmConfiguration;
    /**
     * First saved setting row, or null if none exists. Its pilihBerita value picks which detail
     * activity a click opens.
     */
    ModelSetting resultSetting;
    WaveSwipeRefreshLayout refreshLayout;


    public BeritaListFragment() {
        // Required empty public constructor
    }

    /**
     * The category travels in the arguments Bundle rather than a constructor parameter, so it is
     * available again when the fragment is recreated through the empty constructor.
     */
    public static BeritaListFragment newInstance(String kategori) {
        BeritaListFragment newFragment = new BeritaListFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KATEGORI, kategori);
        newFragment.setArguments(args);
        return newFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is only set when the fragment comes from newInstance, so creating it any
        // other way leaves no Bundle to read.
        kategori = getArguments().getString(BUNDLE_KATEGORI);
        return onCreateViewHelper(inflater, container, savedInstanceState);

    }

    private View onCreateViewHelper(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_berita_list, container, false);

        application = DPRApplication.get(getActivity());
        beritaAPIXML = application.getBaseAPIXML();

        // A Realm opened with the default configuration for every view. onDestroyView closes it
        // again.
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);

        resultSetting = realm.where(ModelSetting.class).findFirst();

        assignUIElements(view);
        initiateRecyclerview();
        // The bar is shown before setBeritaList runs. A cache hit closes it right away, while a
        // network load leaves it up until onCompleted.
        showProgressbar();

        isSearch = false;
        setBeritaList(kategori);

        berita_search = view.findViewById(R.id.berita_search);
        berita_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. An empty query returns to the
                // category list, and any other text starts a search from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().equals("")) {
                        isSearch = false;
                        searchKey = "";
                        setBeritaList(kategori);
                    } else {
                        isSearch = true;
                        searchKey = v.getText().toString();
                        pencarianList = new ArrayList<>();
                        // A fresh list is created before page 1 is requested, so results from an
                        // earlier keyword are not mixed into the new ones.
                        searchBerita(v.getText().toString(), 1);
                    }

                    // Returning true consumes the search action, so the editor does not run its
                    // default action as well.
                    return true;
                }
                return false;
            }
        });

        berita_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field, whether by deleting or by code, restores the category list
                // straight away, without the user having to press search.
                if (s.toString().equals("")) {
                    isSearch = false;
                    searchKey = "";
                    setBeritaList(kategori);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        return view;
    }

    /**
     * Read by the endless-scroll callback to send further pages either to searchBerita with
     * searchKey or to loadBerita with the category.
     */
    private boolean isSearch = false;
    private String searchKey = "";

    private int previousSelectedPosition = -1;

    private void assignUIElements(View view) {
        berita_not_found = view.findViewById(R.id.berita_not_found);
        progressBar = view.findViewById(R.id.berita_progressbar);
        berita_not_found.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.berita_list_swiperefresh);
        refreshLayout.setWaveColor(getActivity().getResources().getColor(R.color.colorPrimary));
        // A pull-to-refresh always reloads page 1 of the category. While the layout is refreshing,
        // showProgressbar skips the bar, because the wave layout shows its own indicator.
        refreshLayout.setOnRefreshListener(
            new WaveSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadBerita(kategori, 1);
                }
            }
        );

        empty_page = view.findViewById(R.id.empty_page);
        dismissEmptyPage();
        // The empty page acts as a retry button. A tap reloads page 1, but only when
        // DPRHelper.checkInternetConnection returns true.
        empty_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DPRHelper.checkInternetConnection(getActivity().getApplicationContext())) {
                    loadBerita(kategori, 1);
                }
            }
        });

        berita_list = view.findViewById(R.id.berita_list);
    }

    private void initiateRecyclerview() {
        // A new layout manager is created on every call, because setBeritaList calls this method
        // again each time it rebuilds the list.
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        berita_list.setHasFixedSize(true);
        berita_list.setLayoutManager(layoutManager);

        // Asks for page + 1 of whichever source is active. The request functions show progress,
        // and they append rather than replace the list when the page is above 1.
        berita_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (isSearch) {
                    searchBerita(searchKey, page + 1);
                } else {
                    loadBerita(kategori, page + 1);
                }

            }
        });
    }

    /**
     * Chooses what to show for a category, in this order: the cached list, then the search results
     * for the search pseudo-category, then a network load of page 1. This method runs both at
     * start-up and after each page-1 response.
     */
    private void setBeritaList(String kategori) {
        // A new list pages from its start, with a fresh endless-scroll listener.
        berita_list.clearOnScrollListeners();
        initiateRecyclerview();
        // A null entry means the category has never been loaded. An empty list means it was loaded
        // and held nothing, so the not-found text is shown instead.
        ArrayList<ModelBerita> modelBerita = ModelBerita.BERITA_KONTEN.get(kategori);
        if (modelBerita != null) {
            if (modelBerita.size() > 0) {

                beritaAdapter = new BeritaAdapter(modelBerita);
                berita_list.setAdapter(beritaAdapter);
                berita_not_found.setVisibility(View.GONE);
                berita_list.setVisibility(View.VISIBLE);

            } else {
                berita_not_found.setVisibility(View.VISIBLE);
                berita_list.setVisibility(View.GONE);
            }
            // On a cache hit no request is made, so the progress bar is closed here rather than in
            // a subscriber.
            closeProgressbar();
        } else if (kategori.equals(KATEGORI_PENCARIAN)) {
            if (pencarianList != null) {
                beritaAdapter = new BeritaAdapter(pencarianList);
                berita_list.setAdapter(beritaAdapter);
                berita_not_found.setVisibility(View.GONE);
                berita_list.setVisibility(View.VISIBLE);
            } else {
                berita_not_found.setVisibility(View.VISIBLE);
                berita_list.setVisibility(View.GONE);
            }
        } else if (modelBerita == null) {
            // Cache miss: the page-1 response stores the list in the cache and then calls this
            // method again, which then takes the first branch.
            loadBerita(kategori, 1);
        }
    }

    /**
     * Requests one page of a category. Page 1 replaces that category's cache entry and rebuilds
     * the list. Later pages are appended to the list the adapter already shows.
     */
    private void loadBerita(final String queryKategori, final int page) {
        berita_not_found.setVisibility(View.GONE);
        showProgressbar();
        // During a first-page load the list is hidden, so stale items are not shown under the
        // progress bar.
        if (page == 1) {
            berita_list.setVisibility(View.GONE);
        }

        if (subscriptionBerita != null) {
            if (!subscriptionBerita.isUnsubscribed()) {
                subscriptionBerita.unsubscribe();
            }
            subscriptionBerita = null;
        }
        // The page number is sent as a string. Work runs on the application's default scheduler,
        // and results come back on the main thread so the subscriber can touch views.
        subscriptionBerita = beritaAPIXML.getBerita20(BaseAPI.GET_BERITA_20_METHOD, queryKategori, String.valueOf(page), BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLBerita20>() {
                    @Override
                    public void onCompleted() {
                        closeProgressbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load is printed with its stack trace to standard output and
                        // then shows the retry page, which also stops the progress bar and the
                        // pull-to-refresh.
                        System.out.println(">> GAGAL BERITA");
                        System.out.println(">> " + e.getMessage());
                        StackTraceElement[] stackTrace = e.getStackTrace();
                        for (int i = 0; i < stackTrace.length; i++) {
                            System.out.println(">> " + stackTrace[i].toString());
                        }
                        showEmptyPage();
                    }

                    @Override
                    public void onNext(XMLBerita20 xmlBerita20) {

                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(ModelBeritaList.class, new ModelBeritaList.ModelDeserializer());
                        Gson gson = builder.create();

                        Type listModel = new TypeToken<ModelBeritaList>() {
                        }.getType();

                        // The XML wrapper holds the list as a JSON string in
                        // getBeritaPerHalaman.response. ModelBeritaList.ModelDeserializer builds
                        // the model from it.
                        ModelBeritaList models = gson.fromJson(xmlBerita20.getBeritaPerHalaman.response, listModel);

                        if (models.berita != null) {
                            berita_not_found.setVisibility(View.GONE);
                            berita_list.setVisibility(View.VISIBLE);

                            ArrayList<ModelBerita> beritaList = new ArrayList<>(models.berita.size());

                            for (int i = 0; i < models.berita.size(); i++) {
                                ModelBerita modelBerita = models.berita.get(i);
                                // Items without an image take the first <img> from their HTML body
                                if (models.berita.get(i).gambar == null) {
                                    if (modelBerita.isi.contains("<img")) {
                                        // Element 0 becomes the item's image URL and element 1
                                        // replaces its body. An item that already has an image, or
                                        // has no img tag, keeps its fields unchanged.
                                        String[] hasilStrip = DPRHelper.getExtractFirstImageFromHTML(modelBerita.isi);
                                        modelBerita.gambar = hasilStrip[0];
                                        modelBerita.isi = hasilStrip[1];
                                    }
                                }

                                beritaList.add(modelBerita);
                            }

                            // Later pages are appended in place to the list the adapter shows,
                            // which setBeritaList built over the cached list, so the new items
                            // appear after the insert notification. That list is cached again, as
                            // a Home refresh may have put a new page 1 in its place.
                            if (page > 1) {
                                ArrayList<ModelBerita> oldBeritaList = beritaAdapter.beritaList;
                                // Worked example: the adapter holds 20 items and page 2 brings 10.
                                // curSize is 20, the list grows to 30, and
                                // notifyItemRangeInserted(20, 10) tells the RecyclerView about the
                                // new rows.
                                int curSize = beritaAdapter.getItemCount();
                                oldBeritaList.addAll(beritaList);
                                ModelBerita.BERITA_KONTEN.put(queryKategori, oldBeritaList);

                                if (ModelBerita.BERITA_KONTEN != null) {
                                    beritaAdapter.notifyItemRangeInserted(curSize, beritaList.size());
                                }
                            } else {
                                ModelBerita.BERITA_KONTEN.put(queryKategori, beritaList);
                            }

                            // A page-1 result is shown by rebuilding through setBeritaList, which
                            // now finds the list just cached. That also replaces the scroll
                            // listener, so paging restarts from the first page.
                            if (page == 1) {
                                setBeritaList(queryKategori);
                            }

                            dismissEmptyPage();
                            refreshLayout.setRefreshing(false);
                        } else {
                            // An empty page-1 answer shows the not-found text. An empty later page
                            // leaves the rows already shown untouched.
                            if (page == 1) {
                                berita_not_found.setVisibility(View.VISIBLE);
                                berita_list.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of search results for the keyword. Results are added to pencarianList,
     * which the adapter shows after page 1 has gone through setBeritaList.
     */
    private void searchBerita(String keyword, final int page) {
        showProgressbar();
        if (subscriptionPencarianBerita != null) {
            if (!subscriptionPencarianBerita.isUnsubscribed()) {
                subscriptionPencarianBerita.unsubscribe();
            }
            subscriptionPencarianBerita = null;
        }

        // The fixed "berita" argument is sent with every search request, alongside the keyword,
        // the page as a string and BaseAPI.TIPE.
        subscriptionPencarianBerita = beritaAPIXML.searchBerita(BaseAPI.SEARCH_METHOD, keyword, "berita", String.valueOf(page),BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLPencarian>() {
                    @Override
                    public void onCompleted() {
                        closeProgressbar();
                    }

                    // Unlike loadBerita, a failed search only prints the error. The retry page is
                    // not shown, and the list stays as it was.
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> GAGAL BERITA");
                        System.out.println(">> " + e.getMessage());
                        StackTraceElement[] stackTrace = e.getStackTrace();
                        for (int i = 0; i < stackTrace.length; i++) {
                            System.out.println(">> " + stackTrace[i].toString());
                        }
                    }

                    @Override
                    public void onNext(XMLPencarian xmlPencarian) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(ModelBeritaList.class, new ModelBeritaList.ModelDeserializer());
                        Gson gson = builder.create();

                        Type listModel = new TypeToken<ModelBeritaList>() {
                        }.getType();

                        ModelBeritaList models = gson.fromJson(xmlPencarian.getPencarian.response, listModel);

                        if (models.berita != null) {
                            berita_not_found.setVisibility(View.GONE);
                            berita_list.setVisibility(View.VISIBLE);
                            // Results are added to pencarianList before the adapter is told. For
                            // later pages that same list is the adapter's own list, so
                            // getItemCount already includes them.
                            pencarianList.addAll(models.berita);
                        if (page > 1) {
                            // Because the items are already in the list, the insert start is found
                            // by subtracting. With 10 results shown and 10 new ones, getItemCount
                            // is 20 and curSize is 10, so rows 10 to 19 are announced.
                            int curSize = beritaAdapter.getItemCount() - models.berita.size();
                            if (pencarianList != null) {
                                beritaAdapter.notifyItemRangeInserted(curSize, models.berita.size());
                            }
                        } else {
                            // Page 1 builds a new adapter over pencarianList, and a fresh scroll
                            // listener so paging of the new query starts over.
                            setBeritaList(KATEGORI_PENCARIAN);
                        }
                        } else {
                            if (page == 1) {
                                berita_not_found.setVisibility(View.VISIBLE);
                                berita_list.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * The bar is left hidden during pull-to-refresh to avoid showing two indicators. Otherwise it
     * also hides the not-found text.
     */
    private void showProgressbar() {
        if (!refreshLayout.isRefreshing()) {
            berita_not_found.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Animates the progress value from 0 to 100 over 1500 ms, slowing towards the end.
            // closeProgressbar ends this same animator.
            animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    private void closeProgressbar() {
        animator.end();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onCreateViewHelper, pairing one close with each view
        // creation.
        realm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both requests in flight, so their subscribers no longer run once the fragment is
        // destroyed.
        if (subscriptionBerita != null) {
            if (!subscriptionBerita.isUnsubscribed()) {
                subscriptionBerita.unsubscribe();
            }
            subscriptionBerita = null;
        }
        if (subscriptionPencarianBerita != null) {
            if (!subscriptionPencarianBerita.isUnsubscribed()) {
                subscriptionPencarianBerita.unsubscribe();
            }
            subscriptionPencarianBerita = null;
        }
    }

    /**
     * RECYCLER VIEW ADAPTER
     */
    private class BeritaAdapter extends RecyclerView.Adapter<BeritaAdapter.MyViewHolder> {
        /**
         * The adapter keeps the list it is given, not a copy. loadBerita and searchBerita append
         * to that same list and then send insert notifications.
         */
        private ArrayList<ModelBerita> beritaList;
        /**
         * Adapter position of the selected row, or -1 when no row has been selected yet by key or
         * click.
         */
        private int focusedItem = -1;

        public BeritaAdapter(ArrayList<ModelBerita> beritaList) {
            this.beritaList = beritaList;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // D-pad up and down move the selection one row at a time. Other keys, and key
            // releases, return false so the RecyclerView handles them normally.
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            //move selection down
                            return tryMoveSelection(layoutManager, 1);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            //move selection up
                            return tryMoveSelection(layoutManager, -1);
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Worked example: with focusedItem at -1, a down press tries row 0, redraws both rows and
         * scrolls to it. An up press at row 0 tries -1, which is out of range, so it returns false
         * and leaves the selection as it is.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int tryFocusItem = focusedItem + direction;

            // If still within valid bounds, move the selection, notify to redraw, and scroll
            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                notifyItemChanged(focusedItem);
                focusedItem = tryFocusItem;
                notifyItemChanged(focusedItem);
                lm.scrollToPosition(focusedItem);
                return true;
            }

            return false;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public DprTextView item_berita_title, item_berita_date;
            public ImageView item_berita_image;

            public MyViewHolder(View view) {
                super(view);
                item_berita_image = view.findViewById(R.id.item_berita_image);

                item_berita_date = view.findViewById(R.id.item_berita_date);

                item_berita_title = view.findViewById(R.id.item_berita_title);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_berita_list, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Selected state comes from focusedItem on every bind, so a recycled row does not keep
            // the highlight of an earlier position.
            holder.itemView.setSelected(focusedItem == position);

            final String berita_judul = beritaList.get(position).title;
            holder.item_berita_title.setText(berita_judul);

            final String berita_tanggal = beritaList.get(position).tanggal;
            holder.item_berita_date.setText(berita_tanggal);

            // The image is made visible again on each bind, because a recycled holder may have
            // been hidden for an item without an image.
            holder.item_berita_image.setVisibility(View.VISIBLE);

            // A non-empty URL is loaded with Picasso, and the small placeholder is shown if
            // loading fails.
            if (beritaList.get(position).gambar != null) {
                if (!beritaList.get(position).gambar.equals("") || !beritaList.get(position).gambar.isEmpty()) {
                    Picasso.get().load(beritaList.get(position).gambar)
                            .error(R.drawable.placeholder_small)
                            .into(holder.item_berita_image);
                }
            } else if (beritaList.get(position).gambar == null) {
                // Items still without an image after HTML extraction show no image area at all.
                holder.item_berita_image.setVisibility(View.GONE);
            }

            // position is captured when the row is bound, so the click opens the item that was at
            // that position then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    notifyItemChanged(focusedItem);
                    // Clearing the old row and marking the new one keeps a single highlighted row
                    // when clicks and D-pad moves are mixed.
                    focusedItem = position;
                    notifyItemChanged(focusedItem);

                    // The detail screen layout follows the saved setting, defaulting to the first one
                    if (resultSetting != null) {
                        // pilihBerita values 1 to 4 pick DetilBerita1Activity through
                        // DetilBerita4Activity, and each gets the clicked item.
                        if (resultSetting.pilihBerita == 1) {
                            getActivity().startActivity(DetilBerita1Activity.newIntent(getActivity(), beritaList.get(position)));
                        } else if (resultSetting.pilihBerita == 2) {
                            getActivity().startActivity(DetilBerita2Activity.newIntent(getActivity(), beritaList.get(position)));
                        } else if (resultSetting.pilihBerita == 3) {
                            getActivity().startActivity(DetilBerita3Activity.newIntent(getActivity(), beritaList.get(position)));
                        } else if (resultSetting.pilihBerita == 4) {
                            getActivity().startActivity(DetilBerita4Activity.newIntent(getActivity(), beritaList.get(position)));
                        } else {
                            getActivity().startActivity(DetilBerita1Activity.newIntent(getActivity(), beritaList.get(position)));
                        }
                    } else {
                        getActivity().startActivity(DetilBerita1Activity.newIntent(getActivity(), beritaList.get(position)));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list directly, so items appended by the request
            // functions are counted as soon as they are added.
            return beritaList.size();
        }
    }

    //Menampilkan halaman empty
    private void dismissEmptyPage() {
        empty_page.setVisibility(View.GONE);
    }

    /**
     * Shown when a category load fails. It also stops both progress indicators, because no
     * onCompleted follows an error.
     */
    private void showEmptyPage() {
        empty_page.setVisibility(View.VISIBLE);
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        // Does nothing beyond the Fragment default, and the list is not refreshed on resume.
        super.onResume();
    }

}
