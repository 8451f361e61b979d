/*
 * Loads the signed-in account's User through UserLoader with the session account id and hands it
 * to the adapter as the own user; for the one fixed chat id it also builds the visitor JSON
 * attached to outgoing messages.
 */
package com.drasalix.douanquan.ui.chat;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.conversation.UserLoader;

class OwnUserLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {
  final ChatFragmentBase chatFragment;

  OwnUserLoaderCallbacks(ChatFragmentBase chatFragment) {
    this.chatFragment = chatFragment;
  }


  @Override public Loader<User> onCreateLoader(int id, Bundle args) {
    return new UserLoader(chatFragment.getActivity(),
        AppSession.getInstance().getAccountId());
  }

  @Override public void onLoadFinished(Loader<User> loader, User data) {
    // Returns early when the fragment is detached; a null user leaves both the adapter and the
    // visitor JSON unset.
    if (chatFragment.getActivity() == null) {
      return;
    }
    if (data != null) {
      chatFragment.messageAdapter.setOwnUser(data);
      if("17000000000".equals(chatFragment.chatUserId)){
          chatFragment.buildVisitorInfo(data);
      }
    }
  }

  @Override public void onLoaderReset(Loader<User> loader) {
  }
}
