/*
 * Clips an ImageView's drawing to a circle. onSizeChanged builds the circle path from the padded
 * content area, and onDraw clips to that path around the normal image drawing.
 */
package com.lanvenor.dpr_ri.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture, whatever drawable it holds, clipped to a circle.
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = w - left - getPaddingRight(), height = h - top - getPaddingBottom();
        clipPath.reset();
        // The circle fits the smaller side: w=100 and h=80 with padding 10 all round give an 80x60
        // area, centre (50, 40) and radius 30; padding larger than the view gives radius 0.
        clipPath.addCircle(left + width / 2f, top + height / 2f, Math.max(0f, Math.min(width, height) / 2f), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount keep the clip limited to this view's own drawing.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
