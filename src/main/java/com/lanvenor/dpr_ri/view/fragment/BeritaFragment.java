/*
 * Shows the news section as a swipeable pager with a scrollable tab strip, one tab per category.
 * BeritaAdapter takes parallel arrays of display titles and query strings from ModelBerita. The
 * title at a position labels that tab, and the query at the same position builds the tab's
 * BeritaListFragment.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.google.android.material.tabs.TabLayout;

public class BeritaFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BeritaAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        setTabLayout(view);
        return view;
    }

    private void setTabLayout(View view) {
        viewPager = view.findViewById(R.id.berita_viewPager);
        // The child fragment manager is used because the list fragments live inside this fragment
        // rather than directly in the activity.
        adapter = new BeritaAdapter(getChildFragmentManager(), ModelBerita.KATEGORI,
                ModelBerita.KATEGORI_QUERY);
        viewPager.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.berita_tabLayout);
        // setupWithViewPager creates the tabs from the adapter's getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    public class BeritaAdapter extends FragmentPagerAdapter {

        String[] tabTitle;
        String[] tabTitleQuery;

        public BeritaAdapter(FragmentManager fm, String[] tabTitle, String[] tabTitleQuery) {
            super(fm);
            this.tabTitle = tabTitle;
            this.tabTitleQuery = tabTitleQuery;
        }

        @Override
        public Fragment getItem(int position) {
            return BeritaListFragment.newInstance(tabTitleQuery[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public int getCount() {
            // The count comes from the titles alone, so the query array must have at least as many
            // entries as tabTitle.
            return tabTitle.length;
        }
    }

}
