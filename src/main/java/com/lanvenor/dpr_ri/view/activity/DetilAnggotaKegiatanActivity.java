/*
 * Shows a vertical list of activity items passed in through the launch intent, under a toolbar
 * whose header image comes from the first ModelSetting row in Realm. Callers build the intent with
 * newIntent. onCreate opens Realm, reads the setting, sets up the toolbar, then hands the list to
 * the inner adapter. The adapter keeps one highlighted row, which both D-pad up/down keys and taps
 * move. A tap opens one of four detail screens, chosen by the setting's pilihBerita value, and
 * onDestroy closes the Realm opened in onCreate.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAnggotaDetail;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DetilAnggotaKegiatanActivity extends AppCompatActivity {

    /**
     * Key under which newIntent stores the list and onCreate reads it back, so both sides must use
     * this same constant.
     */
    private static final String EXTRA_KEGIATAN_LIST = "kegiatan_list";

    /**
     * List read from the launch intent; the adapter is given a reference to this same list object.
     */
    ArrayList<ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan> kegiatanList;
    RecyclerView kegiatan_list;
    /**
     * Opened in onCreate and closed in onDestroy; resultSetting is read from it, so the setting
     * should not be used after the Realm closes.
     */
    Realm realm;
    RealmConfiguration realmConfiguration;
    /**
     * First ModelSetting row, or null when Realm holds none; read once in onCreate and used by
     * both the header image and the click routing.
     */
    ModelSetting resultSetting;

    public static Intent newIntent(Context context, ArrayList<ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan> list) {
        Intent intent = new Intent(context, DetilAnggotaKegiatanActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_KEGIATAN_LIST, list);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_anggota_kegiatan);

        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);

        // Must run before setToolbar, which reads resultSetting to decide on the header image.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // set toolbar
        setToolbar();

        // extract data from intent.
        kegiatanList = getIntent().getParcelableArrayListExtra(EXTRA_KEGIATAN_LIST);
        kegiatan_list = findViewById(R.id.kegiatan_list);

        // initiate recyclerview
        initiateRecyclerview(kegiatan_list);
    }

    /**
     * Must run after kegiatanList is assigned, because the adapter captures the list reference at
     * construction.
     */
    private void initiateRecyclerview(RecyclerView kegiatan_list) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Tells RecyclerView that adapter changes never resize the list view itself, so it can
        // skip relayout of its own bounds.
        kegiatan_list.setHasFixedSize(true);
        kegiatan_list.setLayoutManager(layoutManager);
        kegiatan_list.setAdapter(new KegiatanAdapter(this, kegiatanList));
    }

    private void setToolbar() {
        // On API 20 and above the status bar is made translucent so the header can draw underneath
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView header = findViewById(R.id.header);
        // The header is replaced only when the setting names a non-empty local file path;
        // otherwise the layout's own image stays, and a file that fails to load shows
        // background_home_header.
        if (resultSetting != null && !resultSetting.headerImageLocal.equals("")) {
            Picasso.get()
                    .load(new File(resultSetting.headerImageLocal))
                    .error(R.drawable.background_home_header)
                    .into(header);
        }

        // Below API 21 the app bar padding is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppBarLayout appBarLayout = findViewById(R.id.appbar);
            appBarLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar Up arrow behaves like the back button, and returning true marks the item as
        // handled.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Binds each item to a row from item_berita_list. It tracks the highlighted row in
     * focusedItem, which the key listener and click handler update and onBindViewHolder reflects
     * as the selected state.
     */
    private class KegiatanAdapter extends RecyclerView.Adapter<KegiatanAdapter.MyViewHolder> {

        private Context context;
        private ArrayList<ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan> kegiatanList;
        /**
         * -1 means no row is highlighted, so the first D-pad down moves the highlight to index 0.
         */
        private int focusedItem = -1;

        public KegiatanAdapter(Context context, ArrayList<ModelAnggotaDetail.ModelAnggotaDetailKegiatanItem.ModelAnggotaDetailKegiatan> kegiatanList) {
            this.context = context;
            this.kegiatanList = kegiatanList;
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only key-down events move the highlight; key-up and other keys return false
                    // so default handling still runs.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                            return tryMoveSelection(layoutManager, 1);
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                            return tryMoveSelection(layoutManager, -1);
                    }

                    return false;
                }
            });
        }

        /**
         * Moves the highlight by direction (+1 or -1) only if the target index is inside the list.
         * For example, with 5 items and focusedItem 4, +1 gives 5, which is out of range, so it
         * returns false and the key falls through to default focus handling. Both the old and the
         * new positions are notified so that both rows rebind with their updated selected state.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int tryFocusItem = focusedItem + direction;

            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                notifyItemChanged(focusedItem);
                focusedItem = tryFocusItem;
                notifyItemChanged(focusedItem);
                lm.scrollToPosition(focusedItem);
                return true;
            }

            return false;
        }


        /**
         * Holds the image, date and title views of one row so that rebinding does not repeat
         * findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView item_berita_image;
            public DprTextView item_berita_date;
            public DprTextView item_berita_title;

            public MyViewHolder(View itemView) {
                super(itemView);

                item_berita_image = itemView.findViewById(R.id.item_berita_image);
                item_berita_date = itemView.findViewById(R.id.item_berita_date);
                item_berita_title = itemView.findViewById(R.id.item_berita_title);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_berita_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The selected state comes from focusedItem on every bind, so a recycled holder never
            // keeps an old highlight.
            holder.itemView.setSelected(focusedItem == position);

            String judul = kegiatanList.get(position).judul;
            holder.item_berita_title.setText(judul);

            // Converts "yyyy-MM-dd" to "dd MMMM yyyy" with Indonesian month names. For example,
            // "2019-03-05" becomes "05", the March name, then "2019". If parsing fails, the date
            // view is cleared, so a recycled holder does not keep the previous row's date.
            Locale localeID = new Locale("in", "ID");
            SimpleDateFormat id_format_tanggal = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = id_format_tanggal.parse(kegiatanList.get(position).tanggal);
                SimpleDateFormat id_format_tanggal_indonesia = new SimpleDateFormat("dd MMMM yyyy", localeID);
                holder.item_berita_date.setText(id_format_tanggal_indonesia.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.item_berita_date.setText("");
            }

            // The image is hidden first so a recycled row without a photo does not show the
            // previous row's picture; it is shown again only for a non-null, non-empty foto.
            holder.item_berita_image.setVisibility(View.GONE);
            if (kegiatanList.get(position).foto != null && !(kegiatanList.get(position).foto.equals("") || kegiatanList.get(position).foto.isEmpty())) {
                holder.item_berita_image.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(kegiatanList.get(position).foto)
                        .error(R.drawable.placeholder_small)
                        .into(holder.item_berita_image);
            }

            // klik berita
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap moves the highlight to this row in the same way as the key path, then
                    // opens a detail screen.
                    v.setSelected(true);
                    notifyItemChanged(focusedItem);
                    // position is the value captured when this row was bound.
                    focusedItem = position;
                    notifyItemChanged(focusedItem);

                    // pilihBerita values 1 to 4 open the matching DetilBeritaNActivity. Any other
                    // value, such as 0 or 5, or a missing setting opens DetilBerita1Activity.
                    if (resultSetting != null) {
                        if (resultSetting.pilihBerita == 1) {
                            context.startActivity(DetilBerita1Activity.newKegiatanIntent(context, kegiatanList.get(position)));
                        } else if (resultSetting.pilihBerita == 2) {
                            context.startActivity(DetilBerita2Activity.newKegiatanIntent(context, kegiatanList.get(position)));
                        } else if (resultSetting.pilihBerita == 3) {
                            context.startActivity(DetilBerita3Activity.newKegiatanIntent(context, kegiatanList.get(position)));
                        } else if (resultSetting.pilihBerita == 4) {
                            context.startActivity(DetilBerita4Activity.newKegiatanIntent(context, kegiatanList.get(position)));
                        } else {
                            context.startActivity(DetilBerita1Activity.newKegiatanIntent(context, kegiatanList.get(position)));
                        }
                    } else {
                        context.startActivity(DetilBerita1Activity.newKegiatanIntent(context, kegiatanList.get(position)));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return kegiatanList.size();
        }
    }
}
