/*
 * Shows a scrollable list of bills in the longlist category, fetched from a remote XML endpoint.
 * When the view is created it gets the API from the application, binds the views, wires
 * pull-to-refresh and the retry handler, then starts a load. Each load cancels any request still
 * running and shows a progress bar. In onNext it parses the JSON text inside the XML reply into
 * the static list, and on completion it builds an adapter over that list. A failed request shows
 * the empty page, and tapping that page retries once a connection is found.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu.ruu;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.helper.DPRHelper;
import com.lanvenor.dpr_ri.model.ModelRUU;
import com.lanvenor.dpr_ri.model.ModelRUUList;
import com.lanvenor.dpr_ri.model.xml.XMLHomeRUU;
import com.lanvenor.dpr_ri.view.activity.RUUDetilActivity;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProlegnasLonglistFragment extends Fragment {

	BaseAPI prolegnasLonglistAPIXML;
	DPRApplication application;
	ProgressBar progressBar;
	ObjectAnimator animator;
	WaveSwipeRefreshLayout refreshLayout;
	RecyclerView prolegnas_longlist_list;
	ProlegnasLonglistAdapter adapter;
	DprTextView prolegnas_longlist_not_found;
	private Subscription subscription;
	/**
	 * Static, so the last loaded list outlives this fragment instance. Each non-empty reply
	 * replaces it with a new list instead of adding to the old one.
	 */
	public static ArrayList<ModelRUU> PROLEGNAS_LONGLIST_LIST = new ArrayList<>();
	private RelativeLayout empty_page;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prolegnas_longlist, container, false);

		application = DPRApplication.get(getActivity());
		// This must be set before loadProlegnasLonglist runs below, because the load uses it right
		// away.
		prolegnasLonglistAPIXML = application.getBaseAPIXML();

		// Views are bound first because assignUIAction and the load both use refreshLayout,
		// empty_page and the list view.
		assignUIElements(view);
		assignUIAction();
		loadProlegnasLonglist();
		return view;

	}

	private void assignUIElements(View view) {
		prolegnas_longlist_list = view.findViewById(R.id.prolegnas_longlist_list);
		prolegnas_longlist_not_found = view.findViewById(R.id.prolegnas_longlist_not_found);
		progressBar = view.findViewById(R.id.prolegnas_longlist_progressbar);
		prolegnas_longlist_not_found.setVisibility(View.GONE);
		refreshLayout = view.findViewById(R.id.prolegnas_longlist_swiperefresh);
		refreshLayout.setWaveColor(getActivity().getResources().getColor(R.color.colorPrimary));
		empty_page = view.findViewById(R.id.empty_page);
	}

	private void assignUIAction() {
		refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadProlegnasLonglist();
			}
		});

		// Hides the empty page at start and clears any refresh indicator left showing.
		dismissEmptyPage();
		empty_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap retries only when a connection is reported. Otherwise the empty page stays
				// visible and nothing is requested.
				if (DPRHelper.checkInternetConnection(getActivity().getApplicationContext())) {
					loadProlegnasLonglist();
					dismissEmptyPage();
				}
			}
		});

	}

	private void loadProlegnasLonglist() {
		prolegnas_longlist_not_found.setVisibility(View.GONE);
		prolegnas_longlist_list.setVisibility(View.GONE);

		showProgressbar();

		// Cancelling the earlier request stops two replies from both filling the list, for example
		// when a swipe refresh starts during the first load.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}

		// The request runs on the application's default scheduler. Callbacks are moved to the main
		// thread because onNext and onCompleted change view visibility.
		subscription = prolegnasLonglistAPIXML.getAllRUU(BaseAPI.GET_ALL_RUU_METHOD, BaseAPI.GET_ALL_RUU_METHOD_JENIS_LONGLIST, "", BaseAPI.TIPE)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(application.defaultSubscribeScheduler())
				.subscribe(new Subscriber<XMLHomeRUU>() {
					@Override
					public void onCompleted() {
						setProlegnasLonglist();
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
						Type type = new TypeToken<ModelRUUList>() {
						}.getType();
						// The XML reply carries the bill list as a JSON string in
						// getAllRuu.response, and Gson maps it onto ModelRUUList.
						ModelRUUList modelRUUList = gson.fromJson(xmlHomeRUU.getAllRuu.response, type);

						// A null or empty ruu means no results. The static list is left as it was,
						// and the list view stays hidden behind the not-found text.
						if (modelRUUList.ruu == null || modelRUUList.ruu.isEmpty()) {
							prolegnas_longlist_not_found.setVisibility(View.VISIBLE);
							prolegnas_longlist_list.setVisibility(View.GONE);
						} else {
							prolegnas_longlist_not_found.setVisibility(View.GONE);
							prolegnas_longlist_list.setVisibility(View.VISIBLE);
							PROLEGNAS_LONGLIST_LIST = new ArrayList<>(modelRUUList.ruu.size());
							PROLEGNAS_LONGLIST_LIST.addAll(modelRUUList.ruu);
						}
					}
				});
	}


	private void showProgressbar() {
		// During a swipe refresh the layout shows its own indicator, so the bar and animator are
		// not started.
		if (!refreshLayout.isRefreshing()) {
			prolegnas_longlist_not_found.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// Runs progress from 0 to 100 over 1500 ms, slowing toward the end. This is a timed
			// effect and does not follow the real download.
			animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
			animator.setDuration(1500);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.start();
		}
	}

	private void closeProgressbar() {
		// end() jumps the animation straight to its final value of 100 before the bar is hidden.
		animator.end();
		progressBar.setVisibility(View.GONE);
	}

	private void dismissEmptyPage() {
		empty_page.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
	}

	private void showEmptyPage() {
		// Called on a failed request. It shows the retry page and stops both loading indicators.
		empty_page.setVisibility(View.VISIBLE);
		closeProgressbar();
		refreshLayout.setRefreshing(false);
	}

	private void setProlegnasLonglist() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		prolegnas_longlist_list.setLayoutManager(layoutManager);
		// An adapter is created only when the static list has items. The adapter keeps a reference
		// to that list object.
		if (PROLEGNAS_LONGLIST_LIST != null && PROLEGNAS_LONGLIST_LIST.size() > 0) {
			adapter = new ProlegnasLonglistAdapter(PROLEGNAS_LONGLIST_LIST);
			prolegnas_longlist_list.setAdapter(adapter);
		}

		closeProgressbar();
		// Stops the swipe indicator after a pull-to-refresh load has finished.
		refreshLayout.setRefreshing(false);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a request still in flight so that its callbacks do not touch views after the
		// fragment is destroyed.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = null;
	}


	/**
	 * A non-static inner class, so rows can call the fragment's getActivity() to open the detail
	 * screen.
	 */
	private class ProlegnasLonglistAdapter extends RecyclerView.Adapter<ProlegnasLonglistAdapter.MyViewHolder> {

		private ArrayList<ModelRUU> ruuArrayList;

		public class MyViewHolder extends RecyclerView.ViewHolder {

			public RelativeLayout item_prolegnas;
			public DprTextView item_prolegnas_longlist_judul;
			public DprTextView item_prolegnas_longlist_pengusul;

			public MyViewHolder(View view) {
				super(view);
				item_prolegnas = view.findViewById(R.id.item_prolegnas);
				item_prolegnas_longlist_judul = view.findViewById(R.id.item_prolegnas_longlist_judul);
				item_prolegnas_longlist_pengusul = view.findViewById(R.id.item_prolegnas_longlist_pengusul);
			}
		}

		/**
		 * Holds the list it is given by reference. A later reassignment of the static field does
		 * not change this adapter's list.
		 */
		public ProlegnasLonglistAdapter(ArrayList<ModelRUU> ruuArrayList) {
			this.ruuArrayList = ruuArrayList;
		}

		@Override
		public ProlegnasLonglistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_prolegnas_longlist, parent, false);
			return new ProlegnasLonglistAdapter.MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {

			holder.item_prolegnas_longlist_judul.setText(ruuArrayList.get(position).judul);
			holder.item_prolegnas_longlist_pengusul.setText(ruuArrayList.get(position).pengusul);

			holder.item_prolegnas.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail activity for the id of the bill at this row's bound
					// position.
					getActivity().startActivity(RUUDetilActivity.newIntent(getActivity(), ruuArrayList.get(position).id));
				}
			});
		}

		@Override
		public int getItemCount() {
			return ruuArrayList.size();
		}

	}

}
