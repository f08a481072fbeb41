/*
 * Shows one of three kinds of bill description. newInstance packs a kind string and five HTML text
 * sections into the argument Bundle, and onCreateView inflates the layout, binds the views in
 * assignUIElements, then fills them in setUIValue. The kind picks the title string. Each section
 * is either hidden, by setting its container to GONE when its text is null or empty, or wrapped in
 * a fixed styled HTML page and loaded into its WebView. All content travels through the arguments,
 * so the same page is rebuilt whenever the view is recreated.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu.ruu.detil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

public class RUUDetilDeskripsiKonsepsiFragment extends Fragment {

	/**
	 * Values expected for jenisDeskripsi; setUIValue compares against them.
	 */
	public static final String DESKRIPSI_DPR = "dpr";
	public static final String DESKRIPSI_PEMERINTAH = "pemerintah";
	public static final String DESKRIPSI_DPD = "dpd";

	/**
	 * Argument keys: newInstance writes under them and setUIValue reads the same keys, so a key
	 * renamed in one place must be renamed in both.
	 */
	private static final String BUNDLE_JENIS_DESKRIPSI = "jenis_deskripsi";
	private static final String BUNDLE_LATAR_BELAKANG = "latar_belakang";
	private static final String BUNDLE_SASARAN = "sasaran";
	private static final String BUNDLE_JANGKAUAN = "jangkauan";
	private static final String BUNDLE_DASAR_PEMBENTUKAN = "dasar_pembentukan";
	private static final String BUNDLE_POSISI_RUU = "posisi_ruu";

	DprTextView mJudul;

	/**
	 * Each section has a container, which is hidden when the section has no text, and a WebView
	 * inside it that renders the section's HTML; assignUIElements binds both.
	 */
	LinearLayout mKontainerLatarBelakangTujuan;
	LinearLayout mKontainerSasaran;
	LinearLayout mKontainerJangkauanArah;
	LinearLayout mKontainerDasarPembentukan;
	LinearLayout mKontainerPosisiRuu;

	WebView mWebviewLatarBelakangTujuan;
	WebView mWebviewSasaran;
	WebView mWebviewJangkauanArah;
	WebView mWebviewDasarPembentukan;
	WebView mWebviewPosisiRuu;

	/**
	 * Fragments are re-created by the framework through a public no-argument constructor, so
	 * values must go in through newInstance and its arguments, not through constructor parameters.
	 */
	public RUUDetilDeskripsiKonsepsiFragment() {

	}

	/**
	 * Any of the five section texts may be null or empty, and that section is then hidden.
	 * jenisDeskripsi must not be null, because setUIValue calls equals on it.
	 */
	public static RUUDetilDeskripsiKonsepsiFragment newInstance(String jenisDeskripsi, String latarBelakang, String sasaran, String jangkauan, String dasarPembentukan, String posisiRuu) {
		RUUDetilDeskripsiKonsepsiFragment fragment = new RUUDetilDeskripsiKonsepsiFragment();

		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_JENIS_DESKRIPSI, jenisDeskripsi);
		bundle.putString(BUNDLE_LATAR_BELAKANG, latarBelakang);
		bundle.putString(BUNDLE_SASARAN, sasaran);
		bundle.putString(BUNDLE_JANGKAUAN, jangkauan);
		bundle.putString(BUNDLE_DASAR_PEMBENTUKAN, dasarPembentukan);
		bundle.putString(BUNDLE_POSISI_RUU, posisiRuu);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_ruu_detil_deskripsi_konsepsi, container, false);
		// assignUIElements must run before setUIValue, since setUIValue writes to the fields it
		// binds.
		assignUIElements(view);
		setUIValue();
		return view;
	}

	private void assignUIElements(View view){
		mJudul = view.findViewById(R.id.ruu_detil_deskripsi_judul);

		mKontainerLatarBelakangTujuan = view.findViewById(R.id.ruu_detil_deskripsi_kontainer_latar_belakang_tujuan);
		mKontainerSasaran = view.findViewById(R.id.ruu_detil_deskripsi_kontainer_sasaran);
		mKontainerJangkauanArah = view.findViewById(R.id.ruu_detil_deskripsi_kontainer_jangkauan_arah);
		mKontainerDasarPembentukan = view.findViewById(R.id.ruu_detil_deskripsi_kontainer_dasar_pembentukan);
		mKontainerPosisiRuu = view.findViewById(R.id.ruu_detil_deskripsi_kontainer_posisi_ruu);

		mWebviewLatarBelakangTujuan = view.findViewById(R.id.ruu_detil_deskripsi_latar_belakang_tujuan);
		mWebviewSasaran = view.findViewById(R.id.ruu_detil_deskripsi_sasaran);
		mWebviewJangkauanArah = view.findViewById(R.id.ruu_detil_deskripsi_jangkauan_arah);
		mWebviewDasarPembentukan = view.findViewById(R.id.ruu_detil_deskripsi_dasar_pembentukan);
		mWebviewPosisiRuu = view.findViewById(R.id.ruu_detil_deskripsi_posisi_ruu);
	}

	private void setUIValue(){
		// Only exact, case-sensitive matches of the three constants set a title. Any other value,
		// for example "DPR", matches none of them and leaves mJudul with its layout default text.
		if(getArguments().getString(BUNDLE_JENIS_DESKRIPSI).equals(DESKRIPSI_DPR))
			mJudul.setText(getResources().getString(R.string.ruu_detil_title_dpr));
		 else if(getArguments().getString(BUNDLE_JENIS_DESKRIPSI).equals(DESKRIPSI_PEMERINTAH))
			mJudul.setText(getResources().getString(R.string.ruu_detil_title_pemerintah));
		 else if(getArguments().getString(BUNDLE_JENIS_DESKRIPSI).equals(DESKRIPSI_DPD))
			mJudul.setText(getResources().getString(R.string.ruu_detil_title_dpd));

		// The null check comes first, so equals on the next line is never called on null. Null and
		// "" both end in GONE.
		if(getArguments().getString(BUNDLE_LATAR_BELAKANG) == null)
			mKontainerLatarBelakangTujuan.setVisibility(View.GONE);
		else {
			if(getArguments().getString(BUNDLE_LATAR_BELAKANG).equals("")) mKontainerLatarBelakangTujuan.setVisibility(View.GONE);
			else {
				String mimeType = "text/html";
				String encoding = "utf-8";
				// The argument text goes into the body unescaped, so any markup in it is rendered
				// as HTML. The style gives a transparent background, no margin or padding, and
				// justified text.
				String htmlText = "<html><style>body {   background: transparent;   font-family: 'feast';   font-size: medium;   text-align: left;   margin:0px;padding:0px;   font-family: 'OpenSans';   font-size: 10pt;   color:#4A4A4A;}</style><body style=\"text-align:justify\">"+getArguments().getString(BUNDLE_LATAR_BELAKANG) + "</body></Html>";
				// With this asset base URL, relative references inside the page resolve to files
				// under the app's assets folder.
				String baseUrl = "file:///android_asset/";
				mWebviewLatarBelakangTujuan.loadDataWithBaseURL(baseUrl , htmlText, mimeType, encoding, null);
			}
		}

		// The remaining four sections follow the same pattern with their own key, container and
		// WebView. A section that has text is loaded but its container visibility is not set, so
		// it keeps whatever visibility the layout gives it.
		if(getArguments().getString(BUNDLE_SASARAN) == null)
			mKontainerSasaran.setVisibility(View.GONE);
		else{
			if(getArguments().getString(BUNDLE_SASARAN).equals("")) mKontainerSasaran.setVisibility(View.GONE);
			else {
				String mimeType = "text/html";
				String encoding = "utf-8";
				String htmlText = "<html><style>body {   background: transparent;   font-family: 'feast';   font-size: medium;   text-align: left;   margin:0px;padding:0px;   font-family: 'OpenSans';   font-size: 10pt;   color:#4A4A4A;}</style><body style=\"text-align:justify\">"+getArguments().getString(BUNDLE_SASARAN) + "</body></Html>";
				String baseUrl = "file:///android_asset/";
				mWebviewSasaran.loadDataWithBaseURL(baseUrl , htmlText, mimeType, encoding, null);
			}
		}

		if(getArguments().getString(BUNDLE_JANGKAUAN) == null)
			mKontainerJangkauanArah.setVisibility(View.GONE);
		else{
			if (getArguments().getString(BUNDLE_JANGKAUAN).equals(""))
				mKontainerJangkauanArah.setVisibility(View.GONE);
			else {
				String mimeType = "text/html";
				String encoding = "utf-8";
				String htmlText = "<html><style>body {   background: transparent;   font-family: 'feast';   font-size: medium;   text-align: left;   margin:0px;padding:0px;   font-family: 'OpenSans';   font-size: 10pt;   color:#4A4A4A;}</style><body style=\"text-align:justify\">" + getArguments().getString(BUNDLE_JANGKAUAN) + "</body></Html>";
				String baseUrl = "file:///android_asset/";
				mWebviewJangkauanArah.loadDataWithBaseURL(baseUrl, htmlText, mimeType, encoding, null);

			}
		}

		if(getArguments().getString(BUNDLE_DASAR_PEMBENTUKAN) == null)
			mKontainerDasarPembentukan.setVisibility(View.GONE);
		else{
			if(getArguments().getString(BUNDLE_DASAR_PEMBENTUKAN).equals("")) mKontainerDasarPembentukan.setVisibility(View.GONE);
			else {
				String mimeType = "text/html";
				String encoding = "utf-8";
				String htmlText = "<html><style>body {   background: transparent;   font-family: 'feast';   font-size: medium;   text-align: left;   margin:0px;padding:0px;   font-family: 'OpenSans';   font-size: 10pt;   color:#4A4A4A;}</style><body style=\"text-align:justify\">"+getArguments().getString(BUNDLE_DASAR_PEMBENTUKAN) + "</body></Html>";
				String baseUrl = "file:///android_asset/";
				mWebviewDasarPembentukan.loadDataWithBaseURL(baseUrl , htmlText, mimeType, encoding, null);
			}
		}

		if(getArguments().getString(BUNDLE_POSISI_RUU) == null)
			mKontainerPosisiRuu.setVisibility(View.GONE);
		else{
			if(getArguments().getString(BUNDLE_POSISI_RUU).equals("")) mKontainerPosisiRuu.setVisibility(View.GONE);
			else {
				String mimeType = "text/html";
				String encoding = "utf-8";
				String htmlText = "<html><style>body {   background: transparent;   font-family: 'feast';   font-size: medium;   text-align: left;   margin:0px;padding:0px;   font-family: 'OpenSans';   font-size: 10pt;   color:#4A4A4A;}</style><body style=\"text-align:justify\">"+getArguments().getString(BUNDLE_POSISI_RUU) + "</body></Html>";
				String baseUrl = "file:///android_asset/";
				mWebviewPosisiRuu.loadDataWithBaseURL(baseUrl , htmlText, mimeType, encoding, null);

			}
		}

	}
}
