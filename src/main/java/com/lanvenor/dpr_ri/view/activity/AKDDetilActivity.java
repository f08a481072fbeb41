/*
 * Fetches one AKD entry by key and shows its HTML content in a WebView. newIntent packs a key and
 * a title as extras. onCreate opens a Realm to read the header settings, takes the XML API from
 * DPRApplication, binds the views, sets the toolbar title and starts the request. The request runs
 * on the application's scheduler and delivers its results on the main thread. onNext parses the
 * JSON text carried inside the XML response into akdDetil, and onCompleted renders it only if
 * parsing produced a value. onDestroy releases both the subscription and the Realm.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAKD;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLAKD;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.lang.reflect.Type;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AKDDetilActivity extends AppCompatActivity {

    /**
     * Extra names shared by newIntent, which writes them, and onCreate, which reads them back.
     */
    private static final String EXTRA_TITLE_KEY = "key";
    private static final String EXTRA_TITLE_STRING = "title";
    /**
     * Holds at most one live request: loadDataAPI replaces it and onDestroy cancels it.
     */
    private Subscription subscription;
    WebView webView;
    ModelAKD akdDetil;
    FrameLayout progressBar;
    BaseAPI baseAPI;
    DPRApplication application;
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    public static Intent newIntent(Context context, String key, String title) {
        Intent intent = new Intent(context, AKDDetilActivity.class);
        intent.putExtra(EXTRA_TITLE_KEY, key);
        intent.putExtra(EXTRA_TITLE_STRING, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akd_detil);

        realmConfiguration = new RealmConfiguration.Builder()
                .build();
        realm = Realm.getInstance(realmConfiguration);

        resultSetting = realm.where(ModelSetting.class).findFirst();

        application = DPRApplication.get(this);
        baseAPI = application.getBaseAPIXML();
        assignUIElement();

        // If an extra is missing, getStringExtra returns null, and that null is passed on as the
        // title or the key.
        if (getIntent() != null) {
            setToolbar(getIntent().getStringExtra(EXTRA_TITLE_STRING));
            loadDataAPI(getIntent().getStringExtra(EXTRA_TITLE_KEY));
        }

    }

    private void assignUIElement() {
        webView = findViewById(R.id.akd_detil_webview);
        progressBar = findViewById(R.id.progressbar);
        // The overlay starts hidden; loadDataAPI shows it again while a request is running.
        closeProgressbar();
    }

    private void setToolbar(String title) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            AKDDetilActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.akd_detil_toolbar);
        DprTextView appBarTitle = findViewById(R.id.akd_detil_toolbar_title);
        appBarTitle.setText(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        // Same header rule as the list screen: an empty path keeps the layout image, and a failed
        // load shows background_home_header.
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.akd_detil_appbar).setPadding(0, 0, 0, 0);
        }
    }

    private void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The cleaned content is placed inside a justified paragraph within panel markup, styled
        // by the bundled css/dpr.css and a remote Bootstrap stylesheet.
        String html_code = "<html><link href='css/dpr.css' rel='stylesheet'><link href='https://maxcdn.bootstrapcdn.com/bootstrap/3.3.7/css/bootstrap.min.css' rel='stylesheet' ><body class='pageBody'><div id='parse'><div class='col-DPR'><div class='panel panel-default panelDPR panelPage'><div class='panel-body'><p style=\"text-align:justify\">" + getResetContent(akdDetil.content) + "</p></div></div></div></div></body>";
        // The base URL makes the relative 'css/dpr.css' resolve to the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", html_code, "text/html", "utf-8", null);
    }

    private void loadDataAPI(String key) {
        showProgressbar();
        // Cancels any earlier request that has not finished, so only the latest request's
        // callbacks can set akdDetil.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        // Work is subscribed on the application's scheduler and observed on the main thread, so
        // the callbacks below can update views directly.
        subscription = baseAPI
                .getAKD(BaseAPI.GET_AKD_METHOD, key, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLAKD>() {
                    @Override
                    public void onCompleted() {
                        // If onNext never ran or Gson returned null, nothing is rendered and the
                        // WebView keeps its previous content.
                        if (akdDetil != null) setWebView();
                        closeProgressbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the progress overlay is hidden, and no message
                        // or retry is offered.
                        System.out.println(">> EROR AKD DETIL");
                        e.printStackTrace();
                        closeProgressbar();
                    }

                    @Override
                    public void onNext(XMLAKD detil) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ModelAKD>() {
                        }.getType();
                        // The response field of the XML payload holds JSON text, which Gson maps
                        // onto ModelAKD.
                        akdDetil = gson.fromJson(detil.getAkd.response, type);
                    }
                });

    }

    /**
     * Plain regex replacements on the HTML. A table such as <table border=1>x</table> becomes <div
     * class='table-responsive' style='border:none;'><table border=1>x</table></div>. Because "h1>"
     * matches both tags, <h1>Title</h1> becomes <h4>Title</h4>, but an opening tag with
     * attributes, such as <h1 class=a>, is not matched.
     */
    private String getResetContent(String contents) {
        contents = contents.replaceAll("<table", "<div class='table-responsive' style='border:none;'><table");
        contents = contents.replaceAll("</table>", "</table></div>");
        contents = contents.replaceAll("h1>", "h4>");
        return contents;
    }

    private void showProgressbar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void closeProgressbar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        // Cancels a request still in flight so its callbacks do not run after the activity is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = null;
    }
}
