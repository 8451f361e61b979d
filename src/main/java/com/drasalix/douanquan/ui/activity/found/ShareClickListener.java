/*
 * Header share button handler that opens the article share popup through
 * ArticleDetailActivity.showSharePopup.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    ShareClickListener(ArticleDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSharePopup();
    }

}
