/*
 * Pages through the splash screen entries stored on the first ModelSetting row, one data-bound
 * item layout per entry, each backed by an ItemScreenBeforeSplashViewModel. The Realm opened in
 * the constructor is kept in a public field and is not closed here, so whoever holds the adapter
 * must close it.
 */
package com.lanvenor.dpr_ri.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.databinding.ItemScreenBeforeSplashBinding;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.viewmodel.ItemScreenBeforeSplashViewModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ScreenBeforeSplashAdapter extends PagerAdapter {
    Context context;
    private LayoutInflater layoutInflater;

    RealmConfiguration realmConfiguration;
    public Realm realm;
    ModelSetting resultSetting;

    public ScreenBeforeSplashAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        realmConfiguration = new RealmConfiguration.Builder()
                .build();
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();
    }

    @Override
    public int getCount() {
        // The page count is the size of the splashScreen list, which needs a setting row to exist.
        return resultSetting.splashScreen.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key, so an equality check between
        // view and key is enough.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ItemScreenBeforeSplashBinding itemScreenBeforeSplashBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                    R.layout.item_screen_before_splash, container, false);

        ItemScreenBeforeSplashViewModel itemScreenBeforeSplashViewModel = new ItemScreenBeforeSplashViewModel(context, resultSetting.splashScreen.get(position));

        itemScreenBeforeSplashBinding.setItemScreenBeforeSplashVM(itemScreenBeforeSplashViewModel);

        // The view is inflated unattached and added here once, then returned as the key for
        // isViewFromObject and destroyItem.
        container.addView(itemScreenBeforeSplashBinding.getRoot());
        return itemScreenBeforeSplashBinding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Because the key is the view itself, removing it undoes instantiateItem.
        container.removeView((View) object);
    }
}
