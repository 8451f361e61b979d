/*
 * Keeps a single hospital checked. When a box becomes checked, the listener stores the box's
 * tagged position as selectedIndex, unchecks every other tracked box and tells the host activity
 * which position was chosen.
 */
package com.drasalix.douanquan.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drasalix.douanquan.ui.activity.home.ChooseDepartmentActivity;

class DepartmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final DepartmentAdapter adapter;

    DepartmentCheckedChangeListener(DepartmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setChecked(buttonView.isChecked());
        // Unchecking a box, including the unchecks done below, takes no further action.
        if (isChecked) {
            adapter.selectedIndex = (Integer) buttonView.getTag();
            for (CheckBox checkBox : adapter.checkBoxes) {
                // An identity comparison finds the box that fired this change among the tracked
                // boxes.
                if (checkBox == buttonView) {
                    ((ChooseDepartmentActivity) adapter.host).onItemClick(adapter.selectedIndex);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
    }

}
