package com.drasalix.douanquan.ui.widget.clipimage;

import android.content.Context;

/**
 * Thumbnail grid of a record's pictures (local paths or addresses).
 */
public class PictureGridAdapter extends ImageGridAdapter {

    public PictureGridAdapter(final Context context, final int columns) {
        super(context, columns);
    }
}
