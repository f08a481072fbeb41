/*
 * Builds a swipeable pager of year tabs, newest year first, where each tab shows a
 * BuletinMajalahFragment for the given page kind and that year. The constructor reads the first
 * stored ModelSetting from Realm once to choose the earliest year for "majalah" or "buletin". It
 * falls back to 2008 when the setting is missing or zero. It then fixes the year list that
 * getItem, getCount and getPageTitle all index by position.
 */
package com.lanvenor.dpr_ri.view.adapter.submenu.buletin_majalah;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.fragment.submenu.BuletinMajalahFragment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class BuletinMajalahAdapter extends FragmentPagerAdapter {

    /**
     * Earliest year kept when no stored setting applies, including when page matches neither
     * "majalah" nor "buletin".
     */
    int minimumYear = 2008;
    String page = "";

    RealmConfiguration realmConfiguration;
    Realm realm;
    ModelSetting resultSetting;

    List<Integer> years;

    public BuletinMajalahAdapter(FragmentManager fm, String page) {
        super(fm);
        this.page = page;

        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();

        if (page.equals("majalah")) {
            if (resultSetting != null) {
                if (resultSetting.minimalMajalah != 0)
                    minimumYear = resultSetting.minimalMajalah;
            }
        } else if (page.equals("buletin")) {
            if (resultSetting != null) {
                if (resultSetting.minimalBuletin != 0)
                    minimumYear = resultSetting.minimalBuletin;
            }
        }
        // The needed year is already copied into the int minimumYear, so nothing read from this
        // Realm instance is used after it is closed.
        realm.close();

        years = getYear();
    }

    @Override
    public Fragment getItem(int position) {
        return BuletinMajalahFragment.newInstance(page, years.get(position).toString());
    }

    @Override
    public int getCount() {
        return years.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return years.get(position).toString();
    }

    private List<Integer> getYear() {
        final List<Integer> listYear = new ArrayList<>();

        int current = Calendar.getInstance().get(Calendar.YEAR);
        int year = minimumYear;
        // Example: minimum 2008 with current year 2011 gives counter 3, so the list is 2008, 2009,
        // 2010, 2011, reversed so position 0 is 2011. If minimumYear is above the current year,
        // counter is negative, the loop is skipped and the list holds only minimumYear.
        int counter = current - year;

        listYear.add(year);
        for (Integer i = 0; i < counter; i++){
            year = year + 1;
            listYear.add(year);
        }
        Collections.reverse(listYear);

        return listYear;
    }

}
