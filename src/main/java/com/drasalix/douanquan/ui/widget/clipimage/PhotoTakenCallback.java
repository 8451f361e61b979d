/*
 * Camera picture callback that passes the picture bytes to TakePhotoActivity.savePhoto, then
 * clears isTakingPhoto.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.hardware.Camera;

class PhotoTakenCallback implements Camera.PictureCallback {

    final TakePhotoActivity activity;

    PhotoTakenCallback(final TakePhotoActivity act) {
        activity = act;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        // Convert the data to photo
        activity.savePhoto(data);

        // Cleared only after savePhoto returns, so the flag stays set while the photo is being
        // saved.
        activity.isTakingPhoto = false;
    }
}
