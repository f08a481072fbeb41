/*
 * Shows the general details of a bill. newInstance stores eight strings in the arguments, and
 * onCreateView inflates the layout, binds eight text views and fills them from those arguments.
 * Most values are set as given. The proposal date is parsed from yyyy-MM-dd and shown with the
 * full Indonesian month name, or as "-" when it is absent, and the status gets a "- " prefix.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RUUDetilTentangFragment extends Fragment {

	/**
	 * newInstance writes under these keys and setUIValue reads the same ones, so they must stay
	 * paired.
	 */
	private static final String BUNDLE_JUDUL = "judul";
	private static final String BUNDLE_TANGGAL = "tanggal";
	private static final String BUNDLE_PENGUSUL = "pengusul";
	private static final String BUNDLE_LINGKUP = "lingkup";
	private static final String BUNDLE_STATUS = "status";
	private static final String BUNDLE_KETERANGAN = "keterangan";
	private static final String BUNDLE_PENJELASAN = "penjelasan";
	private static final String BUNDLE_TAHAPAN = "tahapan";


	DprTextView mJudul;
	DprTextView mTanggalPengusulan;
	DprTextView mPengusul;
	DprTextView mLingkup;
	DprTextView mStatus;
	DprTextView mKeterangan;
	DprTextView mPenjelasan;
	DprTextView mTahapan;


	public RUUDetilTentangFragment() {

	}

	/**
	 * tanggal is expected in yyyy-MM-dd form. When it is null, the date view shows "-".
	 */
	public static RUUDetilTentangFragment newInstance(String judul, String tanggal, String pengusul, String lingkup, String status, String keterangan, String penjelasan, String tahapan) {
		RUUDetilTentangFragment fragment = new RUUDetilTentangFragment();

		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_JUDUL, judul);
		bundle.putString(BUNDLE_TANGGAL, tanggal);
		bundle.putString(BUNDLE_PENGUSUL, pengusul);
		bundle.putString(BUNDLE_LINGKUP, lingkup);
		bundle.putString(BUNDLE_STATUS, status);
		bundle.putString(BUNDLE_KETERANGAN, keterangan);
		bundle.putString(BUNDLE_PENJELASAN, penjelasan);
		bundle.putString(BUNDLE_TAHAPAN, tahapan);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ruu_detil_tentang, container, false);
		assignUIElements(view);
		setUIValue();
		return view;
	}

	private void assignUIElements(View view){
		mJudul = view.findViewById(R.id.ruu_detil_tentang_judul);
		mTanggalPengusulan = view.findViewById(R.id.ruu_detil_tentang_tanggal_pengusulan);
		mPengusul = view.findViewById(R.id.ruu_detil_tentang_pengusul);
		mLingkup = view.findViewById(R.id.ruu_detil_tentang_lingkup);
		mStatus = view.findViewById(R.id.ruu_detil_tentang_status);
		mKeterangan = view.findViewById(R.id.ruu_detil_tentang_keterangan);
		mPenjelasan = view.findViewById(R.id.ruu_detil_tentang_penjelasan);
		mTahapan = view.findViewById(R.id.ruu_detil_tentang_tahapan);

	}

	private void setUIValue(){
		// Each view is set from the argument with the same name; the order of these calls does not
		// matter.
		mJudul.setText(getArguments().getString(BUNDLE_JUDUL));

		// A date that is present but fails to parse logs the stack trace and sets no text at all,
		// so the view keeps its layout text, unlike the null case, which shows "-".
		if(getArguments().getString(BUNDLE_TANGGAL) != null){
			// "in" is Java's language code for Indonesian, so month names are printed in
			// Indonesian.
			Locale LOCALE_INDONESIA = new Locale("in", "ID");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date tanggalPengusulan=null;
			try {
				tanggalPengusulan = sdf.parse(getArguments().getString(BUNDLE_TANGGAL));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (tanggalPengusulan != null) {
				// MMMM prints the full month name in this locale. For example, month 03 of the
				// input comes out as Maret, between the two-digit day and the four-digit year.
				SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", LOCALE_INDONESIA );
				mTanggalPengusulan.setText(formatter.format(tanggalPengusulan));
			}
		} else mTanggalPengusulan.setText("-");

		mPengusul.setText(getArguments().getString(BUNDLE_PENGUSUL));
		mLingkup.setText(getArguments().getString(BUNDLE_LINGKUP));
		// The status always gets a leading "- " before its text.
		mStatus.setText("- " + getArguments().getString(BUNDLE_STATUS));
		mKeterangan.setText(getArguments().getString(BUNDLE_KETERANGAN));
		mPenjelasan.setText(getArguments().getString(BUNDLE_PENJELASAN));
		mTahapan.setText(getArguments().getString(BUNDLE_TAHAPAN));

	}
}
