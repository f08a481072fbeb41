/*
 * Shows the intro pages before the splash screen in a ViewPager, with a row of bullet dots marking
 * the current page, and a skip button that starts the home intent from SplashActivity. The dot
 * count comes from the splashScreen list of the first stored ModelSetting, read through a Realm
 * opened here; the page change listener redraws the dots on each selection. Back sends the task to
 * the background instead of closing the screen. onDestroy closes both this Realm and the one held
 * by the adapter.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.adapter.ScreenBeforeSplashAdapter;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class ScreenBeforeSplashActivity extends AppCompatActivity {

    private TextView[] dots;
    ViewPager viewPager;
    private LinearLayout dotsLayout;
    ScreenBeforeSplashAdapter adapter;
    DprTextView skip;
    Realm realm;
    RealmConfiguration realmConfiguration;
    RealmResults<ModelSetting> resultSetting;

    public static Intent newIntent(Context context) {
        return new Intent(context, ScreenBeforeSplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_screen_before_splash);
        // Realm.init has to run before the configuration is built and an instance is opened.
        Realm.init(this);
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // findAll returns a live result list; addBottomDots reads its element 0, so at least one
        // setting is expected to be stored.
        resultSetting = realm.where(ModelSetting.class).findAll();

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layout_dots);

        // The first page's dots are drawn directly because the listener is added later and only
        // reports later selections.
        addBottomDots(0);
        changeStatusBarColor();
        adapter = new ScreenBeforeSplashAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SplashActivity.intentHome(ScreenBeforeSplashActivity.this));
            }
        });
    }


    //  viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Rebuilds every dot on each call: it clears the layout, adds one bullet TextView per splash
     * page in the inactive colour, then recolours the current one. With three pages and
     * currentPage 2, three dots are drawn and the third gets colorPrimaryDark. currentPage must be
     * below the splashScreen list size.
     */
    private void addBottomDots(int currentPage) {
        if(resultSetting.get(0) != null) {
            dots = new TextView[resultSetting.get(0).splashScreen.size()];
            int activeColor = getResources().getColor(R.color.colorPrimaryDark);
            int inactive = getResources().getColor(R.color.colorWhite);

            if(dotsLayout == null) {
                dotsLayout = findViewById(R.id.layout_dots);
            }
            dotsLayout.removeAllViews();

            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                // &#8226; is the bullet character U+2022.
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(inactive);
                dotsLayout.addView(dots[i]);
            }
            // The length check skips colouring when there are no pages, where dots[currentPage]
            // would be out of bounds.
            if (dots.length > 0)
                dots[currentPage].setTextColor(activeColor);
        }
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }

    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) hides the whole task instead of finishing, so back never returns to
        // an earlier screen from here.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        // The adapter holds its own Realm, which is closed here along with the activity's.
        adapter.realm.close();
    }
}
