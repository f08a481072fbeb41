/*
 * Shows one remote page in a WebView, chosen by a page name and a year passed through the
 * fragment's arguments. newInstance packs both strings into a Bundle, and onCreateView reads them
 * back and loads the address built from them with JavaScript enabled.
 */
package com.lanvenor.dpr_ri.view.fragment.submenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;

public class BuletinMajalahFragment extends Fragment {

    private static final String PAGE                        = "page";
    private static final String YEAR                        = "year";

    private String  title;
    private int     page;

    WebView webview;

    public BuletinMajalahFragment() {
        // Required empty public constructor
    }

    /**
     * For page "buletin" and year Y, the loaded address ends in /dpr-webview/buletin?year=Y.
     */
    public static BuletinMajalahFragment newInstance(String page, String year) {
        BuletinMajalahFragment fragment = new BuletinMajalahFragment();
        Bundle args = new Bundle();
        args.putString(PAGE, page);
        args.putString(YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buletin_majalah, container, false);
        webview = view.findViewById(R.id.buletin_majalah_webview);
        // getArguments is null when the fragment was made without newInstance; the catch then only
        // prints a message and the WebView stays blank.
        try {
            assignWebView(getArguments().getString(PAGE), getArguments().getString(YEAR));
        } catch (NullPointerException npe) {
            System.out.println("Failed to get Bundle");
        }
        return view;
    }

    private void assignWebView(String page, String tahun) {
        WebSettings webSettings = webview.getSettings();
        // Enabled before loadUrl so the page's scripts run from the first load.
        webSettings.setJavaScriptEnabled(true);
        webview.loadUrl("http://webview.example/dpr-webview/" + page + "?year=" + tahun);
    }

}
