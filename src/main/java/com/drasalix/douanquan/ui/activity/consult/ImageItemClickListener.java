/*
 * Handles taps on QuickQuestionActivity's picture grid: the "add_default" item opens a picture
 * action popup at the bottom centre of the window, and any other item opens ViewPagerActivity in
 * delete mode with request code 3.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final QuickQuestionActivity activity;

    ImageItemClickListener(QuickQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 is AdapterView's invalid-row id, so no item is looked up.
        if(id == -1) {
            return;
        }
        if ("add_default".equals(activity.picAdapter.getItem((int) id))) {
            // The popup is created on the first tap and kept on the activity for later ones.
            if (activity.picPopup == null) {
                activity.picPopup = new ActionPopupWindow(activity, activity);
            }
            activity.picPopup.showAtLocation((View) activity.findViewById(R.id.iv_add_pic),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {

            ViewPagerActivity.actionStart(activity, activity.picPaths,
                    position, true, 3);
        }
    }
}
