/*
 * Sorts camera sizes from largest to smallest pixel area: it subtracts a's width times height from
 * b's, so the bigger size comes first.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.hardware.Camera;

import java.util.Comparator;

final class AreaDescendingComparator implements Comparator<Camera.Size> {

    @Override
    public int compare(final Camera.Size a, final Camera.Size b) {
        // Compare the size area
        return b.height * b.width - a.height * a.width;
    }
}
