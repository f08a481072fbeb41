/*
 * Shows the cover slide of an article detail: a header image, a category label, a title, a
 * reformatted date and the intro content. newInstance packs the five strings into the arguments
 * Bundle, and onCreateView reads them back under the same keys, so those keys must change
 * together.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BeritaDetil3SlideCoverFragment extends Fragment {
    ImageView detil_slide_cover_image;
    TextView detil_slide_cover_category, detil_slide_cover_title, detil_slide_cover_date;
    LinearLayout detil_slide_cover_intro;

    /**
     * Any argument may be null. In that case onCreateView hides the category and image views, and
     * the title is set as given.
     */
    public static BeritaDetil3SlideCoverFragment newInstance(String imageHeader, String category, String title, String date, String intro) {
        BeritaDetil3SlideCoverFragment fragment = new BeritaDetil3SlideCoverFragment();
        Bundle args = new Bundle();
        args.putString("image", imageHeader);
        args.putString("category", category);
        args.putString("title", title);
        args.putString("date", date);
        args.putString("intro", intro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String image_header             = this.getArguments().getString("image");
        String category                 = this.getArguments().getString("category");
        String title                    = this.getArguments().getString("title");
        String date                     = this.getArguments().getString("date");
        String intro                    = this.getArguments().getString("intro");


        View rootView                   = inflater.inflate(R.layout.fragment_detil_berita3_cover, container, false);

        // view
        detil_slide_cover_category      = rootView.findViewById(R.id.detil_slide_cover_category);
        // A category is shown with a trailing slash, so News becomes News/. A null or empty
        // category hides the label.
        if(category != null && !category.equals(""))
            detil_slide_cover_category.setText(category + "/");
        else
            detil_slide_cover_category.setVisibility(View.GONE);

        detil_slide_cover_title         = rootView.findViewById(R.id.detil_slide_cover_title);
        detil_slide_cover_title.setText(title);

        detil_slide_cover_image         = rootView.findViewById(R.id.detil_slide_cover_image);
        if(image_header != null) {
            // Backslashes are removed from the URL before loading, and a failed load shows the
            // large placeholder. A null URL hides the image view.
            if(!image_header.equals("") || !image_header.isEmpty()) {
                Picasso.get().load(image_header.replaceAll("\\\\", ""))
                        .error(R.drawable.placeholder_large)
                        .into(detil_slide_cover_image);
            }
        }
        else {
            detil_slide_cover_image.setVisibility(View.GONE);
        }

        detil_slide_cover_date          = rootView.findViewById(R.id.detil_slide_cover_date);
        try {
            // Turns a yyyy-MM-dd date into dd-MM-yyyy by parsing and then formatting. Text that
            // fails to parse leaves the date view with its layout text.
            SimpleDateFormat inputFormat    = new SimpleDateFormat("yyyy-MM-dd");
            Date d                          = inputFormat.parse(date);
            SimpleDateFormat outputFormat   = new SimpleDateFormat("dd-MM-yyyy");
            date                            = outputFormat.format(d);
            detil_slide_cover_date.setText(date);
        }
        catch (ParseException e) { e.printStackTrace(); }

        detil_slide_cover_intro         = rootView.findViewById(R.id.detil_slide_cover_intro);
        // The intro's words and pictures go into a freshly inflated layout, so recreating the view
        // does not duplicate them.
        BeritaDetilSlideFragment.addContentViews(getActivity().getApplicationContext(), detil_slide_cover_intro, intro);


        return rootView;
    }
}
