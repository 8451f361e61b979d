/*
 * Each setHandler call arms a single delivery: the next frame goes to that handler with its width
 * in arg1, its height in arg2 and the bytes in obj.
 */
package com.drasalix.douanquan.ui.widget.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler set last, then forgets it.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private Handler handler;
    private int what;

    void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            // Disarming here drops later frames until the next request re-arms it.
            handler = null;
        }
    }
}
