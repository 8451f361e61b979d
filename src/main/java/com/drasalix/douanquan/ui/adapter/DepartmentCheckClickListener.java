/*
 * Row click handler that flips the check box inside the clicked row. The flip fires that box's
 * DepartmentCheckedChangeListener, which updates the selection.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.drasalix.douanquan.R;

class DepartmentCheckClickListener implements View.OnClickListener{

    final DepartmentAdapter adapter;

    DepartmentCheckClickListener(DepartmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_choose);
        checkBox.setChecked(!checkBox.isChecked());
    }
}
