/*
 * Decodes preview frames on the thread whose looper it is given. A DECODE message carries the
 * frame bytes and size. The frame is wrapped as a luminance source over the whole image,
 * binarized, and read by a MultiFormatReader set up with the capture handler's hints. A frame with
 * no result answers DECODE_FAILED. A decoded frame answers DECODE_SUCCEEDED with the Result and a
 * thumbnail. QUIT stops this looper.
 */
package com.drasalix.douanquan.ui.widget.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Runs on the decode thread: decodes a preview frame (YUV, luminance first) and reports success
 * or failure to the capture handler.
 */
final class DecodeHandler extends Handler {

    private final CaptureHandler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(Looper looper, CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CaptureHandler.DECODE:
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                break;
            case CaptureHandler.QUIT:
                getLooper().quit();
                break;
            default:
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        // The crop is the full frame (offset 0,0, same size) and it is not mirrored. The first
        // width*height bytes are read as luminance, so 640x480 reads 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // not found in this frame
        } finally {
            // Reset after every attempt, found or not, so no state from decodeWithState carries
            // into the next frame.
            reader.reset();
        }
        if (result == null) {
            // Failure still answers, because the capture handler asks for the next frame only on
            // this message.
            Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
            return;
        }
        Message message = Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, result);
        Bundle bundle = new Bundle();
        // The thumbnail is a reduced greyscale render of the frame packed as ARGB pixels. It
        // travels in the message's Bundle beside the Result in obj.
        bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        message.setData(bundle);
        message.sendToTarget();
    }
}
