/*
 * Shows the bills in the priority category for one chosen year, picked from a popup of years. When
 * the view is created it reads a lower year bound from the first ModelSetting stored in Realm.
 * assignUIAction then takes the current year, loads it, builds the year list from that year down
 * to the bound, and wires the year picker, pull-to-refresh and retry. Each load cancels the
 * previous request, parses the JSON inside the XML reply into the static list in onNext, and
 * builds the adapter on completion; a failure shows the empty page. tahunCurrent holds the year
 * that refresh and retry reload. The Realm instance opened with the view is closed in
 * onDestroyView.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu.ruu;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import com.lanvenor.dpr_ri.model.ModelRUU;
import com.lanvenor.dpr_ri.model.ModelRUUList;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLHomeRUU;
import com.lanvenor.dpr_ri.view.activity.RUUDetilActivity;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProlegnasPrioritasFragment extends Fragment {

	BaseAPI baseAPI;
	DPRApplication application;
	ProgressBar progressBar;
	ObjectAnimator animator;
	WaveSwipeRefreshLayout refreshLayout;
	RecyclerView prolegnas_prioritas_list;
	ProlegnasPrioritasAdapter adapter;
	DprTextView prolegnas_prioritas_not_found;
	Realm realm;
	/**
	 * This starting value is replaced with the device's current year in assignUIAction before any
	 * load runs.
	 */
	String tahunCurrent = "2016";
	DprTextView prolegnas_prioritas_tahun;
	RelativeLayout prolegnas_prioritas_tahun_kontainer;
	/**
	 * Default lower bound for the year picker, used when no setting is stored or its
	 * minimalProlegnas is 0.
	 */
	int miniTahun = 2015;


	/**
	 * Realm
	 */
	RealmConfiguration realmConfiguration;
	ModelSetting resultSetting;

	private Subscription subscription;
	/**
	 * Static, so the last priority list outlives the fragment. It is replaced only when a reply
	 * has items.
	 */
	public static ArrayList<ModelRUU> PROLEGNAS_PRIORITAS_LIST = new ArrayList<>();
	private RelativeLayout empty_page;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prolegnas_prioritas, container, false);

		application = DPRApplication.get(getActivity());
		baseAPI = application.getBaseAPIXML();

		realmConfiguration = new RealmConfiguration.Builder()
				.build();
		// Opened with the view and closed in onDestroyView, so each view creation opens one
		// instance and each view destruction closes it.
		realm = Realm.getInstance(realmConfiguration);
		resultSetting = realm.where(ModelSetting.class).findFirst();
		// A stored value of 0 counts as unset, so the default bound is kept.
		if (resultSetting != null && resultSetting.minimalProlegnas != 0) {
			miniTahun = resultSetting.minimalProlegnas;
		}

		// Views are bound first because assignUIAction sets the year label and starts the first
		// load.
		assignUIElements(view);
		assignUIAction();
		return view;

	}

	private void assignUIElements(View view) {
		prolegnas_prioritas_list = view.findViewById(R.id.prolegnas_prioritas_list);
		prolegnas_prioritas_not_found = view.findViewById(R.id.prolegnas_prioritas_not_found);
		progressBar = view.findViewById(R.id.prolegnas_prioritas_progressbar);
		prolegnas_prioritas_not_found.setVisibility(View.GONE);
		refreshLayout = view.findViewById(R.id.prolegnas_prioritas_swiperefresh);
		refreshLayout.setWaveColor(getActivity().getResources().getColor(R.color.colorPrimary));
		empty_page = view.findViewById(R.id.empty_page);

		prolegnas_prioritas_tahun_kontainer = view.findViewById(R.id.prolegnas_prioritas_tahun_kontainer);
		prolegnas_prioritas_tahun = view.findViewById(R.id.prolegnas_prioritas_tahun);
	}

	private void assignUIAction() {
		final Date date = new Date();
		// The "yyyy" pattern gives the four-digit year from the device clock in the default time
		// zone.
		SimpleDateFormat tahunFormat = new SimpleDateFormat("yyyy");
		tahunCurrent = tahunFormat.format(date);
		prolegnas_prioritas_tahun.setText("Tahun " + tahunCurrent);

		int batasBawah = miniTahun;
		// The upper bound is the current year, parsed from the same formatted text.
		int batasAtas = Integer.parseInt(tahunFormat.format(date));
		loadProlegnasPrioritas(tahunFormat.format(date));

		final ArrayList<String> tahunList = new ArrayList<>();
		// Years run newest first. If the current year is N and the bound is N-2, the list holds N,
		// N-1 and N-2. If the bound is above the current year, the list is empty.
		for (int i = batasAtas; i >= batasBawah; i--) {
			tahunList.add(String.valueOf(i));
		}

		prolegnas_prioritas_tahun_kontainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new popup over the same year list and anchors it below the
				// tapped container.
				popupWindowTahun(tahunList).showAsDropDown(v, 0, 0);
			}
		});

		refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads the year chosen last, not always the current year.
				loadProlegnasPrioritas(tahunCurrent);
			}
		});

		dismissEmptyPage();
		empty_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap retries only when a connection is reported, and it reloads the year held
				// in tahunCurrent.
				if (DPRHelper.checkInternetConnection(getActivity().getApplicationContext())) {
					loadProlegnasPrioritas(tahunCurrent);
					dismissEmptyPage();
				}
			}
		});

	}

	private void loadProlegnasPrioritas(String tahun) {
		prolegnas_prioritas_not_found.setVisibility(View.GONE);
		prolegnas_prioritas_list.setVisibility(View.GONE);

		showProgressbar();

		// Cancels a request still running, so a quick change of year cannot let an older reply
		// fill the list after the newer one.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}

		// The chosen year is sent as the third argument, so each year is a separate request.
		subscription = baseAPI.getAllRUU(BaseAPI.GET_ALL_RUU_METHOD, BaseAPI.GET_ALL_RUU_METHOD_JENIS_PRIORITAS, tahun, BaseAPI.TIPE)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(application.defaultSubscribeScheduler())
				.subscribe(new Subscriber<XMLHomeRUU>() {
					@Override
					public void onCompleted() {
						setProlegnasPrioritas();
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
						// Gson maps the JSON string in getAllRuu.response onto ModelRUUList.
						ModelRUUList modelRUUList = gson.fromJson(xmlHomeRUU.getAllRuu.response, type);

						// A null or empty result shows the not-found text and leaves the static
						// list as it was.
						if (modelRUUList.ruu == null || modelRUUList.ruu.isEmpty()) {
							prolegnas_prioritas_not_found.setVisibility(View.VISIBLE);
							prolegnas_prioritas_list.setVisibility(View.GONE);
						} else {
							prolegnas_prioritas_not_found.setVisibility(View.GONE);
							prolegnas_prioritas_list.setVisibility(View.VISIBLE);
							PROLEGNAS_PRIORITAS_LIST = new ArrayList<>(modelRUUList.ruu.size());
							PROLEGNAS_PRIORITAS_LIST.addAll(modelRUUList.ruu);
						}
					}
				});
	}


	/**
	 * Skipped during a swipe refresh, because the layout's own indicator is already showing.
	 */
	private void showProgressbar() {
		if (!refreshLayout.isRefreshing()) {
			prolegnas_prioritas_not_found.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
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

	private void dismissEmptyPage() {
		empty_page.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
	}

	private void showEmptyPage() {
		empty_page.setVisibility(View.VISIBLE);
		closeProgressbar();
		refreshLayout.setRefreshing(false);
	}

	private void setProlegnasPrioritas() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		prolegnas_prioritas_list.setLayoutManager(layoutManager);
		// An adapter is made only when the static list has items, and it shares that list object.
		if (PROLEGNAS_PRIORITAS_LIST != null && PROLEGNAS_PRIORITAS_LIST.size() > 0) {
			adapter = new ProlegnasPrioritasAdapter(PROLEGNAS_PRIORITAS_LIST);
			prolegnas_prioritas_list.setAdapter(adapter);
		}

		closeProgressbar();
		refreshLayout.setRefreshing(false);
	}


	private PopupWindow popupWindowTahun(final ArrayList<String> yearList) {
		// Built on the application context, with the fragment's activity used for the adapter and
		// list view.
		final PopupWindow popupWindow = new PopupWindow(getActivity().getApplicationContext());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, yearList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the platform's simple row view and only centres its text.
				View view = super.getView(position, convertView, parent);
				TextView text = view.findViewById(android.R.id.text1);
				text.setGravity(Gravity.CENTER);
				return view;
			}
		};

		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the picked year first so that later refreshes and retries use it, then
				// updates the label and reloads.
				tahunCurrent = yearList.get(position);
				prolegnas_prioritas_tahun.setText("Tahun " + tahunCurrent);
				loadProlegnasPrioritas(tahunCurrent);
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});

		// Focusable lets the popup take input, including the back key to dismiss it. Its width
		// fills the parent and its height wraps the list.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(listView);

		return popupWindow;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the Realm instance opened in onCreateView, matching the view's lifecycle.
		realm.close();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending request so that its callbacks do not run against a destroyed fragment.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = null;
	}


	/**
	 * Uses the same row layout and view IDs as the longlist rows, showing the title and proposer
	 * of each bill.
	 */
	private class ProlegnasPrioritasAdapter extends RecyclerView.Adapter<ProlegnasPrioritasAdapter.MyViewHolder> {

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
		 * Keeps the list it is given by reference. A later reassignment of the static field does
		 * not change this adapter's list.
		 */
		public ProlegnasPrioritasAdapter(ArrayList<ModelRUU> ruuArrayList) {
			this.ruuArrayList = ruuArrayList;
		}

		@Override
		public ProlegnasPrioritasAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_prolegnas_longlist, parent, false);
			return new ProlegnasPrioritasAdapter.MyViewHolder(itemView);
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
