/*
 * Builds the grid of section shortcuts that opens the app's other screens. onCreateView reads the
 * first stored ModelSetting from the default Realm. assignMenuItem then uses its showAduan and
 * showSms flags to assemble three lists in matching order: labels, icons and intents. The click
 * handler starts the intent at the clicked grid position. The Realm opened in onCreateView is
 * closed in onDestroyView.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.activity.AKDActivity;
import com.lanvenor.dpr_ri.view.activity.BuletinMajalahActivity;
import com.lanvenor.dpr_ri.view.activity.KunjunganActivity;
import com.lanvenor.dpr_ri.view.activity.PengaduanActivity;
import com.lanvenor.dpr_ri.view.activity.RUUActivity;
import com.lanvenor.dpr_ri.view.activity.TVExoPlayerActivity;
import com.lanvenor.dpr_ri.view.activity.TentangActivity;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Locale;

public class SubMenuFragment extends Fragment {

    private GridView gridMenu;
    /**
     * Intents in the same order as the grid labels, so the clicked position indexes straight into
     * this list.
     */
    private ArrayList<Intent> intentList;
    /**
     * The hosting activity, taken in onCreateView; used both to build the intents and to start
     * them on click.
     */
    private Context context;
    /**
     * Realm handle and the settings row read through it; opened in onCreateView and released in
     * onDestroyView.
     */
    RealmConfiguration realmConfiguration;
    ModelSetting resultSetting;
    Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submenu, container, false);
        context = getActivity();

        // Default configuration; getInstance hands out a reference-counted instance that must be
        // paired with a close, which onDestroyView does.
        realmConfiguration = new RealmConfiguration.Builder().build();
        realm = Realm.getInstance(realmConfiguration);
        // assignMenuItem reads this row's flags and fields directly, so a ModelSetting row must
        // already be stored by this point.
        resultSetting = realm.where(ModelSetting.class).findFirst();

        // Order matters: gridMenu must be found before assignMenuItem sets its adapter, and
        // intentList must be built before a click can index it.
        assignUIElements(view);
        assignMenuItem();
        assignClickHandler();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    private void assignUIElements(View view) {
        gridMenu = view.findViewById(R.id.submenu_grid);
    }

    /**
     * The adapter pairs labels with icons by position, and the click handler picks the intent by
     * that same position, so all three lists must stay in one order. showAduan and showSms each
     * add one entry to all three at the same place, which gives 7 to 9 items.
     */
    private void assignMenuItem() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getResources().getString(R.string.ruu));
        stringArrayList.add(getResources().getString(R.string.alat_kelengkapan));
        stringArrayList.add(getResources().getString(R.string.kunjungan));
        stringArrayList.add(getResources().getString(R.string.magazine));
        stringArrayList.add(getResources().getString(R.string.buletin));
        if (resultSetting.showAduan)
            stringArrayList.add(getResources().getString(R.string.pengaduan));
        stringArrayList.add(getResources().getString(R.string.tv_parlemen));
        if (resultSetting.showSms)
            stringArrayList.add(getResources().getString(R.string.sms_aspirasi));
        stringArrayList.add(getResources().getString(R.string.tentang));

        //ICON MENU
        int[] ICON_MENU = new int[11];
        ICON_MENU[0] = R.drawable.ic_ruu;
        ICON_MENU[1] = R.drawable.ic_alat_kelengkapan;
        ICON_MENU[2] = R.drawable.ic_kunjungan;
        ICON_MENU[3] = R.drawable.ic_magazine;
        ICON_MENU[4] = R.drawable.ic_buletin;
        // The optional entries shift the later icons, so each takes the next free slot.
        int slot = 5;
        if (resultSetting.showAduan)
            ICON_MENU[slot++] = R.drawable.ic_pengaduan;
        ICON_MENU[slot++] = R.drawable.ic_tv_parlemen;
        if (resultSetting.showSms)
            ICON_MENU[slot++] = R.drawable.ic_sms;
        // Example: with showAduan false and showSms true, tv_parlemen lands in slot 5, sms in 6
        // and tentang in 7, matching label positions 5, 6 and 7.
        ICON_MENU[slot] = R.drawable.ic_tentang;

        //INTENT LIST
        intentList = new ArrayList<>();
        intentList.add(new Intent(context, RUUActivity.class));
        intentList.add(AKDActivity.newIntent(context));
        intentList.add(KunjunganActivity.newIntent(context));
        // The majalah and buletin entries open the same activity and differ only in the two string
        // arguments.
        intentList.add(BuletinMajalahActivity.newIntent(context, "Majalah", "majalah"));
        intentList.add(BuletinMajalahActivity.newIntent(context, "Buletin", "buletin"));
        if (resultSetting.showAduan)
            intentList.add(PengaduanActivity.newIntent(context));

        // Lowercased with Locale.US so the result does not depend on the device locale, then
        // stripped of all whitespace: "DPR RTMP Live Stream" becomes "dprrtmplivestream", which is
        // passed as newIntent's fourth argument.
        String lowerString = "DPR RTMP Live Stream".toLowerCase(Locale.US);
        String parlemenTV = lowerString.replaceAll("\\s","");
        // The stored tv_parlemen setting, when set, is the stream; the fixed address is the fallback.
        String tvUrl = "http://203.0.113.10:1935/golive/livestream/playlist.m3u8";
        if (resultSetting != null) {
            if (!resultSetting.tvParlemen.equals("")) {
                tvUrl = resultSetting.tvParlemen;
            }
        }
        intentList.add(TVExoPlayerActivity.newIntent(context, getString(R.string.tv_parlemen), tvUrl, parlemenTV, 2));

        if (resultSetting.showSms)
        {
            // An implicit intent: the system picks an app that handles the sms: URI carrying
            // nomorAduan, whereas the other entries name an activity class.
            intentList.add(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + resultSetting.nomorAduan)));
        }

        intentList.add(TentangActivity.newIntent(context));

        // Labels become the adapter's items; icons stay a separate array indexed by the same
        // position.
        gridMenu.setAdapter(new SubMenuAdapter(context, stringArrayList, ICON_MENU));
    }

    private void assignClickHandler() {
        gridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked label from the adapter, used only for the toast when there is no
                // intent at that position.
                String item = parent.getItemAtPosition(position).toString();
                if (intentList.get(position) != null) {
                    context.startActivity(intentList.get(position));
                } else {
                    Toast.makeText(context, item, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Grid cell adapter that draws the label and the icon found at the same position; it relies on
     * the caller keeping both lists in step.
     */
    private class SubMenuAdapter extends ArrayAdapter<String> {

        private int[] icons;
        private LayoutInflater inflater;

        public SubMenuAdapter(Context context, ArrayList<String> menu, int[] icons) {
            super(context, R.layout.item_submenu, menu);
            this.icons = icons;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new cell is inflated only when the grid offers none to reuse; icon and text are
            // set every time, so a reused cell shows its current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_submenu, parent, false);
            }
            ImageView imageView = convertView.findViewById(R.id.item_submenu_icon);
            imageView.setImageResource(icons[position]);
            DprTextView text = convertView.findViewById(R.id.item_submenu_title);
            text.setText(getItem(position));
            return convertView;
        }

    }
}
