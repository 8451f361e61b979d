/*
 * Shows the about screen and fills the version text view by formatting the versioncode_info string
 * resource with the value from CommonUtil.getVersion().
 */
package com.drasalix.douanquan.ui.activity.mine.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.ui.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_douanquan);
        TextView vercodeTv = (TextView) findViewById(R.id.tv_vercode);
        // The resource string needs a format specifier to take the version value.
        vercodeTv.setText(String.format(getString(R.string.versioncode_info), CommonUtil.getVersion()));
    }
}
