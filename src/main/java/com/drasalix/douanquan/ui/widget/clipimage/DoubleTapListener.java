/*
 * Handles double taps on a ClipImageView by posting an animated rescale centered on the tap point.
 * Below midScale it zooms to midScale; at or above it, it zooms back to minScale.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ClipImageView view;

    DoubleTapListener(final ClipImageView v) {
        this.view = v;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        // Taps are ignored while autoScaling is true. The flag is set right after posting, so a
        // second double tap cannot start an overlapping animation.
        if (!view.autoScaling) {
            final float centerX = e.getX();
            final float centerY = e.getY();
            if (view.getScale() < view.midScale) {
                view.postDelayed(view.new AutoScaleRunnable(view.midScale, centerX,
                                centerY),
                        16);
            } else {
                view.postDelayed(view.new AutoScaleRunnable(view.minScale, centerX,
                                centerY),
                        16);
            }
            view.autoScaling = true;
        }
        return true;
    }

}
