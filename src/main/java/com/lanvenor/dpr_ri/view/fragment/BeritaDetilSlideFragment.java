/*
 * Shows one page of article text in which images are embedded as "#img=" tokens. newInstance
 * stores the raw content string in the arguments, and onCreateView inflates the slide layout and
 * hands its vertical container to addContentViews. That method walks the content word by word and
 * alternates text views with image views. getDetilTextView supplies every text view it creates, so
 * all text on a slide shares one size, colour and line spacing.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.view.widget.DprTextViewLight;
import com.squareup.picasso.Picasso;

public class BeritaDetilSlideFragment extends Fragment {

    public static BeritaDetilSlideFragment newInstance(String content) {
        BeritaDetilSlideFragment fragment = new BeritaDetilSlideFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detil_berita4_slide, container, false);

        String content = getArguments().getString("content");

        LinearLayout detilberita_slide_content = view.findViewById(R.id.detilberita_slide_content);
        addContentViews(getActivity().getApplicationContext(), detilberita_slide_content, content);

        return view;
    }

    /**
     * Adds the words of content to a vertical layout, with an image for each "#img=" token. The
     * slides and the cover of layout 3 both show their text this way.
     */
    public static void addContentViews(Context context, LinearLayout detilberita_slide_content, String content) {
        // A text view is added up front so leading words have somewhere to go; it is removed again
        // if the very first non-empty token is an image.
        TextView detilberita_slide_text = getDetilTextView(context);
        detilberita_slide_content.addView(detilberita_slide_text);

        ImageView imageSlide;
        // Splitting on single spaces yields empty tokens wherever spaces repeat; those tokens are
        // skipped and do not advance count.
        String[] content_part = content.split(" ");
        String MARK_IMAGE = "#img=";
        int count = 0;

        for (int i = 0; i < content_part.length; i++) {
            if(!content_part[i].equals("")) {
                //See the image tag
                if(content_part[i].contains(MARK_IMAGE)) {
                    if(count==0) {
                        detilberita_slide_content.removeView(detilberita_slide_text);
                    }

                    //add image to the content layout
                    imageSlide = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageSlide.setLayoutParams(layoutParams);
                    // The width fills the parent while the height is fixed at 480 pixels.
                    imageSlide.getLayoutParams().height = 480;
                    // Everything from the first "http" onward is taken as the URL, so any
                    // characters between "#img=" and "http" are dropped.
                    int startIndexUrl = content_part[i].indexOf("http");
                    String imageUrl = content_part[i].substring(startIndexUrl);
                    detilberita_slide_content.addView(imageSlide);
                    Picasso.get().load(imageUrl.replaceAll("\\\\", "")).error(R.drawable.placeholder_large).into(imageSlide);

                    //next text
                    detilberita_slide_text = getDetilTextView(context);
                    detilberita_slide_text.setText("");
                    detilberita_slide_content.addView(detilberita_slide_text);
                }
                //add text concat to textview
                else {
                    // Each word gets a trailing space, so every text view's text ends with a
                    // space.
                    detilberita_slide_text.append(content_part[i]+" ");
                }
                count++;
            }
        }
    }

    public static DprTextViewLight getDetilTextView(Context context) {
        DprTextViewLight detilberita_slide_text = new DprTextViewLight(context);
        // One device model gets its own dimension resource; getDimension returns pixels, which is
        // why the size is set with COMPLEX_UNIT_PX.
        if(Build.MODEL.equals("LG-H818")) {
            detilberita_slide_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.detil_berita_4_slide_konten_lg_g4));
        }
        else {
            detilberita_slide_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.detil_berita_4_slide_konten));
        }

        detilberita_slide_text.setTypeface(detilberita_slide_text.getTypeface(), Typeface.NORMAL);
        detilberita_slide_text.setTextColor(context.getResources().getColor(android.R.color.black));
        // Adds 7dp between lines, converted to pixels for the current screen, with a spacing
        // multiplier of 1.
        detilberita_slide_text.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics()), 1);
        return detilberita_slide_text;
    }
}
