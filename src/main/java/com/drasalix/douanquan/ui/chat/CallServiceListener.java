package com.drasalix.douanquan.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirm button of the phone consult dialog: opens the dialer with the customer service number.
 */
class CallServiceListener implements View.OnClickListener {
  final ChatFragmentBase chatFragment;

  CallServiceListener(ChatFragmentBase chatFragment) {
    this.chatFragment = chatFragment;
  }

  @Override public void onClick(View v) {
    chatFragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-123-4567")));
  }
}
