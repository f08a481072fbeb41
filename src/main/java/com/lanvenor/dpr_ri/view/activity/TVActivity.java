/*
 * Sets up a screen with a toolbar, a header image taken from the first stored ModelSetting, and a
 * buffering dialog; path holds a stream address. onCreate opens a Realm and reads the setting
 * before setToolbar uses it, and onDestroy closes that Realm. Both the up arrow and the back key
 * end the screen.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class TVActivity extends AppCompatActivity {

    private String path = "rtmp://203.0.113.10:1935/golive/livestream";
    ProgressDialog progressDialog;
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;


    public static Intent newIntent(Context context) {
        return new Intent(context, TVActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println(">> TV ACTIVITY");
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // Read before setToolbar, which dereferences it for the header path; a missing setting row
        // would fail there.
        resultSetting = realm.where(ModelSetting.class).findFirst();
        setContentView(R.layout.activity_tv);
        setToolbar();
        setupProgressDialog();
    }

    /**
     * Once shown, the dialog cannot be dismissed by the back key or by an outside touch, so code
     * has to dismiss it.
     */
    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage("Buffering...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void setToolbar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setSupportActionBar(findViewById(R.id.tv_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView header = findViewById(R.id.header);
        // An empty path keeps the layout's default header; otherwise the stored file is loaded,
        // with the default drawable on failure.
        if(!resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.tv_appbar).setPadding(0, 0, 0, 0);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // super.onBackPressed bypasses this class's override, but both paths end the
                // activity.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish closes only this screen, leaving the screens beneath it in place.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
