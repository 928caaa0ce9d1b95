/*
 * Makes an ImageView blink by looping its alpha from 1 down to a minimum and back. isFlashing
 * makes repeated start or stop calls do nothing, and release ends it for good.
 */
package com.bralerio.posapp.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class AnimatorFlashUtil {
    private ImageView imageView;
    private ValueAnimator alphaAnimator;
    private long duration = 500;
    private float minAlpha = 0.3f;
    private boolean isFlashing = false;

    public AnimatorFlashUtil(ImageView imageView) {
        this.imageView = imageView;
        initAnimator();
    }

    private void initAnimator() {
        // One cycle is the whole down-and-up path, so with the 500 ms default and 0.3 minimum,
        // alpha falls from 1 to 0.3 in 250 ms and rises back in 250 ms, linearly, without end.
        alphaAnimator = ValueAnimator.ofFloat(1.0f, minAlpha, 1.0f);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.addUpdateListener(animator -> {
            float alpha = (float) animator.getAnimatedValue();
            imageView.setAlpha(alpha);
        });
    }

    public void start() {
        if (!isFlashing) {
            imageView.setVisibility(View.VISIBLE);
            alphaAnimator.start();
            isFlashing = true;
        }
    }

    public void stop() {
        if (isFlashing) {
            alphaAnimator.cancel();
            // Alpha returns to fully opaque, but the view stays visible as start left it.
            imageView.setAlpha(1.0f);
            isFlashing = false;
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
        alphaAnimator.setDuration(duration);
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
        alphaAnimator.setFloatValues(1.0f, minAlpha, 1.0f);
    }

    public void release() {
        stop();
        // The instance must not be started again after this, as start and the update listener both
        // use the view.
        imageView = null;
    }
}
