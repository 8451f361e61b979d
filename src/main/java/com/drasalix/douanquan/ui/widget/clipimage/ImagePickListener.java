/*
 * Handles a tap on a row of the image list by passing that row's adapter item, cast to a String,
 * to the activity's returnImage.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.view.View;
import android.widget.AdapterView;

class ImagePickListener implements AdapterView.OnItemClickListener {

    final ImageListActivity activity;

    ImagePickListener(final ImageListActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.returnImage((String) activity.adapter.getItem(position));
    }
}
