/*
 * Shows one member's name in a text view and their profile HTML in a WebView, both taken from the
 * extras that newIntent puts in the launch intent. onCreate opens Realm and reads the first
 * ModelSetting for the toolbar header image. It then wraps the profile HTML in a page with fixed
 * styling. onDestroy closes the Realm.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class DetilAnggotaProfilActivity extends AppCompatActivity {

    /**
     * Keys shared by newIntent, which writes the extras, and onCreate, which reads them.
     */
    private static final String EXTRA_NAMA = "nama";
    private static final String EXTRA_PROFIL = "profil";

    DprTextView nama;
    WebView profilWebView;
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    public static Intent newIntent(Context context, String nama, String profil) {
        Intent intent = new Intent(context, DetilAnggotaProfilActivity.class);
        intent.putExtra(EXTRA_NAMA, nama);
        intent.putExtra(EXTRA_PROFIL, profil);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_anggota_profil);

        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);

        // Read before setToolbar, which uses it for the header image.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // set toolbar
        setToolbar();

        nama = findViewById(R.id.detil_anggota_nama);
        nama.setText(getIntent().getStringExtra(EXTRA_NAMA));
        profilWebView = findViewById(R.id.detil_anggota_profil_webview);
        // The profile string is placed into the body exactly as received. The font-face rule
        // points at a relative path that the base URL below resolves.
        String html = "<html><style>@font-face {" +
                "    font-family: 'feast';" +
                "    src: url('fonts/OpenSans-Regular.ttf');" +
                "    font-size: 15pt;" +
                "}" +
                "body {" +
                "   background: transparent;" +
                "   font-family: 'feast';" +
                "   font-size: medium;" +
                "   text-align: left;" +
                "   margin:0px;padding:0px;" +
                "   color:#898989}" +
                "</style><body style=\"text-align:justify\">" + getIntent().getStringExtra(EXTRA_PROFIL) + "</body></Html>";
        profilWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    private void setToolbar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.detil_anggota_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        // Reads headerImageLocal directly, so this expects a ModelSetting row to exist. A
        // non-empty path is loaded as a local file, and background_home_header is shown if that
        // load fails.
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        // Below API 21 the app bar padding is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppBarLayout appBarLayout = findViewById(R.id.detil_anggota_appbar);
            appBarLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar Up arrow behaves like the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        realm.close();
    }
}
