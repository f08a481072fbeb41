/*
 * Lists the recorded stages of a bill. newInstance copies the given list into an ArrayList stored
 * as parcelables in the arguments, and onCreateView binds the ListView and attaches an adapter
 * over that list. The adapter numbers rows from 1 and rewrites each item's date from yyyy-MM-dd to
 * dd-MM-yyyy, showing an empty date when parsing fails.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelRUUDetail;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RUUDetilRekamJejakFragment extends Fragment {

	private static final String BUNDLE_REKAM_JEJAK = "rekam_jejak";

	ListView listView;

	public RUUDetilRekamJejakFragment() {

	}

	/**
	 * The list is copied because putParcelableArrayList accepts only an ArrayList of Parcelable
	 * items. rekamJejak must not be null, since size() is called on it.
	 */
	public static RUUDetilRekamJejakFragment newInstance(List<ModelRUUDetail.RekamJejak.Item> rekamJejak) {
		RUUDetilRekamJejakFragment fragment = new RUUDetilRekamJejakFragment();

		Bundle bundle = new Bundle();
		ArrayList<ModelRUUDetail.RekamJejak.Item> rekamJejakList = new ArrayList<>(rekamJejak.size());
		rekamJejakList.addAll(rekamJejak);
		bundle.putParcelableArrayList(BUNDLE_REKAM_JEJAK, rekamJejakList);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ruu_detil_rekam_jejak, container, false);
		assignUIElements(view);
		setRekamJejakListview();
		return view;
	}

	private void assignUIElements(View view){
		listView = view.findViewById(R.id.ruu_rekam_jejak_kontainer_listview);
	}

	private void setRekamJejakListview(){
		// Reads back the list stored by newInstance, and the activity gives the adapter its
		// inflater context.
		ArrayList<ModelRUUDetail.RekamJejak.Item> rekamJejak = getArguments().getParcelableArrayList(BUNDLE_REKAM_JEJAK);
		RekamJejakAdapter adapter = new RekamJejakAdapter(getActivity(), rekamJejak);
		listView.setAdapter(adapter);
	}

	/**
	 * Backed directly by the list it is given: getCount, getItem and getItemId all index it by
	 * position, and the item id is simply the position.
	 */
	private class RekamJejakAdapter extends BaseAdapter {

		LayoutInflater inflater;

		ArrayList<ModelRUUDetail.RekamJejak.Item> rekamJejak;
		Activity activity;

		public RekamJejakAdapter(Activity activity, ArrayList<ModelRUUDetail.RekamJejak.Item> data){
			this.inflater = LayoutInflater.from(activity);
			this.rekamJejak = data;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (inflater == null) inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


			// A recycled row passed in by the ListView is reused, and only a missing row is
			// inflated. Every field below is rewritten, including the date set to "" on failure,
			// so no stale value from a reused row remains.
			if (view == null) {
				view = inflater.inflate(R.layout.item_ruu_detil_rekam_jejak, null);
			}

			((DprTextView)view.findViewById(R.id.item_ruu_rekam_jejak_no)).setText(String.valueOf(i+1));
			((DprTextView)view.findViewById(R.id.item_ruu_rekam_jejak_tahapan)).setText(rekamJejak.get(i).tahap);

			Date tanggal=null;
			// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
			// into the next one instead of failing. Only a ParseException is caught; it logs the
			// stack trace and leaves tanggal null.
			SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				tanggal = readFormat.parse(rekamJejak.get(i).tanggal);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (tanggal != null) {
				SimpleDateFormat writeFormat = new SimpleDateFormat("dd-MM-yyyy");
				((DprTextView)view.findViewById(R.id.item_ruu_rekam_jejak_tanggal)).setText(writeFormat.format(tanggal));
			} else ((DprTextView)view.findViewById(R.id.item_ruu_rekam_jejak_tanggal)).setText("");

			((DprTextView)view.findViewById(R.id.item_ruu_rekam_jejak_agenda)).setText(rekamJejak.get(i).agenda);

			((DprTextView)view.findViewById(R.id.item_ruu_rekam_jejak_penjelasan)).setText(rekamJejak.get(i).penjelasan);

			return view;
		}

		@Override
		public int getCount() {
			return rekamJejak.size();
		}

		@Override
		public Object getItem(int i) {
			return rekamJejak.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
	}
}
