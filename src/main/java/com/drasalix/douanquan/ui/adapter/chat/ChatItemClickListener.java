/*
 * Forwards a tap on a chat row to the adapter's listener with the position captured at bind time.
 * It does nothing when that listener is null.
 */
package com.drasalix.douanquan.ui.adapter.chat;

import android.view.View;

class ChatItemClickListener implements View.OnClickListener {
   final ChatListAdapter adapter;
   final int position;

   ChatItemClickListener(ChatListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override public void onClick(View view) {
      if (adapter.listener != null) {
         adapter.listener.onItemClick(view, position);
      }
   }
}
