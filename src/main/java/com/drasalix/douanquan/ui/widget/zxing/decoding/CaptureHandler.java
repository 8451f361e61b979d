/*
 * Runs a decode loop between two threads. The constructor builds the decoding hints, starts a
 * decode thread with its DecodeHandler, starts the preview and asks for the first frame. Each
 * frame reaches the decode thread as a DECODE message. A DECODE_FAILED answer asks for one more
 * frame while decoding is true. DECODE_SUCCEEDED stops the loop and passes the Result and the
 * thumbnail Bitmap to the activity. quitSynchronously ends the loop and stops the thread.
 */
package com.drasalix.douanquan.ui.widget.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.drasalix.douanquan.ui.activity.home.QRCodeScanActivity;
import com.drasalix.douanquan.ui.widget.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs on the main thread: starts the preview, sends frames to a decode thread one at a time
 * until one decodes, then hands the result to the scan screen.
 */
public final class CaptureHandler extends Handler {

    static final int DECODE = 1;
    static final int QUIT = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final QRCodeScanActivity activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private boolean decoding;

    /**
     * No formats means QR codes; a null character set leaves it to the decoder.
     */
    public CaptureHandler(QRCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats,
                          String characterSet) {
        // Bound to the main looper, so answers from the decode thread are handled, and the
        // activity called, on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty vector falls back to QR only, so the reader never gets an empty format
        // set.
        Collection<BarcodeFormat> formats = decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);

        // Set before the first request, so that a DECODE_FAILED for that frame asks for the next
        // one.
        decoding = true;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DECODE_SUCCEEDED:
                // Clearing the flag makes any DECODE_FAILED still queued end the loop instead of
                // asking for another frame.
                decoding = false;
                activity.handleDecode((Result) msg.obj, (Bitmap) msg.getData().getParcelable(BARCODE_BITMAP));
                break;
            case DECODE_FAILED:
                if (decoding) {
                    restartPreviewAndDecode();
                }
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        // Each request delivers exactly one frame to the decode handler, so frames are decoded one
        // at a time and never pile up.
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /**
     * Stops the preview and the decode thread, and drops results still queued.
     */
    public void quitSynchronously() {
        decoding = false;
        CameraManager.get().stopPreview();
        // QUIT makes the decode thread's looper quit once it reaches that message, so a frame
        // being decoded is finished first.
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            // Waits at most 500 ms for the thread to end, so the UI thread cannot hang on a slow
            // decode.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Answers already posted would otherwise reach the activity after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
