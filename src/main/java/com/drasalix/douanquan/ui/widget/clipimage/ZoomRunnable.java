/*
 * Runnable that calls updateDisplay on the given ClipImageView when run.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

class ZoomRunnable implements Runnable {

    final ClipImageView gfv;

    ZoomRunnable(final ClipImageView gv) {
        gfv = gv;
    }

    @Override
    public void run() {
        gfv.updateDisplay();
    }
}
