/*
 * Reports how a share started from ArticleDetailActivity ended, with a short toast. Success, error
 * and cancel each use their own string from the activity's resources, and the platform and error
 * details are not shown.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

   final ArticleDetailActivity activity;

    ShareResultListener(ArticleDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(activity,activity.getResources().getString(R.string.share_success),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        Toast.makeText(activity,activity.getResources().getString(R.string.share_failure),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity,activity.getResources().getString(R.string.share_cancel),Toast.LENGTH_SHORT).show();

    }
}
