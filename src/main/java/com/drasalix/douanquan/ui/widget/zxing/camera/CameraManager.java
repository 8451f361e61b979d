/*
 * Process-wide singleton: init creates it once and get returns it, or null before init. Callers
 * open the camera with openDriver, start the preview, then call requestPreviewFrame once per frame
 * they want, and later stop the preview and close the driver. The previewing flag makes start and
 * stop run once each and makes frame requests do nothing while no preview runs; closeDriver clears
 * it along with the camera. getFramingRect is worked out on first use and then cached.
 */
package com.drasalix.douanquan.ui.widget.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭后置相机，开始/停止预览，按需把一帧预览数据交给解码线程
 */
public final class CameraManager {

    /**
     * Set by the first init; later calls with another context are ignored.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where supported; otherwise the camera keeps its default
            // mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The orientation is taken once at open, so a later screen rotation is not applied.
            camera.setDisplayOrientation(getDisplayOrientation(context));
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is cleared first so no frame arrives after stopping,
            // and its handler is detached as well.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height as
     * arg1 and arg2 and its bytes as obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        // Ignored before startPreview or after stopPreview.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            // One-shot: it delivers a single frame, so the decoder must ask again for the next
            // one.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The square on screen where the code should be placed: 5/8 of the shorter side, centred.
     */
    public Rect getFramingRect() {
        // Computed from the display metrics at the first call and reused after that.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // E.g. on 1080x1920 the side is 675, left 202 and top 622.
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * Degrees between the back camera's sensor and the screen.
     */
    public static int getDisplayOrientation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads camera id 0, the one that Camera.open() opens.
        Camera.getCameraInfo(0, info);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Adding 360 keeps the result non-negative: sensor 90 with rotation 0 gives 90, and with
        // rotation 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
