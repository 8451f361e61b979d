/*
 * Runnable wrapper that calls takePhoto on the given TakePhotoActivity when run.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

class TakePhotoRunnable implements Runnable {

    final TakePhotoActivity activity;

    TakePhotoRunnable(final TakePhotoActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Take photo
        activity.takePhoto();
    }
}
