/*
 * Forwards a long press on a chat row to the adapter's listener with the bound position. It always
 * returns true, so the press counts as consumed even with no listener set.
 */
package com.drasalix.douanquan.ui.adapter.chat;

import android.view.View;

class ChatItemLongClickListener implements View.OnLongClickListener {
   final ChatListAdapter adapter;
   final int position;

   ChatItemLongClickListener(ChatListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override public boolean onLongClick(View v) {
      if (adapter.listener != null) {
         adapter.listener.onItemLongClick(v, position);
      }
      return true;
   }
}
