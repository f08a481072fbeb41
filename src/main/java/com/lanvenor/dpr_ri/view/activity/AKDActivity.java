/*
 * Shows a fixed vertical list of titles taken from ModelAKD.TITLE_STRING. Tapping a row opens
 * AKDDetilActivity with the key and title found at the same index in ModelAKD.TITLE_KEY and
 * ModelAKD.TITLE_STRING. onCreate opens a Realm with the default configuration and reads the first
 * ModelSetting record before it builds the toolbar, because the toolbar's header image path comes
 * from that record. The Realm stays open until onDestroy closes it. The nested adapter only draws
 * static strings and fetches nothing from the network.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAKD;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class AKDActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; resultSetting is read through this instance.
     */
    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    /**
     * Carries no extras because the list content is static.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AKDActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akd);

        realmConfiguration = new RealmConfiguration.Builder()
                .build();
        realm = Realm.getInstance(realmConfiguration);

        // setToolbar reads headerImageLocal from this record, so this lookup has to run before
        // setToolbar is called.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        setToolbar();
        setListview();
    }

    private void setListview() {
        RecyclerView recyclerView = findViewById(R.id.akd_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets TITLE_STRING for display, while clicks index TITLE_KEY by the same
        // position, so the two arrays are expected to line up entry for entry.
        AkdAdapter akdAdapter = new AkdAdapter(this, ModelAKD.TITLE_STRING);
        recyclerView.setAdapter(akdAdapter);
    }

    private void setToolbar() {
        // Makes the status bar translucent on versions newer than KitKat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            AKDActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.akd_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        // An empty path keeps the header that the layout already shows; a path that fails to load
        // falls back to background_home_header.
        if (!resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        // On versions before Lollipop the app bar's padding is cleared to zero on all four sides.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.akd_appbar).setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow (android.R.id.home) behaves like the back button; any other item
        // goes to the default handling.
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance opened in onCreate.
        realm.close();
    }

    private class AkdAdapter extends RecyclerView.Adapter<AkdAdapter.MyViewHolder> {

        private Context context;
        private String[] akdList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public DprTextView title;
            public ImageView circle;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.item_tentang_title);
                circle = view.findViewById(R.id.item_tentang_circle);
            }
        }

        public AkdAdapter(Context context, String[] akdList) {
            this.context = context;
            this.akdList = akdList;
        }

        @Override
        public AkdAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tentang_list, parent, false);
            return new AkdAdapter.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final AkdAdapter.MyViewHolder holder, final int position) {
            // The circle from the shared list-item layout is hidden, so each row shows only its
            // title in sans-serif dark gray.
            holder.circle.setVisibility(View.GONE);
            holder.title.setText(akdList[position]);
            holder.title.setTypeface(Typeface.SANS_SERIF);
            holder.title.setTextColor(context.getResources().getColor(R.color.colorGrayDark));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the static ModelAKD arrays rather than akdList, so row i opens
                    // TITLE_KEY[i] with TITLE_STRING[i] as its title; for example, tapping the
                    // third row passes index 2 of both arrays.
                    startActivity(AKDDetilActivity.newIntent(getBaseContext(), ModelAKD.TITLE_KEY[position], ModelAKD.TITLE_STRING[position]));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception.
            if (akdList == null)
                return 0;
            else
                return akdList.length;
        }
    }
}
