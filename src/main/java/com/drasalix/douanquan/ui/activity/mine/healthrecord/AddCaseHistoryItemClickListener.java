/*
 * Handles taps on the case-history picture grid. A tap on the adapter item "add_default" opens a
 * photo-action popup at the bottom of the screen. A tap on any other picture opens a pager viewer
 * over the activity's picture list.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;
import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;

class AddCaseHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final AddCaseHistoryActivity activity;

    AddCaseHistoryItemClickListener(AddCaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 is ignored; any other id, cast to int, picks the adapter item.
        if(id!=-1){
            String pic = (String) activity.picAdapter.getItem((int)id);
            if("add_default".equals(pic)){
                // The popup is built on the first tap and kept on the activity, so later taps
                // reuse the same window.
                if(activity.photoPopup==null){
                    activity.photoPopup = new ActionPopupWindow(activity, activity);
                }
                activity.photoPopup.showAtLocation((View) activity.findViewById(R.id.iv_add_case), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }else{
                // The tapped position becomes the viewer's starting page.
                ViewPagerActivity.actionStart(activity, activity.picList, position, true, 3);
            }
        }
    }
}
