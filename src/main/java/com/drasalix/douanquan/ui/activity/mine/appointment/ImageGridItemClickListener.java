/*
 * Routes taps on the edit screen's image grid. The trailing add tile opens the picture-source
 * popup, and any image tile opens a full-screen pager over the grid's image list.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;
import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener{
    private EditActivity activity;

    ImageGridItemClickListener(EditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the add tile, just past the last image, opens the picture picker popup
        if (position == ((EditActivity.ImageGridAdapter) parent.getAdapter()).getLists().size()) {
            // The popup is built on the first tap, with the activity passed for both constructor
            // arguments, and is reused on later taps.
            if (activity.picPopup == null) {
                activity.picPopup = new ActionPopupWindow(activity, activity);
            }
            // The popup is anchored to the window's content view, at the bottom and centred
            // horizontally.
            activity.picPopup.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // Example: with three images, positions 0 to 2 open the pager at the tapped image, and
            // position 3 is the add tile.
            ViewPagerActivity.actionStart(activity, ((EditActivity.ImageGridAdapter) parent.getAdapter()).getLists(), position);
        }
    }
}
