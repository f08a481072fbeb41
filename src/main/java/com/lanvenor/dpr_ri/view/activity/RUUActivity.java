/*
 * Shows the two prolegnas lists as tabs in a ViewPager and opens on the tab the caller chose.
 * newIntent puts the tab index in an extra, and onCreate reads it, with LONGLIST as the default.
 * onCreate also loads the first stored ModelSetting row for the header image, then setTabLayout
 * binds RUUAdapter to the pager, links the tabs and selects that index. The Realm instance opened
 * in onCreate is closed in onDestroy.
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
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.ProlegnasLonglistFragment;
import com.lanvenor.dpr_ri.view.fragment.submenu.ruu.ProlegnasPrioritasFragment;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class RUUActivity extends AppCompatActivity {

	/**
	 * These are page indexes, so they must match the order of fragments and tabTitle: index 0 is
	 * the longlist page and 1 is the prioritas page.
	 */
	public static final int LONGLIST = 0;
	public static final int PRIORITAS = 1;

	public int jenisProlegnas = LONGLIST;
	private static String EXTRA_JENIS_PROLEGNAS = "jenisProlegnas";

	ModelSetting resultSetting;
	Realm realm;
	RealmConfiguration realmConfiguration;

	DprTextView appbar_title;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	String[] tabTitle;
	/**
	 * Created with each activity instance. This array backs the adapter, and its order decides
	 * which page each tab title labels.
	 */
	private Fragment[] fragments = new Fragment[]{
		new ProlegnasLonglistFragment(), new ProlegnasPrioritasFragment()
	};
	private RUUAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruu);

		// get setting from realm db
		realm = Realm.getInstance(realmConfiguration = new RealmConfiguration.Builder().build());
		resultSetting = realm.where(ModelSetting.class).findFirst();

		// A missing extra falls back to LONGLIST, so the first tab opens.
		jenisProlegnas = getIntent().getIntExtra(EXTRA_JENIS_PROLEGNAS, LONGLIST);

		// Titles are listed in page order and need as many entries as fragments, because
		// getPageTitle indexes this array by page position.
		tabTitle = new String[]{
			getResources().getString(R.string.prolegnas_longlist),
			getResources().getString(R.string.prolegnas_prioritas)
		};

		setToolbar();
		setTabLayout();
	}

	private void setToolbar () {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		appbar_title = findViewById(R.id.ruu_appbar_title);
		appbar_title.setText(getResources().getString(R.string.ruu));
		
		Toolbar toolbar = findViewById(R.id.ruu_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// header image
		ImageView headerView = findViewById(R.id.header);
		// resultSetting must be non-null here. An empty headerImageLocal keeps the layout's
		// default header; otherwise the local file is loaded, with the bundled drawable as
		// fallback.
		if (! resultSetting.headerImageLocal.equals("")) {
			Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(headerView);
		}

		// setup padding for toolbar
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.ruu_appbar).setPadding(0, 0, 0, 0);
		}
	}

	private void setTabLayout () {
		viewPager = findViewById(R.id.ruu_viewPager);
		adapter = new RUUAdapter(getSupportFragmentManager(), fragments, tabTitle);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
		});

		tabLayout = findViewById(R.id.ruu_tabLayout);
		// Linking after the adapter is set lets the tab layout build one tab per page from
		// getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		System.out.println(">> jenisProlegnas = " + jenisProlegnas);
		// ViewPager clamps the index into range, so a value outside 0..1 opens the nearest page.
		viewPager.setCurrentItem(jenisProlegnas);

	}
	
	public static Intent newIntent (Context context, int jenisProlegnas) {
		Intent it = new Intent(context, RUUActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
		// activity.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(EXTRA_JENIS_PROLEGNAS, jenisProlegnas);
		return it;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// The up arrow acts like back and returns to the previous screen.
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Serves pages from a fixed array. FragmentPagerAdapter keeps created fragments in the
	 * manager, so getItem is called only for a position the manager does not already hold.
	 */
	public class RUUAdapter extends FragmentPagerAdapter {
		private Fragment[] fragments;
		String[] tabTitle;

		public RUUAdapter(FragmentManager fragmentManager, Fragment[] fragments, String[] tabTitle) {
			super(fragmentManager);
			this.fragments = fragments;
			this.tabTitle = tabTitle;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitle[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realm.close();
	}
}
