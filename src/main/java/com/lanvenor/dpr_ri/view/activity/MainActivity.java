/*
 * Hosts the app's five main sections as fragments in a pager paired with a TabLayout that shows
 * icons. The starting tab comes from an intent extra, and touches that reach the pager itself are
 * consumed, so a drag on the pager does not change the page. The pager is also kept in a static
 * field that onResume points at the current instance and onDestroy clears only while it still
 * belongs to this instance. Back opens a confirmation dialog that sends the task to the background
 * instead of finishing the activity. Realm is initialised here.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.fragment.AgendaFragment;
import com.lanvenor.dpr_ri.view.fragment.AnggotaFragment;
import com.lanvenor.dpr_ri.view.fragment.BeritaFragment;
import com.lanvenor.dpr_ri.view.fragment.HomeFragment;
import com.lanvenor.dpr_ri.view.fragment.SubMenuFragment;
import com.lanvenor.dpr_ri.view.widget.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    /**
     * Extra key for the index of the tab to open first.
     */
    private static final String EXTRA_FRAGMENT = "fragment";

    private MainAdapter adapter; // Variabel untuk TABLAYOUT
    /**
     * Static, so other classes can reach it. It holds the pager of the MainActivity last resumed,
     * until that one is destroyed.
     */
    public static NonSwipeableViewPager viewPager;
    private TabLayout tabLayout;

    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    /** Array Icon */
    private int[] tabIcons = {
            R.drawable.menu_home,
            R.drawable.menu_berita,
            R.drawable.menu_agenda,
            R.drawable.menu_anggota,
            R.drawable.menu_submenu
    };

    /** Array Fragment */
    private Fragment[] fragments = {
            new HomeFragment(),
            new BeritaFragment(),
            new AgendaFragment(),
            new AnggotaFragment(),
            new SubMenuFragment()
    };

    /**
     * Opens the first tab, index 0.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, 0);
        return intent;
    }

    /**
     * fragment is a position in the fragments array, 0 to 4 in the order Home, Berita, Agenda,
     * Anggota, SubMenu.
     */
    public static Intent newIntent(Context context, int fragment) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Realm.init has to run before the configuration is built; the other activities build
        // theirs the same way without calling it.
        Realm.init(this);
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // findFirst returns null when no ModelSetting exists; the header code below checks for
        // that.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /** Tab Setup */
        viewPager = findViewById(R.id.main_viewPager);
        adapter = new MainAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Returning true consumes every touch event that reaches the pager itself, so drags it
        // intercepts never change the page.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // ViewPager clamps the index to the adapter's range, so a value outside 0 to 4 lands on
        // the nearest end.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_FRAGMENT, 0));

        tabLayout = findViewById(R.id.main_tabLayout);
        // Builds one tab per adapter page; the icons are set afterwards because the tabs exist
        // only from here on.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setTabIcon();

        ImageView header = findViewById(R.id.main_header);
        if (resultSetting != null && !resultSetting.headerImageLocal.equals("")) {
            Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(header);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.appbar).setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so the static field names the pager of the activity in front.
        viewPager = findViewById(R.id.main_viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        // Cleared only if the static field still holds this activity's pager, so destroying an
        // older instance leaves a newer one's pager in place.
        if (viewPager == findViewById(R.id.main_viewPager)) {
            viewPager = null;
        }
    }

    /** Adapter */
    public class MainAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        public MainAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time; FragmentPagerAdapter asks for a page only when
            // it has not created it yet.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

    /** Set tab icon */
    private void setTabIcon() {
        // Relies on the tab count equalling tabIcons.length; both arrays hold five entries.
        for (int i = 0; i < tabIcons.length; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly; it asks first.
        showAlertExit();
    }

    private void showAlertExit() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.alert_exit))
                .setPositiveButton(getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the whole task to the background; the activity is not finished.
                        moveTaskToBack(true);
                    }
                }).setNegativeButton(getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    // No action; the button only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
}
