/*
 * Fetches the visit albums from an XML API with RxJava, unpacks the JSON list carried inside the
 * response with Gson, and shows it in a grid whose cells open a detail screen by album id. A load
 * runs on every onResume, on each swipe refresh and on a retry tap on the empty page, which is
 * allowed only when the device has a connection. Each new load cancels the request still running,
 * and onDestroy cancels the last one. The progress bar, the refresh indicator, the not-found text
 * and the empty page are switched between loading, result and failure states.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu.kunjungan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelAlbumKunjungan;
import com.lanvenor.dpr_ri.model.ModelAlbumKunjunganList;
import com.lanvenor.dpr_ri.model.xml.XMLAlbumKunjungan;
import com.lanvenor.dpr_ri.view.activity.AlbumKunjunganDetilActivity;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumKunjunganFragment extends Fragment {

    /**
     * Static, so it holds the last loaded albums across fragment instances; each non-empty result
     * replaces it with a new list rather than clearing it.
     */
    public static ArrayList<ModelAlbumKunjungan> albumKunjunganList = new ArrayList<>();

    DPRApplication application;
    /**
     * API client from the application; its getAllAlbum call supplies the Observable that
     * loadAlbumKunjungan subscribes to.
     */
    BaseAPI albumKunjunganAPIXML;
    /**
     * The request in flight, if any, kept so that a new load or onDestroy can cancel it.
     */
    private Subscription subscriptionAlbumKunjungan;

    WaveSwipeRefreshLayout refreshLayout;
    GridView album_kunjungan_grid;
    DprTextView album_kunjungan_not_found;
    ProgressBar progressBar;
    private RelativeLayout empty_page;

    /**
     * Created only by showProgressbar, and only when no pull-to-refresh is showing;
     * closeProgressbar ends it.
     */
    ObjectAnimator animator;

    AlbumKunjunganAdapter adapter;

    public AlbumKunjunganFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_album_kunjungan, container, false);
        application = DPRApplication.get(getActivity());
        albumKunjunganAPIXML = application.getBaseAPIXML();

        assignUIElements(view);
        assignUIAction();
        return view;
    }

    private void assignUIElements(View view) {
        album_kunjungan_grid = view.findViewById(R.id.album_kunjungan_grid);
        progressBar = view.findViewById(R.id.album_kunjungan_progressbar);
        album_kunjungan_not_found = view.findViewById(R.id.album_kunjungan_not_found);
        album_kunjungan_not_found.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.album_kunjungan_swiperefresh);
        refreshLayout.setWaveColor(getActivity().getResources().getColor(R.color.colorPrimary));
        empty_page = view.findViewById(R.id.empty_page);
    }

    private void assignUIAction() {
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbumKunjungan();
            }
        });

        // The screen starts with the empty page hidden and no refresh spinner. The retry tap below
        // acts only when the connection check passes; otherwise the empty page stays.
        dismissEmptyPage();
        empty_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DPRHelper.checkInternetConnection(getActivity().getApplicationContext())) {
                    loadAlbumKunjungan();
                    dismissEmptyPage();
                }
            }
        });
    }

    /**
     * Cancels any earlier request so that only the latest result reaches the views, then
     * subscribes anew. The work runs on the application's default scheduler, and every callback is
     * delivered on the main thread because each one touches views.
     */
    private void loadAlbumKunjungan() {
        showProgressbar();
        if (subscriptionAlbumKunjungan != null && !subscriptionAlbumKunjungan.isUnsubscribed()) {
            subscriptionAlbumKunjungan.unsubscribe();
            subscriptionAlbumKunjungan = null;
        }

        subscriptionAlbumKunjungan = albumKunjunganAPIXML.getAllAlbum(BaseAPI.GET_ALL_ALBUM_METHOD, "1", BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLAlbumKunjungan>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success; RxJava never calls it after onError, which
                        // is why showEmptyPage does the same cleanup.
                        closeProgressbar();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(">> EROR ALBUM KUNJUNGAN");
                        // A failed request swaps the content for the tappable empty page.
                        showEmptyPage();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(XMLAlbumKunjungan xmlAlbumKunjungan) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(ModelAlbumKunjungan.class, new ModelAlbumKunjungan.AlbumKunjunganDeserializer());
                        Gson gson = gsonBuilder.create();
                        Type typeAlbumKunjunganList = new TypeToken<ModelAlbumKunjunganList>(){}.getType();
                        // The album list arrives as a JSON string inside the XML result's
                        // getAllAlbumYanmas.response. The registered deserializer builds each
                        // ModelAlbumKunjungan. Gson returns null for a null or empty string, and
                        // that case, like an empty album list, shows the not-found text.
                        ModelAlbumKunjunganList result = gson.fromJson(xmlAlbumKunjungan.getAllAlbumYanmas.response,
                                typeAlbumKunjunganList);
                        // Both a null result and an empty album list fall through to the not-found
                        // text, with the grid hidden.
                        if (result != null && !result.album.isEmpty())
                        {
                            album_kunjungan_not_found.setVisibility(View.GONE);
                            album_kunjungan_grid.setVisibility(View.VISIBLE);
                            // Copies the parsed albums into a new list sized to fit them,
                            // replacing the shared static list.
                            albumKunjunganList = new ArrayList<ModelAlbumKunjungan>(result.album.size());
                            albumKunjunganList.addAll(result.album);
                            setAlbumKunjunganGrid();
                        }
                        else {
                            album_kunjungan_not_found.setVisibility(View.VISIBLE);
                            album_kunjungan_grid.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds a fresh adapter only when there are albums; the progress and refresh indicators are
     * cleared even for an empty list.
     */
    private void setAlbumKunjunganGrid() {
        if (albumKunjunganList != null) {
            if (albumKunjunganList.size() > 0) {
                adapter = new AlbumKunjunganAdapter(getActivity().getApplicationContext(), albumKunjunganList);
                album_kunjungan_grid.setAdapter(adapter);
            }
            closeProgressbar();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Skipped while pull-to-refresh shows its own indicator, so the two never show together. The
     * bar animates from 0 to 100 over 1500 ms, slowing toward the end, and does not track the
     * request.
     */
    private void showProgressbar() {
        if (!refreshLayout.isRefreshing()) {
            album_kunjungan_not_found.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    private void closeProgressbar() {
        // end jumps the animation to its final value before the bar is hidden.
        animator.end();
        progressBar.setVisibility(View.GONE);
    }

    private void dismissEmptyPage() {
        empty_page.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Also clears both loading indicators, since a failure never reaches onCompleted.
     */
    private void showEmptyPage() {
        empty_page.setVisibility(View.VISIBLE);
        closeProgressbar();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Cancels the request so no callback touches views after destruction; clearing the field lets
     * a later load start without a stale handle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptionAlbumKunjungan != null && !subscriptionAlbumKunjungan.isUnsubscribed()) {
            subscriptionAlbumKunjungan.unsubscribe();
        }
        subscriptionAlbumKunjungan = null;
    }

    /**
     * Reloads on every resume, the first one included, so coming back from the detail screen
     * fetches the list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAlbumKunjungan();
    }

    /**
     * Grid cell adapter: each cell shows an album's thumbnail and its shortened title, and opens
     * the album's detail screen when tapped.
     */
    private class AlbumKunjunganAdapter extends ArrayAdapter<ModelAlbumKunjungan> {

        private LayoutInflater inflater;
        Context context;

        public AlbumKunjunganAdapter(Context context, ArrayList<ModelAlbumKunjungan> albumKunjunganArrayList) {
            super(context, R.layout.item_album_kunjungan, albumKunjunganArrayList);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ModelAlbumKunjungan albumKunjungan = getItem(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_album_kunjungan, parent, false);
            }

            RelativeLayout kontainerAlbum = convertView.findViewById(R.id.item_album_kunjungan_kontainer);
            ImageView thumbnail = convertView.findViewById(R.id.item_album_kunjungan_file_name);
            DprTextView judul = convertView.findViewById(R.id.item_album_kunjungan_judul);
            String judulString = albumKunjungan.judul;
            // Titles longer than 40 characters are cut to the first 40 with no ellipsis, so a
            // 55-character title shows characters 0 to 39.
            judul.setText(judulString.length() > 40 ? judulString.substring(0, 40) : judulString);


            // Picasso is asked only for a non-empty fileName; if loading fails, placeholder_large
            // is shown instead.
            if (albumKunjungan.fileName != null && !albumKunjungan.fileName.equals("")) {
                Picasso.get().load(albumKunjungan.fileName).error(R.drawable.placeholder_large).into(thumbnail);
            }

            // Set on every getView, so a reused cell opens the album now at this position, held in
            // the captured albumKunjungan.
            kontainerAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AlbumKunjunganDetilActivity.newIntent(context, albumKunjungan.id));
                }
            });

            return convertView;
        }
    }

}
