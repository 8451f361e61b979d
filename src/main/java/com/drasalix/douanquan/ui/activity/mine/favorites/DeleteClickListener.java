/*
 * Confirm-button listener for the delete dialog: it keeps the long-pressed row position and passes
 * it to the activity's loadPage.
 */
package com.drasalix.douanquan.ui.activity.mine.favorites;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FavoritesActivity activity;
    final int position;

    DeleteClickListener(FavoritesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.loadPage(position);
    }
}
