/*
 * Opens the default camera on a preview surface, takes a JPEG when the button is tapped, and saves
 * only the part of the photo inside the viewfinder's border. onCreate reads the output path and
 * the width limit from the launching Intent. surfaceCreated opens and configures the camera, and
 * surfaceDestroyed releases it. A tap posts a TakePhotoRunnable, and takePhoto requests a JPEG
 * with a PhotoTakenCallback. savePhoto takes the JPEG bytes, writes the file, sets the result and
 * finishes the activity.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.util.IOUtils;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.zxing.camera.CameraManager;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * 拍照：相机预览上显示取景框，拍下的照片裁剪为取景框内的部分，保存为 output (JPEG)，
 * 宽度不超过 maxOutputWidth，返回 RESULT_OK 和启动它的 Intent
 */
public class TakePhotoActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Set when a capture starts. While it is true, takePhoto does nothing.
     */
    boolean isTakingPhoto;

    private Camera camera;
    private Viewfinder viewfinder;
    private String outputPath;
    private int maxOutputWidth;
    /**
     * Rotation in degrees applied to the preview. savePhoto reuses it to turn the decoded JPEG
     * upright and to decide which side becomes the width.
     */
    private int displayOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        outputPath = getIntent().getStringExtra(ImageCropper.EXTRA_OUTPUT);
        // This is 0 when the extra is absent, and savePhoto then skips its own downscaling.
        maxOutputWidth = getIntent().getIntExtra(ImageCropper.EXTRA_MAX_OUTPUT_WIDTH, 0);

        viewfinder = (Viewfinder) findViewById(R.id.viewfinder);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // After sorting with AreaDescendingComparator, the first entry of the list becomes
                // the picture size.
                Collections.sort(sizes, new AreaDescendingComparator());
                parameters.setPictureSize(sizes.get(0).width, sizes.get(0).height);
                camera.setParameters(parameters);
            }
            displayOrientation = CameraManager.getDisplayOrientation(this);
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or configuring shows a message, releases whatever was
            // opened and closes the screen.
            Toast.makeText(this, R.string.msg_camera_unavailable, Toast.LENGTH_SHORT).show();
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * The null check lets this run more than once, from the failure path and from
     * surfaceDestroyed. Clearing the field also turns later takePhoto calls into no-ops.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_take_photo) {
            // Posting runs the capture on a later pass of the UI message queue instead of inside
            // the click.
            v.post(new TakePhotoRunnable(this));
        }
    }

    void takePhoto() {
        // Nothing happens if there is no camera (it failed to open or was released) or if a
        // capture is already under way.
        if (camera != null && !isTakingPhoto) {
            isTakingPhoto = true;
            camera.takePicture(null, null, new PhotoTakenCallback(this));
        }
    }

    /**
     * Turns the JPEG upright, cuts it to the viewfinder's border, scales it down to
     * maxOutputWidth and writes it to the output path. The screen closes either way.
     */
    void savePhoto(byte[] data) {
        FileOutputStream fos = null;
        try {
            // With a 90 or 270 degree rotation the sensor's height becomes the width of the
            // upright photo, so that side chooses the sample size.
            boolean vertical = displayOrientation == 90 || displayOrientation == 270;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode reads only the dimensions, so the sample size is known before any
            // pixels are allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inSampleSize = ClipImageActivity.calculateSampleSize(
                    vertical ? opts.outHeight : opts.outWidth, maxOutputWidth);
            opts.inJustDecodeBounds = false;
            Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

            Matrix rotate = new Matrix();
            rotate.postRotate(displayOrientation);
            Bitmap upright = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(),
                    rotate, true);

            // The preview fills the viewfinder's frame, so its border maps by height share.
            Rect border = viewfinder.getBorder();
            int height = upright.getHeight();
            // For example, a 1600-pixel-high upright photo in an 800-pixel-high viewfinder with a
            // border from 200 to 600 gives top 400 and bottom 1200. The clamps keep the rows
            // inside the bitmap.
            int top = Math.max(0, height * border.top / viewfinder.getHeight());
            int bottom = Math.min(height, height * border.bottom / viewfinder.getHeight());
            Matrix scale = null;
            // Scaling happens only when a limit is set and the strip is wider than it. For
            // example, 1200 wide with a limit of 600 gives s = 0.5, applied to both axes to keep
            // the aspect ratio.
            if (maxOutputWidth > 0 && upright.getWidth() > maxOutputWidth) {
                float s = (float) maxOutputWidth / upright.getWidth();
                scale = new Matrix();
                scale.setScale(s, s);
            }
            Bitmap output = Bitmap.createBitmap(upright, 0, top, upright.getWidth(), bottom - top,
                    scale, true);

            fos = new FileOutputStream(outputPath);
            output.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The launching Intent is sent back unchanged as the result data. On failure no result
            // is set, so the caller gets the default canceled result.
            setResult(RESULT_OK, getIntent());
        } catch (Exception e) {
            Toast.makeText(this, R.string.msg_could_not_save_photo, Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the stream whether or not writing succeeded.
            IOUtils.close(fos);
        }
        // Runs after both success and failure, so a failed save also ends the screen.
        finish();
    }
}
