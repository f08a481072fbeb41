/*
 * Lists ModelRUU entries, showing judul and pengusul in each freshly inflated row. Tapping a row
 * opens RUUDetilActivity with that entry's id. The list passed to the constructor is the only data
 * source for both rows and count.
 */
package com.lanvenor.dpr_ri.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelRUU;
import com.lanvenor.dpr_ri.view.activity.RUUDetilActivity;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

import java.util.ArrayList;

public class HomeRUUAdapter extends ArrayAdapter<ModelRUU> {
    private ArrayList<ModelRUU> ruus;
    Context context;

    public HomeRUUAdapter(@NonNull Context context, int resource, ArrayList<ModelRUU> ruus) {
        super(context, resource, ruus);
        this.context = context;
        this.ruus = ruus;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = layoutInflater.inflate(R.layout.item_home_ruu, parent, false);

        DprTextView ruuTitle = row.findViewById(R.id.item_home_ruu_title);
        DprTextView ruuPengusul = row.findViewById(R.id.item_home_ruu_pengusul);

        ruuTitle.setText(ruus.get(position).judul);
        ruuPengusul.setText(ruus.get(position).pengusul);

        LinearLayout ruuItem = row.findViewById(R.id.item_home_ruu);

        // position is final so the listener captures it, and a tap starts RUUDetilActivity through
        // its newIntent using the adapter's context.
        ruuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                context.startActivity(RUUDetilActivity.newIntent(context, ruus.get(position).id));
            }
        });

        return row;
    }

    @Override
    public int getCount() {
        // The count comes from the same list that getView indexes, so every position maps to an
        // existing entry.
        return ruus.size();
    }
}
