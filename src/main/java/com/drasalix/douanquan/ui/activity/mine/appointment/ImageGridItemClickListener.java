package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener{
    private EditActivity activity;

    ImageGridItemClickListener(EditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the last grid cell opens the picture picker popup
        if (position == (parent.getAdapter().getCount() - 1)) {
            activity.picPopup.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // Any other cell opens the viewer at that position, so the adapter's list order must
            // match the grid cells. The cast needs an ImageGridAdapter.
            ViewPagerActivity.actionStart(activity, ((EditActivity.ImageGridAdapter) parent.getAdapter()).getLists(), position);
        }
    }
}
