/*
 * Backs one home header slider item. It exposes a news item's title and gambar for binding, loads
 * the image with Picasso, and on click opens one of four detail activities. The constructor opens
 * a Realm and reads the first ModelSetting, and that setting's pilihBerita value picks the
 * activity. destroy closes the Realm, so it must run once the item is no longer needed.
 */
package com.lanvenor.dpr_ri.viewmodel.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelBerita;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.activity.DetilBerita1Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita2Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita3Activity;
import com.lanvenor.dpr_ri.view.activity.DetilBerita4Activity;
import com.lanvenor.dpr_ri.viewmodel.ViewModel;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Binds one news item to the home header slider.
 */
public class ItemHomeHeaderSliderViewModel implements ViewModel{
    ModelBerita beritaFoto;
    private Context context;
    ModelSetting resultSetting;

    Realm realm;
    RealmConfiguration realmConfiguration;

    public ItemHomeHeaderSliderViewModel(Context mContext, ModelBerita beritaFoto) {
        context = mContext;
        this.beritaFoto = beritaFoto;

        // Uses the default configuration; findFirst returns null when no ModelSetting is stored,
        // and onItemClick handles that case.
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        resultSetting = realm.where(ModelSetting.class).findFirst();
    }

    @Override
    public void destroy() {
        realm.close();
    }

    public String getTitle(){
        return beritaFoto.title;
    }

    public String getGambar(){
        return beritaFoto.gambar;
    }

    @BindingAdapter("showImage")
    public static void setImage(ImageView view, String url) {
        // An empty url skips the load and leaves the view's current drawable; a null url throws; a
        // failed load shows placeholder_large.
        if (!url.equals("") || !url.isEmpty()) {
            Picasso.get().load(url).error(R.drawable.placeholder_large).into(view);
        }
    }

    /**
     * A pilihBerita of 1 to 4 selects the matching DetilBerita activity. Any other value, such as
     * 0, or a missing setting falls back to DetilBerita1Activity.
     */
    public void onItemClick(View v) {
      if(resultSetting != null){
          if(resultSetting.getPilihBerita() == 1){
              context.startActivity(DetilBerita1Activity.newIntent(context, beritaFoto));
          } else if(resultSetting.getPilihBerita() == 2){
              context.startActivity(DetilBerita2Activity.newIntent(context, beritaFoto));
          } else if(resultSetting.getPilihBerita() == 3){
              context.startActivity(DetilBerita3Activity.newIntent(context, beritaFoto));
          } else if(resultSetting.getPilihBerita() == 4){
              context.startActivity(DetilBerita4Activity.newIntent(context, beritaFoto));
          } else {
              context.startActivity(DetilBerita1Activity.newIntent(context, beritaFoto));
          }
      } else {
          context.startActivity(DetilBerita1Activity.newIntent(context, beritaFoto));
      }
    }
}
