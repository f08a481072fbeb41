/*
 * Shows the visit section as two tabbed pages, the schedule fragment and the album fragment, in a
 * ViewPager tied to a TabLayout. onCreate opens Realm and reads the first ModelSetting for the
 * header image, builds the tab titles, then sets up the toolbar and the tabs in that order. The
 * app bar title follows the selected page, and Realm is closed in onDestroy.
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.fragment.submenu.kunjungan.AlbumKunjunganFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.kunjungan.JadwalKunjunganFragment;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class KunjunganActivity extends AppCompatActivity {

    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    String[] tabTitle;
    DprTextView appbar_title;

    private KunjunganAdapter adapter; // Variabel untuk TABLAYOUT
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /** Array Fragment */
    private Fragment[] fragments = {
            new JadwalKunjunganFragment(),
            new AlbumKunjunganFragment()
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, KunjunganActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kunjungan);

        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // Read before setToolbar, which uses its headerImageLocal.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // The order of these titles must match the fragments array: index 0 is the schedule, index
        // 1 the album.
        tabTitle = new String[]{getResources().getString(R.string.jadwal_kunjungan), getResources().getString(R.string.album_kunjungan)};

        setToolbar();
        setTabLayout();
    }

    /** Toolbar */
    private void setToolbar() {
        // Translucent status bar from API 20 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        appbar_title = findViewById(R.id.kunjungan_appbar_title);
        // Starts with the title of page 0, which the pager shows first.
        appbar_title.setText(getResources().getString(R.string.jadwal_kunjungan));

        Toolbar toolbar = findViewById(R.id.kunjungan_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        // An empty path keeps the layout's default header; a file that fails to load shows
        // background_home_header.
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(header);
        }

        // Below Lollipop the app bar padding is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.kunjungan_appbar).setPadding(0, 0, 0, 0);
        }
    }

    /** Tab */
    private void setTabLayout() {

        /** View Pager Setup */
        viewPager = findViewById(R.id.kunjungan_viewPager);
        // The adapter gets the fragment instances created with this activity and the titles built
        // in onCreate.
        adapter = new KunjunganAdapter(getSupportFragmentManager(), fragments, tabTitle);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, one per fragment.
                if (position == 0) {
                    appbar_title.setText(getResources().getString(R.string.jadwal_kunjungan));
                } else if (position == 1) {
                    appbar_title.setText(getResources().getString(R.string.album_kunjungan));
                }
            }
        });

        /** Tab Setup */
        tabLayout = findViewById(R.id.kunjungan_tabLayout);
        // Tabs are created from the adapter, with their labels taken from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode gives both tabs equal width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * Hands out the same Fragment objects from the array rather than new ones, and uses the
     * parallel tabTitle array for labels, so both arrays need the same length.
     */
    public class KunjunganAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;
        String[] tabTitle;

        public KunjunganAdapter(FragmentManager fm, Fragment[] fragments, String[] tabTitle) {
            super(fm);
            this.fragments = fragments;
            this.tabTitle = tabTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts as back.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        realm.close();
    }
}
