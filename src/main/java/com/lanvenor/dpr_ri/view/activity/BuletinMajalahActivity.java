/*
 * Screen for a list of issues split into tabs. newIntent carries a title and a page key. onCreate
 * opens the default Realm and reads the first ModelSetting row, then builds the toolbar and the
 * tabbed pager. The settings row must be read before setToolbar, because setToolbar uses its
 * headerImageLocal for the header picture. The Realm stays open for the activity's life and is
 * closed in onDestroy.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.adapter.submenu.buletin_majalah.BuletinMajalahAdapter;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

/**
 * Magazine or bulletin issues, one tab per year; page is "majalah" or "buletin".
 */
public class BuletinMajalahActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PAGE = "page";

    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    public static Intent newIntent(Context context, String title, String page) {
        Intent intent = new Intent(context, BuletinMajalahActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PAGE, page);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buletin_majalah);

        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();

        setToolbar();
        setTabLayout();
    }

    private void setToolbar() {
        // Only on API levels above KitKat is the status bar made translucent, which lets the app
        // bar draw behind it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((DprTextView) findViewById(R.id.buletin_majalah_appbar_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));

        // The toolbar must be set as the action bar before getSupportActionBar is used; the title
        // is hidden because the DprTextView above already shows it.
        setSupportActionBar(findViewById(R.id.buletin_majalah_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        // An empty path means there is no local header file, so the layout's own header picture
        // stays; otherwise a file that fails to load falls back to background_home_header.
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(header);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.buletin_majalah_appbar).setPadding(0, 0, 0, 0);
        }
    }

    private void setTabLayout() {
        ViewPager viewPager = findViewById(R.id.buletin_majalah_viewPager);
        // The adapter receives the page key and decides the pages; setupWithViewPager then takes
        // the tab titles from it.
        viewPager.setAdapter(new BuletinMajalahAdapter(getSupportFragmentManager(), getIntent().getStringExtra(EXTRA_PAGE)));

        TabLayout tabLayout = findViewById(R.id.buletin_majalah_tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets the tabs run past the screen width instead of squeezing to fit.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back key.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each Realm.getInstance must be matched by a close; this one pairs with the call in
        // onCreate.
        realm.close();
    }
}
