/*
 * Shows a list of album photos in a ViewPager, opening on a given page. newIntent packs the photos
 * as a parcelable list along with the start index. onCreate unpacks both, hands the list to the
 * inner PagerAdapter, then moves to the index. The adapter inflates a page for a photo when the
 * pager asks for it, loads the image with Picasso, fills the two text views, and removes the page
 * when the pager lets it go.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAlbumDetail;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The album's photos full screen, one page each with its title and description, opened at the
 * tapped photo.
 */
public class AlbumKunjunganPreviewActivity extends AppCompatActivity {

    private static final String EXTRA_FOTOS = "fotos";
    private static final String EXTRA_POSITION = "position";

    /**
     * The extra keys written here are the same ones onCreate reads back; Foto must be Parcelable
     * for putParcelableArrayListExtra.
     */
    public static Intent newIntent(Context context, ArrayList<ModelAlbumDetail.Foto> fotos, int position) {
        Intent intent = new Intent(context, AlbumKunjunganPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_FOTOS, fotos);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before setContentView, so the window starts without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album_kunjungan_preview);

        ArrayList<ModelAlbumDetail.Foto> fotos = getIntent().getParcelableArrayListExtra(EXTRA_FOTOS);
        ViewPager viewPager = findViewById(R.id.album_preview_pager);
        viewPager.setAdapter(new AlbumPreviewAdapter(fotos));
        // This runs after setAdapter because the pager needs its adapter to know the page count;
        // ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    private class AlbumPreviewAdapter extends PagerAdapter {
        ArrayList<ModelAlbumDetail.Foto> fotos;

        AlbumPreviewAdapter(ArrayList<ModelAlbumDetail.Foto> fotos) {
            this.fotos = fotos;
        }

        @Override
        public int getCount() {
            return fotos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // only by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ModelAlbumDetail.Foto foto = fotos.get(position);
            // The page is inflated unattached so the container's layout params apply, then added
            // once below; attaching here would make inflate return the container instead of the
            // page.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_album_kunjungan_preview, container, false);

            ImageView image = view.findViewById(R.id.item_album_preview_image);
            // A null or empty fileName skips loading, and the ImageView keeps whatever the layout
            // gives it.
            if (foto.fileName != null && !(foto.fileName.equals(""))) {
                Picasso.get()
                        .load(foto.fileName)
                        .error(R.drawable.placeholder_large)
                        .into(image);
            }
            ((DprTextView) view.findViewById(R.id.item_album_preview_judul)).setText(foto.judul);
            ((DprTextView) view.findViewById(R.id.item_album_preview_deskripsi)).setText(foto.deskripsi);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
