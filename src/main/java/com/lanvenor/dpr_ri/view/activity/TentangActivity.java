/*
 * Lists fixed topics from ModelStatik.TITLE_STRING in a vertical RecyclerView; tapping a row opens
 * TentangDetilActivity with the matching key from ModelStatik.TITLE_KEY and the title. The header
 * image comes from the first stored ModelSetting, read through a Realm opened in onCreate and
 * closed in onDestroy. The two arrays are indexed by the same position, so they must have the same
 * length and order.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.ModelStatik;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class TentangActivity extends AppCompatActivity {

    Realm realm;
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;

    public static Intent newIntent(Context context) {
        return new Intent(context, TentangActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tentang);
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // Read before setToolbar, which dereferences it for the header path.
        resultSetting = realm.where(ModelSetting.class).findFirst();
        setToolbar();
        setListview();
    }

    private void setListview() {
        RecyclerView tentang_list = findViewById(R.id.tentang_recyclerview);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tentang_list.setLayoutManager(layoutManager);
        tentang_list.setAdapter(new TentangAdapter(ModelStatik.TITLE_STRING));
    }

    /**
     * Binds a string array directly: one row per element, with the element as the row's title.
     */
    private class TentangAdapter extends RecyclerView.Adapter<TentangAdapter.MyViewHolder> {

        private String[] tentangList;

        public class MyViewHolder extends RecyclerView.ViewHolder{
            public DprTextView title;
            public LinearLayout item_tentang_list;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.item_tentang_title);
                item_tentang_list = view.findViewById(R.id.item_tentang_list);
            }
        }

        public TentangAdapter(String[] tentangList) {
            this.tentangList = tentangList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tentang_list, parent, false);
            return new TentangAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            holder.title.setText(tentangList[position]);
            // The listener captures the bound position, so the row at position 2 opens the third
            // key of TITLE_KEY with the third title of TITLE_STRING.
            holder.item_tentang_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(TentangDetilActivity.newIntent(getBaseContext(), ModelStatik.TITLE_KEY[position], ModelStatik.TITLE_STRING[position]));
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null array gives an empty list instead of an exception.
            if(tentangList == null) {
                return 0;
            }
            return tentangList.length;
        }
    }

    private void setToolbar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setSupportActionBar(findViewById(R.id.tentang_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView header = findViewById(R.id.header);
        // An empty path keeps the layout's default header; otherwise the stored file is loaded,
        // with the default drawable on failure.
        if(!resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.tentang_appbar).setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it closes this screen the same way
                // the back key does.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
