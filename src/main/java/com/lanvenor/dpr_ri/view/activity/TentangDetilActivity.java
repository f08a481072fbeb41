/*
 * Shows one static content page: the caller passes a key and a title through newIntent, onCreate
 * reads the first stored ModelSetting from Realm for the header image, sets up the toolbar and
 * then requests the entry from the XML API. The Rx subscriber turns the JSON carried in the XML
 * response into a ModelStatik in onNext, and only onCompleted builds an HTML page from it and
 * loads it into the WebView. A progress overlay is shown while the request runs and hidden on
 * completion or on error. onDestroy cancels the request and closes the Realm opened in onCreate.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.ModelStatik;
import com.lanvenor.dpr_ri.model.xml.XMLStatik;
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

public class TentangDetilActivity extends AppCompatActivity {
    FrameLayout progressBar;
    WebView webView;
    /**
     * Written by onNext and read by setWebView; if no response arrives it stays null and
     * onCompleted renders nothing.
     */
    ModelStatik statik;

    /**
     * Extra keys shared by newIntent and onCreate, so both sides must use the same constants.
     */
    private static final String EXTRA_TITLE_STRING = "title";
    private static final String EXTRA_TITLE_KEY = "key";

    Realm realm;
    RealmConfiguration realmConfiguration;
    /**
     * First ModelSetting row, read once in onCreate; setToolbar dereferences it, so a Realm
     * without a setting row fails there.
     */
    ModelSetting resultSetting;

    DPRApplication application;
    /**
     * The single in-flight request, kept so loadStatik can cancel an earlier one and onDestroy can
     * release it.
     */
    private Subscription subscription;
    BaseAPI baseAPI;

    public static Intent newIntent(final Context context, String key, String title) {
        final Intent intent = new Intent(context, TentangDetilActivity.class);
        intent.putExtra(EXTRA_TITLE_KEY, key);
        intent.putExtra(EXTRA_TITLE_STRING, title);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tentang_detil);

        realmConfiguration = new RealmConfiguration.Builder()
                .build();
        // This Realm instance stays open for the activity's lifetime and is closed in onDestroy.
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();

        application = DPRApplication.get(this);
        baseAPI = application.getBaseAPIXML();

        assignUIElement();

        if (getIntent() != null) {
            setToolbar(getIntent().getStringExtra(EXTRA_TITLE_STRING));
            loadStatik(getIntent().getStringExtra(EXTRA_TITLE_KEY));
        }
    }

    private void assignUIElement() {
        webView = findViewById(R.id.tentang_detil_webview);
        progressBar = findViewById(R.id.progressbar);
        // The overlay starts hidden; loadStatik shows it when the request begins.
        closeProgressbar();
    }

    private void setToolbar(String title) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.tentang_detil_toolbar);
        DprTextView toolbarTitle = findViewById(R.id.tentang_detil_toolbar_title);
        toolbarTitle.setText(title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView headerImage = findViewById(R.id.header);
        // An empty path keeps the layout's default header; otherwise Picasso loads the local file
        // and falls back to background_home_header if loading fails.
        if(!resultSetting.headerImageLocal.equals("")) {
            Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(headerImage);
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.tentang_detil_appbar).setPadding(0, 0, 0, 0);
        }
    }

    private void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The title is HTML-escaped, while the description goes in as raw HTML after its tables
        // are wrapped; css/dpr.css and css/header.png are relative paths resolved against the base
        // URL passed below.
        String html = "<html>" +
                "<link href='css/dpr.css' rel='stylesheet'>" +
                "<link href='https://maxcdn.bootstrapcdn.com/bootstrap/3.3.7/css/bootstrap.min.css' rel='stylesheet' >" +
                "<body class='pageBody'>" +
                "<div id='parse'>" +
                "<div class=\"header\"><img src=\"css/header.png\"></div>" +
                "<div class='col-DPR'>" +
                "<div class='panel panel-default panelDPR panelPage'>" +
                "<div class='panel-body'>" +
                "<div class='text-center titleDPR'><h1>" + (statik.title != null ? TextUtils.htmlEncode(statik.title) : null) + "</h1></div>" +
                "<p style=\"text-align:justify\">"+ setTableResponsive(statik.deskripsi) +"</p>" +
                "</div>" +
                "</div>" +
                "</div>" +
                "</div>" +
                "</body>";

        // The asset base URL makes the relative stylesheet and image paths load from the app's
        // assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * Wraps each table in a Bootstrap table-responsive div so wide tables scroll inside the page;
     * for example "<table>x</table>" becomes "<div class='table-responsive'
     * ...><table>x</table></div>". The patterns contain no regex metacharacters, so replaceAll
     * matches them literally.
     */
    private String setTableResponsive(String input) {
        input = input.replaceAll("<table", "<div class='table-responsive' style='border:none;'>" +
                "<table");
        input = input.replaceAll("</table>", "</table>" +
                "</div>");

        return input;
    }

    private void loadStatik(String key) {
        showProgressbar();
        // Cancels any earlier request so only one subscriber can write statik.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        // The request runs on the application's default scheduler and callbacks arrive on the main
        // thread, which the view calls in the subscriber require.
        subscription = baseAPI.getStatic(BaseAPI.GET_STATIK_METHOD, key, BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLStatik>() {
                    @Override
                    public void onCompleted() {
                        if (statik != null) {
                            setWebView();
                        }
                        closeProgressbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the page stays blank but the overlay is still
                        // hidden.
                        System.out.println(">> EROR TENTANG DETIL");
                        e.printStackTrace();
                        closeProgressbar();
                    }

                    @Override
                    public void onNext(XMLStatik xmlStatik) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ModelStatik>(){}.getType();
                        // The response field of the XML payload holds a JSON string that Gson maps
                        // onto ModelStatik; if several items were emitted, the last one wins.
                        statik = gson.fromJson(xmlStatik.getStatik.response, type);
                    }
                });
    }

    private void showProgressbar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void closeProgressbar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the subscription keeps late callbacks from touching views of the destroyed
        // activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        realm.close();
    }
}
