/*
 * Splits an array of words into pages that fit a given width and height, measuring candidate pages
 * with StaticLayout inside onDraw. Every page is measured with one text size, the regular typeface
 * and 1.31 line spacing. Image markers add fixed height, and the first page also reserves
 * heightCover3. The split runs until the last word is reached, and later draws skip it. getResult
 * then holds the pages.
 */
package com.lanvenor.dpr_ri.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.lanvenor.dpr_ri.R;

import java.util.ArrayList;

public class SplitTextCanvas extends View {

    String text[] = null;

    int width = 0;
    int maxHeight = 0;
    /**
     * This is cleared at the last word, so later onDraw calls do not fill the page list a second
     * time.
     */
    boolean hitung = true;

    TextPaint textPaint;

    /**
     * These are the finished pages in order. onDraw declares a local String with the same name, so
     * there the list is reached as SplitTextCanvas.this.result.
     */
    ArrayList<String> result = new ArrayList<>();

    Context context;
    int imgHeight = 0;
    int heightCover3 = 0;
    String measuredText = "";

    public SplitTextCanvas(Context context, String[] str, int widthLayout, int heightLayout) {
        super(context);
        this.context = context;
        text = str;
        width = widthLayout;
        maxHeight = heightLayout;

    }

    public SplitTextCanvas(Context context, String[] str, int widthLayout, int heightLayout, int heightCover) {
        super(context);
        this.context = context;
        text = str;
        width = widthLayout;
        maxHeight = heightLayout;
        heightCover3 = heightCover;


    }

    @Override
    public void onDraw(Canvas canvas) {

        Paint mTextPaint = new Paint();
        Rect bounds = new Rect();
        bounds.offset(0, -bounds.top);
        mTextPaint.setStyle(Paint.Style.STROKE);

        canvas.drawColor(0xFF000080);

        mTextPaint.setColor(0xFFFF0000);
        canvas.drawRect(bounds, mTextPaint);

        mTextPaint.setColor(0xFF00FF00);
        textPaint = new TextPaint(mTextPaint);
        // Text size comes from a dimension resource, with a separate dimension when Build.MODEL
        // equals one specific model string.
        int fontSize = (int) (Build.MODEL.equals("LG-H818") ? context.getResources().getDimension(R.dimen.detil_berita_4_slide_konten_lg_g4) : context.getResources().getDimension(R.dimen.detil_berita_4_slide_konten));
        textPaint.setTextSize(fontSize);
        // This uses the same typeface DprTextView selects for NORMAL style.
        Typeface myFont = DprTextView.selectTypeface(context, Typeface.NORMAL);
        textPaint.setTypeface(myFont);

        String result = "";


        if (hitung) {
            int i = 0, y = 0;
            // adaCover picks the mode for the current page. When it is true, nothing is measured
            // until i reaches 50, and after that every word is. When it is false, every word from
            // the page start y is measured. y is never cut, so no page is empty.
            boolean adaCover = true;


            for (int x = 0; x < text.length; x++) {
                if (!text[x].equals("")) {


                    // result keeps the raw words, including image markers, for output.
                    // measuredText is what gets measured, where an image becomes a line break plus
                    // 480 pixels of height.
                    result += " " + text[x];
                    if(text[x].contains("#img=")){
                        // An image at index 0 adds no leading line break. Any later image starts a
                        // new line.
                        if(x>0)
                            measuredText += "\n";

                        this.imgHeight += 480;
                    }
                    else{
                        // A word after an image's line break is appended without a leading space.
                        if (measuredText.endsWith("\n")) {
                            measuredText += text[x];
                        } else {
                            measuredText += " " + text[x];
                        }
                    }



                    // The last word closes the final page without a measurement.
                    if (x == text.length - 1) {
                        //simpen
                        SplitTextCanvas.this.result.add(result.trim());
                        result = "";
                        //reset
                        measuredText = "";
                        imgHeight = 0;
                        adaCover = true;

                    } else {



                        if (!adaCover) {
                            StaticLayout myStaticLayout = new StaticLayout(measuredText.trim(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.31f, 0, false);

                            int height = this.imgHeight;
                            // The list is empty only while the first page is being built, so the
                            // cover height counts on that page alone.
                            if(SplitTextCanvas.this.result.size() == 0){
                                height += heightCover3;
                            }
                            // On overflow the current word is cut from the end of the page and
                            // starts the next page. lastIndexOf removes its last occurrence. The
                            // page's first word (index y) is never cut, so no page is empty.
                            if (x > y && myStaticLayout.getHeight() + height >= maxHeight) {

                                result = result.substring(0, result.lastIndexOf(text[x]));
                                //simpen result
                                SplitTextCanvas.this.result.add(result.trim());

                                //reset
                                measuredText = text[x] + " ";
                                // The overflowing word starts the next page, and y marks it so it
                                // cannot be cut from there. Setting adaCover to true returns the
                                // new page to the 50-word mode.
                                result = text[x] + " ";
                                imgHeight = 0;
                                y = x;
                                adaCover = true;
                                i = 0;


                            }
                        }
                        else {


                            // Example: a page started by the overflowing word 120 has i == 50 at x
                            // = 170, so words 120 to 170 are measured together here.
                            if (i == 50) {
                                StaticLayout myStaticLayout = new StaticLayout(measuredText.trim(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.31f, 0, false);

                                int height = this.imgHeight;
                                if(SplitTextCanvas.this.result.size() == 0){
                                    height += heightCover3;
                                }
                                if (myStaticLayout.getHeight() + height >= maxHeight) {

                                    // page already overflows after 50 words: restart it word by word
                                    //reset
                                    measuredText = "";
                                    result = "";
                                    imgHeight = 0;
                                    // The loop's x++ brings x back to y. The page text was cleared
                                    // above, so the page is rebuilt and measured word by word.
                                    x = y - 1;
                                    adaCover = false;
                                    i = 0;
                                }

                            } else if (i > 50) {
                                // The 50-word check fit, so each further word is measured and the
                                // page is cut as in word-by-word mode.
                                StaticLayout myStaticLayout = new StaticLayout(measuredText.trim(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.31f, 0, false);

                                int height = this.imgHeight;
                                if(SplitTextCanvas.this.result.size() == 0){
                                    height += heightCover3;
                                }
                                if (myStaticLayout.getHeight() + height >= maxHeight) {

                                    result = result.substring(0, result.lastIndexOf(text[x]));
                                    //simpen result
                                    SplitTextCanvas.this.result.add(result.trim());

                                    //reset
                                    measuredText = text[x] + " ";
                                    result = text[x] + " ";
                                    imgHeight = 0;
                                    y = x;
                                    adaCover = true;
                                    i = 0;

                                }
                            }

                        }

                    }

                }

                if (x == text.length - 1) {
                    hitung = false;
                }
                // This runs on every step, empty words included, so i counts array positions
                // rather than added words.
                i++;

            }

        }
    }

    /**
     * This is the live list, and it stays empty until onDraw has run the split.
     */
    public ArrayList<String> getResult() {
        return this.result;
    }
}
