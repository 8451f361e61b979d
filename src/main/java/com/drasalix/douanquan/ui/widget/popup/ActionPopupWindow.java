/*
 * Shows a popup with photograph, photo gallery and cancel items. The constructor inflates the
 * layout, makes the popup the click handler for all three items and installs a PhotoTouchListener
 * that dismisses on releases above the panel. onClick sends 1 for the photograph item or 2 for the
 * gallery item to the TabSelector when one was given, and each of the three items closes the
 * popup.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.titlebar.TabSelector;

/**
 * 拍照选择框
 */
public class ActionPopupWindow extends BasePopup implements View.OnClickListener {
    /**
     * May be null; onClick checks it before each select call, and the popup still dismisses
     * without it.
     */
    private TabSelector listener;
    /**
     * Package-visible so that PhotoTouchListener can find the pop_layout panel inside it on every
     * touch.
     */
    View rootView;

	public ActionPopupWindow(Activity context, TabSelector listener) {
        this.listener = listener;
        rootView = View.inflate(context, R.layout.view_pic_pick_pop, null);
        TextView takePhoto = (TextView) rootView.findViewById(R.id.tv_photograph);
        TextView photoAlbum = (TextView) rootView.findViewById(R.id.tv_photo_gallery);
        TextView cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        photoAlbum.setOnClickListener(this);
        initView(rootView);
        // Added after initView, so the root view's touches are checked against the panel's top
        // edge for dismissal.
        rootView.setOnTouchListener(new PhotoTouchListener(this));
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photograph:
		        if (listener != null) {
			        listener.select(1);
			    }
                dismiss();
                break;
            case R.id.tv_photo_gallery:
		        if (listener != null) {
			        listener.select(2);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
			    break;
		    default:
			    break;
	    }
    }
}
