/*
 * Zooms a Fresco image view with two fingers by scaling the whole view about its centre, and keeps
 * the running factor in scale. While zooming is on, the view consumes every touch, so ordinary
 * click handling does not run. Turning zoom off resets to 1x and passes touches back to the
 * superclass.
 */
package com.drasalix.douanquan.ui.widget.photoview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 可双指缩放的图片控件, 图片由 Fresco 加载(网络地址或本地文件路径)
 */
public class PhotoView extends SimpleDraweeView {
    private boolean zoomable = true;
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current factor by this step and clamps it to the range 1 to 3.
                // For example, 2.5 times a step of 1.5 gives 3.75, which is held at 3.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 3f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public void setImageUri(String uri) {
        // A leading slash marks a local file path, which becomes a file URI. Anything else is
        // parsed as it is. A null argument fails at startsWith.
        if (uri.startsWith("/")) {
            setImageURI(Uri.fromFile(new File(uri)));
        } else {
            setImageURI(Uri.parse(uri));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
