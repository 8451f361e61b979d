/*
 * Loads an image file as a downscaled Bitmap, then re-encodes it as JPEG until it is about 100 KB.
 * getZoomImage first reads only the bounds to choose a sample size. It then decodes at that size
 * and passes the result to compressImage.
 */
package com.drasalix.douanquan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static final int DEFAULT_MAX_SIDE = 700;

    public static Bitmap getImage(String filepath) {
        return getZoomImage(filepath, DEFAULT_MAX_SIDE);
    }

    public static Bitmap getZoomImage(String filePath, int maxSide) {

        if (TextUtils.isEmpty(filePath))
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int max = Math.max(options.outWidth, options.outHeight);

        // Divides the longer side by maxSide, rounds, floors the result at 1 and then adds one.
        // For example, a 2800 px side with maxSide 700 gives scale 4 and inSampleSize 5.
        int scale = Math.round((float) max / maxSide);
        scale = scale >= 1 ? scale : 1;
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale + 1;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == bitmap) {
            return null;
        }
        bitmap = compressImage(bitmap);
        return bitmap;
    }

    public static Bitmap compressImage(Bitmap image) {
        int target = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 each pass while the whole-kilobyte size is above 100; integer
        // division lets up to 103423 bytes pass.
        while (baos.toByteArray().length / 1024 > target) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos
                .toByteArray()), null, null);
    }
}
