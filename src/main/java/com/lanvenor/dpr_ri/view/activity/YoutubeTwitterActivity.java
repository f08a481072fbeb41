/*
 * Opens a fixed web page in a WebView, picking the YouTube or the Twitter page by the intent
 * action set in newIntent and titling the toolbar to match. Like the content page screen, it reads
 * the first ModelSetting from Realm for the header image and closes that Realm in onDestroy.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class YoutubeTwitterActivity extends AppCompatActivity {
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;
    DprTextView toolbar_title;
    /**
     * Action strings that callers pass to newIntent and that onCreate compares against.
     */
    public static String INTENT_YOUTUBE = "youtube";
    public static String INTENT_TWITTER = "twitter";

    WebView webview;
    String urlYoutube = "http://webview.example/app-webview/youtube";
    String urlTwitter = "http://webview.example/app-webview/twitter";
    /**
     * Defaults: if the action matches neither branch, the YouTube page loads and the title stays
     * the raw action string "youtube".
     */
    String url = urlYoutube;

    String titleToolbar = INTENT_YOUTUBE;

    public static Intent newIntent(Context context, String action) {
        final Intent intent = new Intent(context, YoutubeTwitterActivity.class);
        intent.setAction(action);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_twitter);

        realmConfiguration = new RealmConfiguration.Builder()
                .build();
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // getAction() must be non-null here because equals is called on it, so the activity has to
        // be started through newIntent.
        if(getIntent().getAction().equals(INTENT_YOUTUBE)) {
            url = urlYoutube;
            titleToolbar = getResources().getString(R.string.youtube);
        } else if(getIntent().getAction().equals(INTENT_TWITTER)) {
            url = urlTwitter;
            titleToolbar = getResources().getString(R.string.twitter);
        }

        setToolbar();
        setWebView();
    }

    private void setToolbar() {
        // The translucent status bar applies only above KitKat, and app bar padding is reset to
        // zero below Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.youtube_twitter_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title = findViewById(R.id.youtube_twitter_toolbar_title);
        toolbar_title.setText(titleToolbar);

        ImageView header_image = findViewById(R.id.header);
        // An empty path keeps the default header; otherwise the local file loads, with
        // background_home_header as the fallback on error.
        if(!resultSetting.headerImageLocal.equals("")) {
            Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(header_image);
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.youtube_twitter_appbar).setPadding(0, 0, 0, 0);
        }
    }

    private void setWebView() {
        webview = findViewById(R.id.youtube_twitter_webview);
        // JavaScript is enabled before loadUrl so scripts on the loaded page run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves the same as Back and returns to the caller.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
