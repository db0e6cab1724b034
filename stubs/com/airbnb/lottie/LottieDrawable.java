package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Lottie's drawable. It renders no vector art: it runs the composition's timeline,
 * telling its update listeners of each frame, and draws nothing.
 */
public class LottieDrawable extends Drawable {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private LottieComposition composition;

    /** Turns the safe mode on or off; the stand-in has nothing to guard. */
    public void setSafeMode(boolean safeMode) {
    }

    public boolean setComposition(LottieComposition composition) {
        this.composition = composition;
        animator.setDuration((long) composition.getDuration());
        return true;
    }

    /** The composition shown. */
    public LottieComposition getComposition() {
        return composition;
    }

    /** Sets the repeat count (-1: for ever). */
    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    /** Adds a listener of each frame. */
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    /** Shows the given frame. */
    public void setFrame(int frame) {
        invalidateSelf();
    }

    /** Stops the animation. */
    public void cancelAnimation() {
        animator.cancel();
    }

    /** Removes every frame listener. */
    public void removeAllUpdateListeners() {
        animator.removeAllUpdateListeners();
    }

    public void start() {
        if (composition != null && composition.getDuration() > 0) {
            animator.start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
