/*
 * Shows the image at the input path in a ClipImageView and, on OK, saves the clipped square to the
 * output path. onCreate reads both paths and a maximum width from the Intent, then posts the image
 * load to the view. OK starts a save task only once an image is shown, behind a progress dialog;
 * cancel just finishes. The static helpers read the EXIF rotation and pick a power-of-two
 * downscale factor.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;

import com.drasalix.douanquan.R;

import java.io.IOException;

/**
 * 裁剪图片：把 input 图片中裁剪框内的部分保存为 output (JPEG)，返回 RESULT_OK 和启动它的 Intent
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

    ClipImageView clipImageView;
    String inputPath;
    String outputPath;
    int maxOutputWidth;
    int rotation;
    int originalWidth;
    int originalHeight;
    int sampleSize;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);

        inputPath = getIntent().getStringExtra(ImageCropper.EXTRA_INPUT);
        outputPath = getIntent().getStringExtra(ImageCropper.EXTRA_OUTPUT);
        // 0 when the extra is absent, the same value ImageCropper describes as keeping the clipped
        // size.
        maxOutputWidth = getIntent().getIntExtra(ImageCropper.EXTRA_MAX_OUTPUT_WIDTH, 0);

        clipImageView = (ClipImageView) findViewById(R.id.clip_image_view);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // Loaded after layout, when the clip border is known.
        clipImageView.post(new PhotoLoadTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                // With no drawable there is nothing to clip, and clip() casts the drawable to
                // BitmapDrawable, so a tap before loading finishes does nothing.
                if (clipImageView.getDrawable() != null) {
                    // The dialog is indeterminate and not cancelable, so Back cannot close it
                    // while the save runs.
                    progressDialog = ProgressDialog.show(this, null,
                            getString(R.string.msg_saving_photo), true, false);
                    new SaveImageTask(this).execute();
                }
                break;
            default:
                break;
        }
    }

    Bitmap createClippedBitmap() {
        return clipImageView.clip();
    }

    @Override
    protected void onDestroy() {
        runOnUiThread(new ClearImageRunnable(this));
        super.onDestroy();
    }

    /**
     * Degrees the image must turn to stand upright, from its EXIF orientation; 0 when unknown.
     */
    static int readRotation(String path) {
        try {
            // Flips, the NORMAL default for a missing tag, and any other value map to 0; an
            // unreadable file also gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The largest power of two that keeps size at least target once divided by it.
     */
    static int calculateSampleSize(int size, int target) {
        int sample = 1;
        // Example: size 4000 and target 1000 step to 2 (2000) and then 4 (1000), and stop before 8
        // because 500 < 1000, returning 4. A target of 0 or less, or a size already below target,
        // returns 1.
        while (target > 0 && size / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }
}
