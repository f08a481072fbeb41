/*
 * Exposes one splash-screen model's image, text and position to data binding, and supplies the
 * binding adapters that load that image with Picasso and place a view at the top, middle or bottom
 * of its parent.
 */
package com.lanvenor.dpr_ri.viewmodel;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.BindingAdapter;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSplashScreen;
import com.squareup.picasso.Picasso;

public class ItemScreenBeforeSplashViewModel implements ViewModel{
    ModelSplashScreen splashScreen;
    /**
     * Static, so every instance shares one context and each new instance overwrites it.
     */
    static Context context;

    public ItemScreenBeforeSplashViewModel(Context mContext, ModelSplashScreen modelSplashScreen) {
        context = mContext;
        splashScreen = modelSplashScreen;
    }

    @Override
    public void destroy() {

    }

    public String getImage(){
        return splashScreen.getImage();
    }

    public String getText(){
        return splashScreen.getText();
    }

    public String getPosition(){
        return splashScreen.getPosition();
    }

    @BindingAdapter("background")
    public static void backgroundItem(ImageView view, String url) {
        // The image loads only on API level 16 or above; an empty url skips the load, and a failed
        // load shows placeholder_large.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!url.equals("") || !url.isEmpty()) {
                Picasso.get().load(url).error(R.drawable.placeholder_large).into(view);
            }
        }
    }

    @BindingAdapter("position")
    public static void position(View view, String posisi) {
        // New wrap-content params replace the view's old ones, which drops any earlier size,
        // margins or rules.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Any value other than top, middle or bottom keeps only horizontal centering, and a null
        // value throws.
        if(posisi.equals("top")){
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if(posisi.equals("middle")){
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if(posisi.equals("bottom")){
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        view.setLayoutParams(params);
    }
}
