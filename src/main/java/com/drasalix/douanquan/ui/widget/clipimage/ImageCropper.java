package com.drasalix.douanquan.ui.widget.clipimage;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the take-photo or clip screen for a result. Both screens write the image to the output
 * path and return their starting Intent, so getOutputPath reads the path back from the result.
 */
public class ImageCropper {

    static final String EXTRA_INPUT = "input";
    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_MAX_OUTPUT_WIDTH = "max_output_width";

    private final Activity activity;
    private final Intent intent;
    private int requestCode;

    private ImageCropper(Activity activity, Class<?> screen) {
        this.activity = activity;
        this.intent = new Intent(activity, screen);
    }

    /**
     * Camera screen: the photo is cut to its viewfinder.
     */
    public static ImageCropper takePhoto(Activity activity) {
        return new ImageCropper(activity, TakePhotoActivity.class);
    }

    /**
     * Clip screen: the input image is cut to the clip border.
     */
    public static ImageCropper clipImage(Activity activity) {
        return new ImageCropper(activity, ClipImageActivity.class);
    }

    public ImageCropper input(String path) {
        intent.putExtra(EXTRA_INPUT, path);
        return this;
    }

    public ImageCropper output(String path) {
        intent.putExtra(EXTRA_OUTPUT, path);
        return this;
    }

    /**
     * 0 (the default) keeps the clipped size.
     */
    public ImageCropper maxOutputWidth(int width) {
        intent.putExtra(EXTRA_MAX_OUTPUT_WIDTH, width);
        return this;
    }

    public ImageCropper requestCode(int code) {
        requestCode = code;
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getOutputPath(Intent data) {
        return data.getStringExtra(EXTRA_OUTPUT);
    }
}
