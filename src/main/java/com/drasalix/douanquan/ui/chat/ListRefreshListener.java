/*
 * Forwards the list's pull-to-refresh head callback to ChatFragmentBase.refreshMessages, which
 * loads older messages and ends the refresh.
 */
package com.drasalix.douanquan.ui.chat;

import com.drasalix.douanquan.ui.widget.CustomListView;

class ListRefreshListener implements CustomListView.RefreshListener {
  final ChatFragmentBase chatFragment;

  ListRefreshListener(ChatFragmentBase chatFragment) {
    this.chatFragment = chatFragment;
  }

  @Override public void onRefreshHead() {
    chatFragment.refreshMessages();
  }
}
