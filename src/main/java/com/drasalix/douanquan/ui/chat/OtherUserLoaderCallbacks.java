/*
 * Loads the chat partner's User for ChatFragmentBase: onCreateLoader builds a UserLoader for
 * chatUserId, and onLoadFinished sets the title and the adapter's peer from it.
 */
package com.drasalix.douanquan.ui.chat;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.conversation.UserLoader;

class OtherUserLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {
  final ChatFragmentBase chatFragment;

  OtherUserLoaderCallbacks(ChatFragmentBase chatFragment) {
    this.chatFragment = chatFragment;
  }

  @Override public Loader<User> onCreateLoader(int id, Bundle args) {
    return new UserLoader(chatFragment.getActivity(), chatFragment.chatUserId);
  }

  /**
   * When the fragment is detached or no user is found, a server fetch starts so UserInfoCallback
   * can save the profile, and the title falls back to a fixed reception string for one special id
   * or to the raw id otherwise.
   */
  @Override public void onLoadFinished(Loader<User> loader, User data) {
    if (chatFragment.getActivity() != null && data != null) {
      chatFragment.titleView.setText(data.getNick());
      chatFragment.messageAdapter.setOtherUser(data);
    } else {
      chatFragment.fetchUserInfo(chatFragment.chatUserId);
      if ("17000000000".equals(chatFragment.chatUserId)) {
        chatFragment.titleView.setText(chatFragment.getContext().getResources()
            .getString(R.string.reception));
        chatFragment.phoneConsultView.setVisibility(View.VISIBLE);
      } else {
        chatFragment.titleView.setText(chatFragment.chatUserId);
      }
    }
  }

  @Override public void onLoaderReset(Loader<User> loader) {
  }
}
