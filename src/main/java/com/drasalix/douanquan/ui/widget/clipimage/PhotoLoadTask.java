/*
 * Loads the image at the activity's inputPath into its clip image view, downsampled to roughly the
 * clip border width and rotated upright. It first decodes only the bounds to record the original
 * size. It then picks a sample size from the side that becomes horizontal after rotation, decodes
 * in RGB_565 and applies the rotation. Rotation, originalWidth, originalHeight and sampleSize are
 * written back onto the activity for later use.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

class PhotoLoadTask implements Runnable {

    final ClipImageActivity activity;

    PhotoLoadTask(final ClipImageActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // Scale the image
        activity.clipImageView.setMaxOutputWidth(activity.maxOutputWidth);
        activity.rotation = ClipImageActivity.readRotation(activity.inputPath);
        // A 90 or 270 degree rotation swaps width and height, so the stored height becomes the
        // displayed width.
        final boolean vertical = activity.rotation == 90 || activity.rotation == 270;

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.inputPath, opts);

        // Remember the original image size
        activity.originalWidth = opts.outWidth;
        activity.originalHeight = opts.outHeight;
        final int origSize = vertical ? opts.outHeight : opts.outWidth;

        activity.sampleSize = ClipImageActivity.calculateSampleSize(origSize, activity.clipImageView.getClipBorder().width());
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = activity.sampleSize;
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, but has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        final Bitmap unrotatedImg = BitmapFactory.decodeFile(activity.inputPath,
                opts);

        Bitmap rotatedBitmap = unrotatedImg;
        if (activity.rotation != 0) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(activity.rotation);
            rotatedBitmap = Bitmap.createBitmap(unrotatedImg, 0, 0,
                    unrotatedImg.getWidth(), unrotatedImg.getHeight(),
                    matrix, false);
            // createBitmap may return the source itself, so the source is recycled only when a
            // distinct bitmap was made.
            if (rotatedBitmap != unrotatedImg
                    && !unrotatedImg.isRecycled()) {
                unrotatedImg.recycle();
            }
        }

        activity.clipImageView.setImageBitmap(rotatedBitmap);
    }
}
