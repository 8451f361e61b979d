/*
 * Runnable that removes the bitmap from the activity's clip image view by setting it to null when
 * run.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

class ClearImageRunnable implements Runnable {

    final ClipImageActivity activity;

    ClearImageRunnable(final ClipImageActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.clipImageView.setImageBitmap(null);
    }
}
