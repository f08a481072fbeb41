/*
 * Lists agenda entries by inflating a new row for each position and filling its title and time
 * from the list given to the constructor. The same list is passed to ArrayAdapter, and getCount
 * reads its size directly.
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
import com.lanvenor.dpr_ri.model.ModelAgenda;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

import java.util.ArrayList;

public class HomeAgendaAdapter extends ArrayAdapter<ModelAgenda> {
    private ArrayList<ModelAgenda> agendas;
    Context context;

    public HomeAgendaAdapter(@NonNull Context context, int resource, ArrayList<ModelAgenda> agendas) {
        super(context, resource, agendas);
        this.context = context;
        this.agendas = agendas;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = layoutInflater.inflate(R.layout.item_home_agenda_2, parent, false);

        if(position >= 0) {
            DprTextView agendaTitle = row.findViewById(R.id.item_home_agenda_title);
            DprTextView agendaTime = row.findViewById(R.id.item_home_agenda_jam);

            agendaTitle.setText(agendas.get(position).title);
            // Drops the last three characters of jam, so "09:30:00" shows as "09:30"; jam must be
            // non-null and at least three characters long.
            agendaTime.setText(agendas.get(position).jam.substring(0, agendas.get(position).jam.length() - 3));

            LinearLayout agenda = row.findViewById(R.id.item_home_agenda);

            agenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                }
            });
        }

        return row;
    }

    @Override
    public int getCount() {
        // The count comes from the constructor's list, so changes to that list show up after the
        // adapter is notified.
        return agendas.size();
    }
}
