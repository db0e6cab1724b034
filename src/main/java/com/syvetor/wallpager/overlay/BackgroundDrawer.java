package com.syvetor.wallpager.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvetor.step.R;
import com.syvetor.step.utils.DimensionUtils;

/** Draws the review wallpaper's overlay: a see-through dark band along the bottom of the canvas. */
public class BackgroundDrawer {
    private final Paint paint = new Paint();
    private final int bandHeight;

    public BackgroundDrawer(Context context) {
        paint.setColor(context.getResources().getColor(R.color.review_overlay, null));
        bandHeight = DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_180);
    }

    public void draw(Canvas canvas) {
        canvas.drawRect(0, canvas.getHeight() - bandHeight, canvas.getWidth(), canvas.getHeight(), paint);
    }
}
