/*
 * Builds one cover page for a news detail from four strings passed in through its arguments:
 * newInstance stores the image URL, category, title and date in a Bundle, and onCreateView reads
 * them back after inflating the cover layout. The category view is hidden when its text is null or
 * empty, a non-empty image is loaded asynchronously with Picasso, and the date is reformatted
 * before it is shown.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BeritaDetilSlideCoverFragment extends Fragment {


    ImageView detil_slide_cover_image;
    TextView detil_slide_cover_category;
    TextView detil_slide_cover_title;
    TextView detil_slide_cover_date;

    /**
     * Use this factory rather than the constructor so the values survive in the arguments Bundle
     * when the system recreates the fragment.
     */
    public static BeritaDetilSlideCoverFragment newInstance(String image, String category, String title, String date) {

        BeritaDetilSlideCoverFragment fragmentFirst = new BeritaDetilSlideCoverFragment();
        Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("category", category);
        args.putString("title", title);
        args.putString("date", date);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String image = getArguments().getString("image");
        String category = getArguments().getString("category");
        String title = getArguments().getString("title");
        String date = getArguments().getString("date");


        View view = inflater.inflate(R.layout.fragment_detil_berita4_cover, container, false);
        
        detil_slide_cover_category = view.findViewById(R.id.detil_slide_cover_category);
        if(category!=null &&  !category.equals("")) {
            detil_slide_cover_category.setText(category);
        }
        else {
            // GONE rather than INVISIBLE, so an absent category takes no space in the layout.
            detil_slide_cover_category.setVisibility(View.GONE);
        }

        detil_slide_cover_title = view.findViewById(R.id.detil_slide_cover_title);
        detil_slide_cover_title.setText(title);

        detil_slide_cover_image = view.findViewById(R.id.detil_slide_cover_image);
        if(image!=null) {
            if(!image.equals("") || !image.isEmpty()) {
                // The regex matches a single backslash, so every backslash is stripped and escaped
                // slashes written as \/ become plain /.
                String imgUrl = image.replaceAll("\\\\", "");
                // If the load fails, Picasso shows the large placeholder in the view instead.
                Picasso.get().load(imgUrl).error(R.drawable.placeholder_large).into(detil_slide_cover_image);
            }
        }

        detil_slide_cover_date = view.findViewById(R.id.detil_slide_cover_date);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The date is read as year-month-day and written back as day-month-year; if parsing
            // fails the exception is only printed and the date view keeps whatever text the layout
            // gives it.
            Date d = sdf.parse(date);
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            date = sdf.format(d);
            detil_slide_cover_date.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        


        return view;
    }
}
