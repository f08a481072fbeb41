/*
 * Feeds the home header slider from a list of ModelBerita items. Each page inflates a data-bound
 * layout with an ItemHomeHeaderSliderViewModel for its item, and destroyItem both detaches the
 * view and calls destroy on that view model. Page count and data come straight from the
 * constructor's list.
 */
package com.lanvenor.dpr_ri.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.databinding.ItemHomeHeaderSliderBinding;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.viewmodel.home.ItemHomeHeaderSliderViewModel;

import java.util.ArrayList;

public class HomeHeaderSliderAdapter extends PagerAdapter {

    Context context;
    private ArrayList<ModelBerita> beritaFotos;
    private LayoutInflater layoutInflater;

    public HomeHeaderSliderAdapter(Context context, ArrayList<ModelBerita> beritaFotos) {
        this.context = context;
        this.beritaFotos = beritaFotos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beritaFotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The root view created in instantiateItem is also the page key.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attach false so the view is added exactly once, by the addView call below.
        ItemHomeHeaderSliderBinding itemHomeHeaderSliderBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                    R.layout.item_home_header_slider, container, false);

        ItemHomeHeaderSliderViewModel itemHomeHeaderSliderViewModel = new ItemHomeHeaderSliderViewModel(context, beritaFotos.get(position));

        itemHomeHeaderSliderBinding.setItemHomeHeaderSliderViewModel(itemHomeHeaderSliderViewModel);

        container.addView(itemHomeHeaderSliderBinding.getRoot());
        return itemHomeHeaderSliderBinding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Gets the binding back from the detached root view to reach its view model and release
        // it; this relies on object being a root that DataBindingUtil.inflate created in
        // instantiateItem.
        DataBindingUtil.<ItemHomeHeaderSliderBinding>getBinding((View) object).getItemHomeHeaderSliderViewModel().destroy();
    }
}
